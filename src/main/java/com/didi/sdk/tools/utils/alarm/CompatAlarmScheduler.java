/*
 * Substitutes the non-wakeup variants for the two wakeup schedules, so on devices where
 * AlarmScheduler selects this class no alarm wakes the device; cancel and the non-wakeup methods
 * are inherited unchanged.
 */
package com.didi.sdk.tools.utils.alarm;

import android.app.PendingIntent;
import android.content.Context;

/**
 * 闹钟兼容方案
 * 
 */
final class CompatAlarmScheduler extends BaseAlarmScheduler {

    @Override
    public void scheduleWakeup(Context context, long delayMillis, PendingIntent operation) {
        // 唤醒闹钟改用非唤醒方式
        super.scheduleElapsed(context, delayMillis, operation);
    }

    @Override
    public void scheduleRepeatingWakeup(Context context, long delayMillis,
                                        long intervalMillis, PendingIntent operation) {
        super.scheduleRepeating(context, delayMillis, intervalMillis, operation);
    }

}
