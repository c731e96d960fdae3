/*
 * Stand-in for the push SDK's check page (action <package>.com.didi.sdk.push.ui.check): it shows
 * the state of the push connection that the TPush stand-in holds.
 */
package com.didi.sdk.push.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.didi.sdk.tpush.manager.TPushManager;

public class PushCheckActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(48, 120, 48, 48);
        text.setText(TPushManager.getInstance().isConnected()
                ? "Push connection: connected" : "Push connection: not connected");
        setContentView(text);
    }
}
