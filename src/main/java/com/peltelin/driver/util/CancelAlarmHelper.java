/*
 * Collects small helpers. The build's channel; the safety alarm, found through a broadcast
 * PendingIntent rebuilt the same way each time; the help page address read through AppInfo; and
 * the cancel notice. isAlarmSet and cancelAlarm rely on alarm producing an intent equal to the one
 * used when the alarm was set.
 */
package com.peltelin.driver.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.didi.sdk.tools.utils.alarm.AlarmScheduler;
import com.peltelin.driver.AppBuildInfo;

/**
 * What the test entrance shows about this build; the safety alarm set for an order and the
 * customer service the driver contacts about it.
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
     * Whether the safety alarm is set (its wake-up is waiting with the system).
     */
    public static boolean isAlarmSet(Context context) {
        // FLAG_NO_CREATE returns null instead of making a new PendingIntent, so asking does not
        // create an alarm.
        return alarm(context, PendingIntent.FLAG_NO_CREATE) != null;
    }

    /**
     * Takes the safety alarm back from the system.
     */
    public static void cancelAlarm(Context context) {
        PendingIntent alarm = alarm(context, PendingIntent.FLAG_NO_CREATE);
        if (alarm != null) {
            // Cancelling at the scheduler and then the PendingIntent itself means a later
            // isAlarmSet finds nothing and returns false.
            AlarmScheduler.cancel(context, alarm);
            alarm.cancel();
        }
    }

    private static PendingIntent alarm(Context context, int flags) {
        // The action is derived from the package name and the intent is pinned to this package.
        // With request code 0, it matches only an alarm set with the same action and code.
        Intent intent = new Intent(context.getPackageName() + ".action_safety_alarm").setPackage(context.getPackageName());
        // FLAG_IMMUTABLE is added to whatever flags the caller passes.
        return PendingIntent.getBroadcast(context, 0, intent, flags | PendingIntent.FLAG_IMMUTABLE);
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
        // Removes the notice posted under CANCEL_NOTICE_ID without a tag; one posted with a tag
        // would stay.
        androidx.core.app.NotificationManagerCompat.from(context).cancel(CANCEL_NOTICE_ID);
    }

    /** The id of the cancel notice among the app's notifications. */
    public static final int CANCEL_NOTICE_ID = 0x0ca;
}
