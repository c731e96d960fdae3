/*
 * Web routing handler: open stores the url for getUrl, launches the web activity with it, and maps
 * the result code to a success flag.
 */
package com.didi.payment.base.router.scheme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.didi.payment.base.util.IntentDataParser;
import com.kf.universal.base.router.ActivityLauncher;
import com.peltelin.driver.other.privacy.PrivacyWebActivity;

import java.util.Map;

/**
 * Opens an http or https url in the app's web page (PrivacyWebActivity) and reports the
 * activity result back through the callback.
 */
public class WebPageHandler implements RouteHandler {

    private String url;

    @Override
    public void open(final Context context, String url, Map<String, Object> params, final ResultCallback callback) {
        this.url = url;
        Intent intent = new Intent(context, PrivacyWebActivity.class);
        // The web activity reads the page address from the "jumpUrl" extra; params are not put on
        // the intent.
        intent.putExtra("jumpUrl", url);
        // The context must be an Activity for the cast to succeed.
        ActivityLauncher.from((Activity) context).startForResult(intent, new ActivityLauncher.ResultCallback() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (callback != null) {
                    // Any code other than RESULT_OK, such as RESULT_CANCELED after back is
                    // pressed, reports false, but the returned data is parsed either way.
                    if (resultCode == Activity.RESULT_OK) {
                        callback.onResult(true, IntentDataParser.parse(data));
                    } else {
                        callback.onResult(false, IntentDataParser.parse(data));
                    }
                }
            }
        });
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void close() {

    }
}
