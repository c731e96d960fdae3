/*
 * Lazily builds one HybridWebContainer per view lifetime. Its WebViewClient sends links to the
 * registry's UrlInterceptors, hides the progress bar and calls onPageFinished when a page
 * finishes, and reports main-frame errors through onReceiveError. By default the container itself
 * is the root view. onViewCreated places it in a subclass layout only when it has no parent yet,
 * then loads the KEY_URL argument. onDestroyView destroys and detaches the container and clears
 * the field, so the next view gets a new one.
 */
package com.didi.sdk.foundation.hybrid.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.didi.sdk.business.api.UrlInterceptor;
import com.didichuxing.foundation.registry.ServiceLoader;

/**
 * A page showing a web page: the address is the argument "webview_url". A subclass with its own
 * layout gets the web view put into its view "layout_web_view" (else into its root), and hears
 * when the page finished or failed.
 */
public class HybridFragment extends Fragment implements HybridView {

    public static final String KEY_URL = "webview_url";

    private HybridWebContainer container;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        // Subclasses with their own layout override this; the base case uses the container itself
        // as the root.
        return getWebView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        HybridWebContainer web = getWebView();
        // A container that is already in a layout is left where it is; only a detached one is
        // placed.
        if (web.getParent() == null) {
            // The id is looked up by name at run time; getIdentifier returns 0 when the app has no
            // such id, and then no lookup is done.
            int id = getResources().getIdentifier("layout_web_view", "id", requireContext().getPackageName());
            View host = id == 0 ? null : view.findViewById(id);
            // When the named view is missing or is not a ViewGroup, the root of the subclass
            // layout receives the web view, which fills it.
            ViewGroup group = host instanceof ViewGroup ? (ViewGroup) host : (ViewGroup) view;
            group.addView(web, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Without arguments, or without a KEY_URL entry, nothing is loaded and the page stays
        // blank.
        String url = getArguments() == null ? null : getArguments().getString(KEY_URL);
        if (url != null) {
            web.getWebView().loadUrl(url);
        }
    }

    /**
     * Builds the container on first use and returns the same one until onDestroyView clears it;
     * requireContext throws if the fragment is not attached yet.
     */
    public HybridWebContainer getWebView() {
        if (container == null) {
            final HybridWebContainer web = new HybridWebContainer(requireContext());
            container = web;
            web.getWebView().setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // a link the app handles itself (the registry's URL interceptors) is not loaded
                    for (UrlInterceptor interceptor : ServiceLoader.load(UrlInterceptor.class)) {
                        // The first interceptor that claims the uri stops both the loop and the
                        // load; when none does, false lets the web view load the link itself.
                        if (interceptor.handleUri(view.getContext(), request.getUrl())) {
                            return true;
                        }
                    }
                    return false;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // The container hides its progress bar first; then the subclass hook gets the
                    // finished url.
                    web.onPageFinished();
                    HybridFragment.this.onPageFinished(url);
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    // Failures of sub-resources such as images are ignored; only the main page's
                    // failure reaches the hook, with the description turned into a String.
                    if (request.isForMainFrame()) {
                        onReceiveError(request.getUrl().toString(), error.getErrorCode(), String.valueOf(error.getDescription()));
                    }
                }
            });
        }
        return container;
    }

    /**
     * Empty by default; subclasses override this and onReceiveError to react to a load.
     */
    public void onPageFinished(String url) {
    }

    public void onReceiveError(String url, int errorCode, String description) {
    }

    @Override
    public void onPageShown() {
    }

    @Override
    public void onDestroyView() {
        // destroyContainer runs on the FusionWebView before it is detached, and clearing the field
        // stops a destroyed container from being reused.
        if (container != null) {
            container.getWebView().destroyContainer();
            if (container.getParent() instanceof ViewGroup) {
                ((ViewGroup) container.getParent()).removeView(container);
            }
            container = null;
        }
        super.onDestroyView();
    }
}
