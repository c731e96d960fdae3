/*
 * Stand-in for the Gauze face-check SDK's host setting: its server is the app's server (the
 * system property driver.server.url, a server on this machine unless set), so no host the code
 * names is called.
 */
package com.didichuxing.diface.gauze;

public final class GauzeSdk {

    private GauzeSdk() {
    }

    public static boolean useCustomHost() {
        return true;
    }

    public static String getCustomHost() {
        return System.getProperty("driver.server.url", "http://127.0.0.1:8080/");
    }
}
