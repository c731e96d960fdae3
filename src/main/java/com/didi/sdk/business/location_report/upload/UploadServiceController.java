/*
 * Runs location-stream uploads on a background worker and schedules them with alarms. The three
 * alarm methods build the same broadcast to UploadReceiver, so a fired alarm returns through the
 * receiver into startUpload. startUpload keeps one live UploadThread, replacing it once it has
 * stopped, and queues each request on it as an intent carrying the action and extras.
 */
package com.didi.sdk.business.location_report.upload;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.didi.sdk.business.api.AppConfigProvider;
import com.didi.sdk.business.location_report.LocationReportService;
import com.didi.sdk.tools.utils.alarm.AlarmScheduler;

public final class UploadServiceController {
    private static final String TAG = "UploadServiceController -> ";
    public static final String ACTION_UPLOAD_ORDER_TRACK = "ACTION_UPLOAD_ORDER_TRACK";

    /**
     * Volatile so the enqueue call, made outside the lock, sees the worker most recently assigned.
     */
    private volatile static UploadThread service = null;

    private UploadServiceController() {
    }

    /**
     * Empty; no setup is needed before the other methods are called.
     */
    public static void init(Context context) {
    }

    public static void startUpload(String action, Bundle bundle) {
        LocationReportService.logWithTag(TAG, "开始坐标流上报~start. action："+ action);
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtras(bundle);
        synchronized (UploadServiceController.class) {
            // Checked and replaced under the class lock so concurrent callers don't each create a
            // worker; a finished worker is replaced, not restarted.
            if (service == null || !service.isAlive()) {
                service = new UploadThread();
            }
        }
        service.enqueue(intent);
    }

    public static void cancelAlarm(final Context context, String action, Bundle bundle, int requestCode) {
        LocationReportService.logWithTag(TAG, "取消坐标流上报定时器~cancelAlarm. action："+ action);
        Intent i = new Intent(context, UploadReceiver.class);
        i.setAction(action);
        i.putExtras(bundle);
        i.setPackage(AppConfigProvider.getInstance().getPackageName());
        // Android matches PendingIntents by action, component, package and request code but not
        // extras, so cancelling needs the same action and requestCode used when setting;
        // FLAG_UPDATE_CURRENT only swaps the extras.
        PendingIntent pi = PendingIntent.getBroadcast(context, requestCode, i, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmScheduler.cancel(context, pi);
    }

    public static void setAlarm(final Context context, final String action, Bundle bundle, int requestCode, long tag) {
        LocationReportService.logWithTag(TAG, "设置坐标流上报定时器~setRctAlarm. action："+ action+", requestCode = "+requestCode+", 延迟："+tag);
        Intent i = new Intent(context, UploadReceiver.class);
        i.setAction(action);
        i.putExtras(bundle);
        i.setPackage(AppConfigProvider.getInstance().getPackageName());
        PendingIntent pi = PendingIntent.getBroadcast(context, requestCode, i, PendingIntent.FLAG_UPDATE_CURRENT);
        // tag is the delay handed to the scheduler, as the log shows.
        AlarmScheduler.scheduleElapsed(context, tag, pi);
    }

    public static void setRepeatingAlarm(final Context context, final String action, Bundle bundle, int requestCode, long start, long tag) {
        LocationReportService.logWithTag(TAG, "设置坐标流上报定时器~setRepeatingRctAlarm. action："+ action+", requestCode = "+ requestCode+", 延迟："+ start+", 间隔："+tag);
        Intent i = new Intent(context, UploadReceiver.class);
        i.setAction(action);
        i.putExtras(bundle);
        i.setPackage(AppConfigProvider.getInstance().getPackageName());
        PendingIntent pi = PendingIntent.getBroadcast(context, requestCode, i, PendingIntent.FLAG_UPDATE_CURRENT);
        // start is the first delay and tag the interval between repeats, as logged above.
        AlarmScheduler.scheduleRepeating(context, start, tag, pi);
    }
}
