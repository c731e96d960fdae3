/*
 * Hosts ModeSettingFragment directly in the window's content area.
 */
package com.didi.sdk.business.modesettings.view;

import android.os.Bundle;

import com.didi.sdk.business.modesettings.view.fragment.ModeSettingFragment;
import com.didi.sdk.business.view.BaseRawActivity;

/**
 * The mode-settings page on its own, for a start without a page in front to show it over.
 */
public class ModeSettingActivity extends BaseRawActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on a fresh start: after recreation, the fragment manager
        // restores it itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new ModeSettingFragment()).commit();
        }
    }
}
