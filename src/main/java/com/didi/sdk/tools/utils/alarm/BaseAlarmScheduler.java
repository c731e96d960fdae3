/*
 * Sets one-shot and repeating alarms on the elapsed-realtime clock, relative to now, and cancels
 * them, each method fetching AlarmManager from the given context. Every method returns silently
 * when the context, the operation or the manager is null. Every scheduling method cancels any
 * alarm already set for the same PendingIntent before setting the new one, so one intent holds at
 * most one alarm.
 */
package com.didi.sdk.tools.utils.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.SystemClock;

/**
 * 闹钟基础方案
 * 
 */
class BaseAlarmScheduler {

    public void scheduleWakeup(Context context, long delayMillis, PendingIntent operation) {
        if (context == null || operation == null) {
            return;
        }
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (manager == null) {
            return;
        }
        // Clears any earlier alarm for this intent, one-shot or repeating, so a repeating one does
        // not keep firing alongside the new one.
        manager.cancel(operation);
        // The trigger time counts from boot including sleep, so wall-clock changes do not move it;
        // e.g. elapsedRealtime 100000 and delay 5000 fire at 105000, waking the device if it is
        // asleep.
        manager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime()+delayMillis, operation);
    }

    public void scheduleElapsed(Context context, long delayMillis, PendingIntent operation) {
        if (context == null || operation == null) {
            return;
        }
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (manager == null) {
            return;
        }
        manager.cancel(operation);
        // Non-wakeup: if the device is asleep at the trigger time, the alarm is delivered when it
        // next wakes.
        manager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime()+delayMillis, operation);
    }

    public void scheduleRepeatingWakeup(Context context, long delayMillis,
                                        long intervalMillis, PendingIntent operation) {
        if (context == null || operation == null) {
            return;
        }
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (manager == null) {
            return;
        }
        manager.cancel(operation);
        // First fires after delayMillis, then every intervalMillis, waking the device each time.
        manager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime()+delayMillis, intervalMillis, operation);
    }

    public void scheduleRepeating(Context context, long delayMillis,
                                  long intervalMillis, PendingIntent operation) {
        if (context == null || operation == null) {
            return;
        }
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (manager == null) {
            return;
        }
        manager.cancel(operation);
        manager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime()+delayMillis, intervalMillis, operation);
    }

    public void cancel(Context context, PendingIntent operation) {
        if (context == null || operation == null) {
            return;
        }
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (manager == null) {
            return;
        }
        manager.cancel(operation);
    }

}
