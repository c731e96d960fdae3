/*
 * Stand-in for the OneHotPatch SDK's debug page (action com.didi.sdk.onehotpatch.debug): it shows
 * the patch the stand-in holds, which is none, as no patch server delivers patches here.
 */
package com.didi.sdk.onehotpatch;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class PatchDebugActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(48, 120, 48, 48);
        text.setText("Hot patch: no patch loaded");
        setContentView(text);
    }
}
