/*
 * Stand-in for the map router SDK's one-key report manager: it holds the one listener its report
 * button asks (a later one replaces it, null clears it).
 */
package com.didichuxing.map.maprouter.sdk.base;

public final class OneKeyReportManager {

    private static volatile OneKeyReportListener reportListener;

    private OneKeyReportManager() {
    }

    public static void setReportListener(OneKeyReportListener listener) {
        reportListener = listener;
    }
}
