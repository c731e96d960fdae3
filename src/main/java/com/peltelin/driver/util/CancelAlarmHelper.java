package com.peltelin.driver.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.didi.sdk.tools.utils.alarm.AlarmScheduler;

/**
 * The alarm that an order's cancellation sets: whether one is pending, and cancelling it.
 */
public final class CancelAlarmHelper {

    private static final String ACTION_CANCEL_ALARM = "com.peltelin.driver.action.CANCEL_ALARM";

    private CancelAlarmHelper() {
    }

    private static PendingIntent alarm(Context context, int flags) {
        Intent intent = new Intent(ACTION_CANCEL_ALARM).setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, 0, intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }

    public static boolean isAlarmSet(Context context) {
        return alarm(context, PendingIntent.FLAG_NO_CREATE) != null;
    }

    public static void cancelAlarm(Context context) {
        PendingIntent operation = alarm(context, PendingIntent.FLAG_NO_CREATE);
        if (operation != null) {
            AlarmScheduler.cancel(context, operation);
            operation.cancel();
        }
    }
}
