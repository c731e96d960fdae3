/*
 * Adds a HybridFragment to a plain FragmentActivity and asks the WebViewClient it installs how it
 * treats two links. An openbrowse link is reported as handled and opens its decoded inner link
 * through an ACTION_VIEW intent, while an https link is left for the web view to load.
 */
package com.peltelin.driver.other.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.foundation.hybrid.view.HybridFragment;
import com.peltelin.driver.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

/**
 * The privacy link handler, bound for UrlInterceptor, takes over the app's web pages' links
 * that it handles ("openbrowse" opens the inner link); other links load in the page.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyUrlHandlerTest {

    @Before
    public void setUp() throws Exception {
        TestApp.setUp();
    }

    @After
    public void tearDown() {
        TestApp.tearDown();
    }

    /**
     * A minimal request that carries only the URL. It is fixed as a main-frame GET with a user
     * gesture, no redirect and no headers.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void aWebPagesPrivacyLinkOpensItsInnerLinkAndOtherLinksLoad() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HybridFragment page = new HybridFragment();
        // commitNow attaches the fragment at once, so its web view exists on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        WebView web = page.getWebView().getWebView();
        // The shadow returns the client that the fragment set on its web view.
        WebViewClient client = shadowOf(web).getWebViewClient();

        assertTrue(client.shouldOverrideUrlLoading(web, request("openbrowse://open?uri=https%3A%2F%2Fpolicy.test%2Fp")));
        // The inner link is opened through an ACTION_VIEW intent started on the application.
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://policy.test/p", opened.getDataString());

        // A plain https link returns false, so the web view loads it itself.
        assertFalse(client.shouldOverrideUrlLoading(web, request("https://policy.test/q")));
    }
}
