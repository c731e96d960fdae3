package com.peltelin.driver.util;

import com.peltelin.driver.AppBuildInfo;

/**
 * What the test entrance shows about this build.
 */
public final class CancelAlarmHelper {

    private CancelAlarmHelper() {
    }

    /**
     * The channel this build was made for.
     */
    public static String getMessage() {
        return AppBuildInfo.channelId;
    }

    /**
     * Opens the help and customer-service page (the build's {@code help_url}); a build without
     * one opens nothing.
     */
    public static void openHelp(android.content.Context context) {
        com.didi.sdk.business.api.OrderSubmitter.getInstance().openWebPage(context, AppInfo.get("help_url"));
    }

    /**
     * Closes the cancel notice of the app's notifications, once the cancel page takes its place.
     */
    public static void dismiss() {
        android.content.Context context = com.didi.sdk.business.api.ContextProviderService.getInstance().getContext();
        androidx.core.app.NotificationManagerCompat.from(context).cancel(CANCEL_NOTICE_ID);
    }

    /** The id of the cancel notice among the app's notifications. */
    public static final int CANCEL_NOTICE_ID = 0x0ca;
}
