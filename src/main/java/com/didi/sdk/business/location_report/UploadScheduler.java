/*
 * Static helpers for upload alarms through UploadServiceController and for a repeating assistant
 * broadcast through AlarmScheduler. The basic upload is set as an alarm whose bundle carries a
 * force flag. startAlarm and cancelAlarm build the same package-restricted broadcast
 * PendingIntent, so the cancel matches what was scheduled. resetAlarms cancels that broadcast and
 * the collect-info alarms.
 */
package com.didi.sdk.business.location_report;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.didi.sdk.business.api.AppConfigProvider;
import com.didi.sdk.business.api.ContextProviderService;
import com.didi.sdk.business.location_report.upload.UploadServiceController;
import com.didi.sdk.tools.utils.alarm.AlarmScheduler;

import java.util.Calendar;

public class UploadScheduler {

    private static final long ALARM_INTERVAL_MS = 5 * 60 * 1000; // 5 minutes
    private static final long DEFAULT_ALARM_MS = 5 * 60 * 1000; // 5 min

    private static int lastSlot = 0;

    private static final String ACTION_ASSISTANT = "action.service.assistant";

    private final long baseTime = 0;


    public UploadScheduler() {
    }

    public static void scheduleBasicUpload() {
        // Schedules without force after the default five minutes.
        scheduleBasicUploadWithDelay(false, DEFAULT_ALARM_MS);
    }

    public static void scheduleBasicUploadWithDelay(boolean uploadImmediately, long delayMs) {
        Bundle bundle = new Bundle();
        // The force flag travels in the bundle; the value 12 is passed to UploadServiceController
        // unchanged.
        bundle.putBoolean("force", uploadImmediately);
        UploadServiceController.setAlarm(ContextProviderService.getInstance().getContext(),
                "HH_ACTION_UPLOAD_BASIC_COLLECT_INFO", bundle, 12, delayMs);
    }

    /**
     * Only cancels the collect-info alarm for this action and force flag; it schedules nothing.
     */
    private static void scheduleCollectUpload(boolean uploadImmediately) {
        Context context = ContextProviderService.getInstance().getContext();
        Bundle bundle = new Bundle();
        bundle.putBoolean("force", uploadImmediately);
        UploadServiceController.cancelAlarm(context, "HH_ACTION_UPLOAD_COLLECT_INFO", bundle, 12);
    }

    /**
     * Splits the hour of day into four slots. Example with start 8 and end 20: hour 7 gives 0, 10
     * gives 1, 15 gives 2 and 21 gives 3. If end is at most start + 6, slot 2 can never occur.
     */
    private static int getTimeSlot(int domeTimeStart, int domeTimeEnd) {
        long curTime = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(curTime);
        int h = calendar.get(Calendar.HOUR_OF_DAY);
        int slot = 0;
        if (h < domeTimeStart) {
            slot = 0;
        } else if ((h >= domeTimeStart) && (h < domeTimeStart + 6)) {
            slot = 1;
        } else if ((h >= domeTimeStart + 6) && (h < domeTimeEnd)) {
            slot = 2;
        } else if (h >= domeTimeEnd) {
            slot = 3;
        }
        return slot;
    }

    public static void startAlarm() {
        lastSlot = 0;
        Context con = ContextProviderService.getInstance().getContext();
        Intent intent = new Intent(ACTION_ASSISTANT);
        intent.setPackage(AppConfigProvider.getInstance().getPackageName());
        // The same action, package and request code 0 let cancelAlarm's PendingIntent match this
        // one. FLAG_CANCEL_CURRENT cancels any existing one before a new one is made.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(con, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // Both time arguments are the five-minute interval.
        AlarmScheduler.scheduleRepeating(con, ALARM_INTERVAL_MS, ALARM_INTERVAL_MS, pendingIntent);
    }

    public static void cancelAlarm() {
        Context con = ContextProviderService.getInstance().getContext();
        Intent intent = new Intent(ACTION_ASSISTANT);
        intent.setPackage(AppConfigProvider.getInstance().getPackageName());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(con, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmScheduler.cancel(con, pendingIntent);
    }

    public static void resetAlarms() {
        cancelAlarm();
        // Cancels with both force values, once each.
        scheduleCollectUpload(true);
        scheduleCollectUpload(false);
    }
}
