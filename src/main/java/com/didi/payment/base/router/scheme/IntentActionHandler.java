/*
 * Treats a url that matches no other scheme as an intent action, starts the matching activity
 * inside this app for a result, and reports whether it returned RESULT_OK.
 */
package com.didi.payment.base.router.scheme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.didi.payment.base.util.IntentDataParser;
import com.kf.universal.base.router.ActivityLauncher;

import java.util.Map;

public class IntentActionHandler implements RouteHandler {

    private String url;

    @Override
    public void open(final Context context, String url, final Map<String, Object> params, final ResultCallback callback) {
        this.url = url;
        Intent intent = new Intent();
        // Limiting the intent to this app's package keeps the action from resolving to another
        // app's activity.
        intent.setPackage(context.getPackageName());
        intent.setAction(url);
        // The context must be an Activity, or the cast throws ClassCastException; with a null
        // callback the result is dropped.
        ActivityLauncher.from((Activity) context).startForResult(intent, new ActivityLauncher.ResultCallback() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (callback != null) {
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
