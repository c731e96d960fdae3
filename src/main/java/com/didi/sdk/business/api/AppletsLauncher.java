/*
 * Routes mini-program links to OrderSubmitter's web page opener.
 */
package com.didi.sdk.business.api;

/**
 * Opens a mini program by its link. No mini-program host is part of this app, so the link opens
 * in the app's web page over the page on top.
 */
public final class AppletsLauncher {

    private static final AppletsLauncher INSTANCE = new AppletsLauncher();

    private AppletsLauncher() {
    }

    public static AppletsLauncher getInstance() {
        return INSTANCE;
    }

    public void openApplets(String link) {
        android.app.Activity top = com.didi.sdk.business.view.BaseRawActivity.getTopActivity();
        // The topmost page is preferred as the host, so the web page opens over it. With no page
        // open, the application context is passed instead.
        OrderSubmitter.getInstance().openWebPage(top != null ? top : ContextProviderService.getInstance().getContext(), link);
    }
}
