/*
 * Stacks a FusionWebView that fills the frame and a ProgressBar centred over it, added second so
 * that it draws on top. The bar starts visible. onPageFinished, called by HybridFragment's
 * WebViewClient, hides it. setNeedShowProgressBar can show or hide it at any time. Nothing here
 * shows it again when the next page starts loading.
 */
package com.didi.sdk.foundation.hybrid.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.didi.onehybrid.container.FusionWebView;

/**
 * The web page's container: the web view and, unless turned off, a progress bar while a page
 * loads.
 */
public class HybridWebContainer extends FrameLayout {

    private final FusionWebView webView;
    private final ProgressBar progressBar;

    public HybridWebContainer(Context context) {
        super(context);
        webView = new FusionWebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
    }

    public FusionWebView getWebView() {
        return webView;
    }

    public void setNeedShowProgressBar(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Package-private, so only code in this view package, such as HybridFragment, can hide the bar
     * this way.
     */
    void onPageFinished() {
        progressBar.setVisibility(View.GONE);
    }
}
