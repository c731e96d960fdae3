/*
 * Accepts requests to open applets and writes each address to the info log under the AppletRouter
 * tag. No page is started and no state is kept.
 */
package com.didi.sdk.business.api;

/**
 * Opens the app's applets (mini programs) by their address. The applet runtime is not part of
 * this app: the request is only logged.
 */
public final class AppletRouter {

    private static final AppletRouter INSTANCE = new AppletRouter();

    private AppletRouter() {
    }

    public static AppletRouter getInstance() {
        return INSTANCE;
    }

    public void openApplet(String url) {
        LogService.getInstance().info("AppletRouter", "no applet runtime, not opened: " + url);
    }
}
