/*
 * Shows a privacy page in a WebView, with the title and starting URL taken from the launching
 * Intent's "title" and "jumpUrl" extras. The toolbar back button and the hardware back key both
 * step back through the page history first and close the screen only when no history remains.
 * Links clicked inside the page are first offered to PrivacyProtocolManager's web handler and
 * otherwise load in this same WebView.
 */
package com.peltelin.driver.other.privacy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.peltelin.driver.R;

/**
 * 隐私政策
 *
 */
public class PrivacyWebActivity extends Activity {

    private WebView webView;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_web);
        findViewById(R.id.layout_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The null check lets the toolbar back button still close the screen even if it
                // were tapped before the WebView is looked up.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        webView = findViewById(R.id.web_page);
        titleView = findViewById(R.id.layout_top_middle);

        WebSettings websetting = webView.getSettings();
        // JavaScript is enabled for the loaded page.
        websetting.setJavaScriptEnabled(true);
        websetting.setSupportZoom(true);
        websetting.setBuiltInZoomControls(true);
        // Wide viewport, single-column layout and overview mode together fit desktop-width pages
        // to the screen width.
        websetting.setUseWideViewPort(true);
        websetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        websetting.setLoadWithOverviewMode(true);

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String jumpUrl = intent.getStringExtra("jumpUrl");
        // If either extra is missing, getStringExtra yields null and that null is passed on here
        // and to loadUrl.
        titleView.setText(title);
        webView.loadUrl(jumpUrl);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // A URL the web handler consumes is not loaded here; any other URL is loaded in
                // this WebView.
                if (!PrivacyProtocolManager.INSTANCE.getWebHandler().handleUrlLoading(PrivacyWebActivity.this, url)) {
                    webView.loadUrl(url);
                }
                // Always true, so the WebView never handles navigation by default; the load on the
                // line above is the only way a page changes.
                return true;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                // Consumes the back key while history exists, so the Activity is not finished.
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
