package com.didi.payment.base.router.scheme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.didi.payment.base.view.webview.PayFusionWebActivity;
import com.didi.payment.base.view.webview.WebModel;
import com.didi.payment.base.router.ActivityRouter;
import com.didi.payment.base.util.IntentDataParser;

import java.util.Map;

/**
 * Opens an http or https url in PayFusionWebActivity and reports the activity result back through
 * the callback.
 */
public class WebPageHandler implements RouteHandler {

    private String url;

    @Override
    public void open(final Context context, String url, Map<String, Object> params, final ResultCallback callback) {
        this.url = url;
        // The cast to Activity throws ClassCastException for a non-Activity context such as an
        // application context.
        Intent intent = new Intent(context, PayFusionWebActivity.class);
        WebModel webModel = new WebModel();
        webModel.url = url;
        // The key "WEB_MODEL" must match the one the web activity reads, or the page opens without
        // its model.
        intent.putExtra("WEB_MODEL", webModel);
        ActivityRouter.with((Activity) context).startActivityForResult(intent, new ActivityRouter.ActivityResultListener() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                // A null callback is allowed; the result is then dropped.
                if (callback != null) {
                    // Any result code other than RESULT_OK, including cancel, reports failure, but
                    // the returned data is still parsed and passed along.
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
