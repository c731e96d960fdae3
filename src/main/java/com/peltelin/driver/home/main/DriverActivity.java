/*
 * Shows the person-center layout in a non-immersive screen whose title bar is visible with both
 * back and close buttons hidden; MainView's person-center button opens it.
 */
package com.peltelin.driver.home.main;

import android.os.Bundle;

import com.didi.sdk.business.view.BaseRawActivity;
import com.peltelin.driver.R;
import com.peltelin.driver.base.RawActivity;

public class DriverActivity extends RawActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBarConfig = new BaseRawActivity.Config.Builder().setTitleBarVisible(true)
                .setBackButtonVisible(false)
                .setCloseButtonVisible(false)
                .build();
        immersive = false;
        setContentView(R.layout.activity_person_center);
    }


    @Override
    public void finish() {
        super.finish();
    }
}
