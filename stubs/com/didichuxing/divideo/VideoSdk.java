/*
 * Stand-in for the video-verification SDK's host setting: its server is the app's server (the
 * system property driver.server.url, a server on this machine unless set), so no host the code
 * names is called.
 */
package com.didichuxing.divideo;

public final class VideoSdk {

    private VideoSdk() {
    }

    public static boolean useCustomHost() {
        return true;
    }

    public static String getCustomHost() {
        return System.getProperty("driver.server.url", "http://127.0.0.1:8080/");
    }
}
