/*
 * A singleton whose one call starts an app-update check, meant for the version-too-low answer; it
 * takes no code and checks nothing itself.
 */
package com.didi.sdk.business.api;

/**
 * The server's answers that need more than a message: 13004, the app's version is too low to go
 * online, looks for a newer version.
 */
public final class ErrorCodeHandler {

    private static final ErrorCodeHandler INSTANCE = new ErrorCodeHandler();

    private ErrorCodeHandler() {
    }

    public static ErrorCodeHandler getInstance() {
        return INSTANCE;
    }

    public void handleSpecialError() {
        AppUpdater.getInstance().checkUpdate(false);
    }
}
