package com.didi.sdk.business.api;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the app's own pages from code that has no page at hand.
 */
public final class PageRouter {

    private static final PageRouter INSTANCE = new PageRouter();

    private PageRouter() {
    }

    public static PageRouter getInstance() {
        return INSTANCE;
    }

    /**
     * Brings the home page to the front, closing the pages above it.
     */
    public void openHomePage() {
        Context context = ContextProviderService.getInstance().getContext();
        Intent intent = new Intent(context, PageRules.getInstance().getHomeActivityClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
