package com.peltelin.driver.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.didi.sdk.business.api.ConfigManager;
import com.didi.sdk.business.api.OrderSubmitter;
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
        return alarm(context, PendingIntent.FLAG_NO_CREATE) != null;
    }

    /**
     * Takes the safety alarm back from the system.
     */
    public static void cancelAlarm(Context context) {
        PendingIntent alarm = alarm(context, PendingIntent.FLAG_NO_CREATE);
        if (alarm != null) {
            AlarmScheduler.cancel(context, alarm);
            alarm.cancel();
        }
    }

    private static PendingIntent alarm(Context context, int flags) {
        Intent intent = new Intent(context.getPackageName() + ".action_safety_alarm").setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, 0, intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Opens the customer service page that the driver config names (none: nothing opens).
     */
    public static void contactCustomerService(Context context) {
        OrderSubmitter.getInstance().openWebPage(context, ConfigManager.getInstance().getDriverConfig().getCustomerServiceUrl());
    }
}
