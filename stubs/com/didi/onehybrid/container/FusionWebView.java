/*
 * Stand-in for the OneHybrid container's web view (com.didi.onehybrid): a WebView that also holds
 * the container's bridge state, released by destroyContainer().
 */
package com.didi.onehybrid.container;

import android.content.Context;
import android.webkit.WebView;

public class FusionWebView extends WebView {

    public FusionWebView(Context context) {
        super(context);
    }

    public void destroyContainer() {
        removeJavascriptInterface("Fusion");
    }
}
