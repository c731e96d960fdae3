/*
 * Schedules and cancels AlarmManager alarms through static methods that all delegate to one
 * scheduler, chosen lazily on first use. On Xiaomi devices, the K-TOUCH S2 model and Huawei
 * devices the choice is CompatAlarmScheduler, which turns wakeup alarms into non-wakeup ones. On
 * every other device it is BaseAlarmScheduler. The choice is made once and kept for the life of
 * the process.
 */
package com.didi.sdk.tools.utils.alarm;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import com.didichuxing.security.safecollector.DeviceInfo;

/**
 * 定时任务——闹钟
 *
 */
public final class AlarmScheduler {

    /** 单例对象 */
    private static volatile BaseAlarmScheduler instance;

    private AlarmScheduler() {}

    public static void scheduleWakeup(Context context, long delayMillis, PendingIntent operation) {
        getInstance().scheduleWakeup(context, delayMillis, operation);
    }

    public static void scheduleElapsed(Context context, long delayMillis, PendingIntent operation) {
        getInstance().scheduleElapsed(context, delayMillis, operation);
    }

    public static void scheduleRepeatingWakeup(Context context, long delayMillis, long intervalMillis, PendingIntent operation) {
        getInstance().scheduleRepeatingWakeup(context, delayMillis, intervalMillis, operation);
    }

    public static void scheduleRepeating(Context context, long delayMillis, long intervalMillis, PendingIntent operation) {
        getInstance().scheduleRepeating(context, delayMillis, intervalMillis, operation);
    }

    public static void cancel(Context context, PendingIntent operation) {
        getInstance().cancel(context, operation);
    }

    /**
     * Synchronized, so concurrent first calls create only one scheduler, and the device checks run
     * only while instance is still null.
     */
    private static synchronized BaseAlarmScheduler getInstance() {
        if (instance == null) {
            //小米、k-touch S2 和华为使用兼容方案
            if (isMiui() || "K-TOUCH S2".equalsIgnoreCase(DeviceInfo.getModel()) || "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)) {
                instance = new CompatAlarmScheduler();
            } else {
                instance = new BaseAlarmScheduler();
            }
        }
        return instance;
    }

    /**
     * Matches manufacturer "xiaomi" in any case, or a model starting with exactly "MI" or "mi"; a
     * model such as "Mi 9" matches neither prefix.
     */
    static boolean isMiui() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER)
                || DeviceInfo.getModel().startsWith("MI") || DeviceInfo.getModel().startsWith("mi");
    }
}
