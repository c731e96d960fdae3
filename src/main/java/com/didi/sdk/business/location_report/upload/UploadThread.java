/*
 * Serializes location-report tasks on one background thread. Intents are posted to the thread's
 * looper, and each is dispatched by its action to a LocationReportModule instance collected from
 * the registry when the class loads. The constructor starts the thread and waits for its looper.
 * enqueue and shutdown are synchronized, and once shutdown has cleared the looper, every later
 * enqueue is dropped with a log line.
 */
package com.didi.sdk.business.location_report.upload;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.didi.sdk.business.api.ContextProviderService;
import com.didi.sdk.business.location_report.LocationReportService;
import com.didichuxing.foundation.registry.Registration;
import com.didichuxing.foundation.registry.Registry;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class UploadThread extends HandlerThread {

    static final String LOG_TAG = "UploadThread";

    public UploadThread() {
        super("UploadThread", Process.THREAD_PRIORITY_BACKGROUND);
        // The thread must be started first, because getLooper blocks until the thread has prepared
        // its looper.
        start();
        looper = getLooper();
        handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                dispatch((Intent) msg.obj);
            }
        };
    }

    public synchronized void enqueue(Intent intent) {
        // A null looper means shutdown has already run; the intent is dropped instead of being
        // posted to a quit looper.
        if (looper == null) {
            LocationReportService.logWithTag(LOG_TAG, "坐标流上报线程 -> 收到\"坐标流/基本信息\"上报消息，但意图为空！！");
            return;
        }
        Message message = handler.obtainMessage(0, intent);
        message.sendToTarget();
    }

    public synchronized void shutdown() {
        // quitSafely, available from API 18, still delivers messages already due. quit discards
        // everything still queued.
        if (Build.VERSION.SDK_INT >= 18) {
            looper.quitSafely();
        } else {
            looper.quit();
        }
        looper = null;
        LocationReportService.logWithTag(LOG_TAG, "坐标流上报线程 -> 结束");
    }

    private final Handler handler;

    /**
     * Written only under the lock, and volatile so the null set by shutdown is visible to other
     * threads.
     */
    private volatile Looper looper;

    private void dispatch(Intent intent) {
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            if (taskByAction.containsKey(action)) {
                LocationReportModule task;
                try {
                    // Each action maps to one shared task instance. Because every dispatch runs on
                    // this single thread, runs of a task never overlap.
                    if ((task = taskByAction.get(action)) != null) {
                        task.init(ContextProviderService.getInstance().getContext(), intent.getExtras());
                    }
                } catch (Exception e) {
                    LocationReportService.logWithError(LOG_TAG, "坐标流上报线程 -> 上报任务异常 ", e);
                }

            } else {
                LocationReportService.logWithTag(LOG_TAG, "坐标流上报线程 -> 取消触发上报任务（未知action：" + action + "）");
            }
        } else {
            LocationReportService.logWithTag(LOG_TAG, "坐标流上报线程 -> 取消触发上报任务（意图/action为空）");
        }
    }

    private static final Map<String, LocationReportModule> taskByAction;

    static {
        Map<String, LocationReportModule> map = new HashMap<>();
        for (LocationReportModule task : Registry.getInstances(LocationReportModule.class)) {
            Class<? extends LocationReportModule> taskType = task.getClass();
            // Only annotated instances are mapped. If two share an action, the one put later
            // replaces the earlier.
            if (taskType.isAnnotationPresent(Registration.Register.class)) {
                Registration.Register register = taskType.getAnnotation(Registration.Register.class);
                String action = register.action();
                LocationReportService.logWithTag(LOG_TAG, "加载到坐标流上报任务：ACTION: " + action + ", TASK: " + taskType.getName());
                map.put(action, task);
            }
        }
        taskByAction = Collections.unmodifiableMap(map);
    }
}
