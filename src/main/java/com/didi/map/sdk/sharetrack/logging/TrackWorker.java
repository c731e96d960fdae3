/*
 * Runs one background HandlerThread named DataWorkThread with a Handler bound to its looper, both
 * held in AtomicReferences that init fills and quit2 clears; init also stores a driver id and a
 * track prefix. logError formats a message and writes it to logcat and to TrackLog at info level.
 */
package com.didi.map.sdk.sharetrack.logging;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

public class TrackWorker {
    public static final String GOOGLE_TRACK_SUFFIX = "_track_google_";
    public static final String TENCENT_TRACK_SUFFIX = "_track_tencent_";
    public static final String HAWAII_TRACK_SUFFIX = "_track_hawaii_";

    private static String trackPrefix = "_track_";

    private static String trackName = "";

    private static AtomicReference<Handler> handlerRef;
    private static AtomicReference<HandlerThread> threadRef;

    static {
        handlerRef = new AtomicReference<>();
        threadRef = new AtomicReference<>();
    }

    /**
     * Both references are cleared before the post, so a later init builds a new thread; the
     * runnable runs on the worker, so Looper.myLooper() there is the worker's own looper.
     */
    public static void quit2() {
        if (handlerRef == null || threadRef == null) return;
        final Handler handler = handlerRef.get();
        if (handler != null) {
            handlerRef.set(null);
            threadRef.set(null);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // clear pending work, then stop the worker thread's looper
                    handler.removeCallbacksAndMessages(null);
                    Looper.myLooper().quit();
                }
            });
        }
    }

    public static void init(String driverId, String _trackPrefix) {
        // Null arguments change nothing; otherwise name and prefix are overwritten even when the
        // thread already runs and the next check returns early.
        if (driverId == null || _trackPrefix == null) return;
        trackName = driverId;
        trackPrefix = _trackPrefix;
        if (handlerRef == null) {
            handlerRef = new AtomicReference<>();
        }
        if (threadRef == null) {
            threadRef = new AtomicReference<>();
        }
        if (handlerRef.get() != null && threadRef.get() != null) {
            logError("DataWorkThread has started already");
            return;
        }

        // getLooper() waits until the started thread has its looper, so the Handler runs its work
        // on the worker rather than on the caller.
        threadRef.set(new HandlerThread("DataWorkThread"));
        HandlerThread dataWorkThread = threadRef.get();
        if (dataWorkThread != null && !dataWorkThread.isAlive()) {
            dataWorkThread.start();
        }
        handlerRef.set(new Handler(threadRef.get().getLooper()));
        logError("init  DataWorkThread");
    }

    private static String formatDate(long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        return dateFormat.format(new Date(time));
    }

    private static String formatTime(long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        return dateFormat.format(new Date(time));
    }


    public static void logError(String message, Object... args) {
        // An empty formatted message is dropped; logcat output here ignores TrackLog's
        // androidLogEnabled flag.
        message = String.format(message, args);
        if (!TextUtils.isEmpty(message) && handlerRef!= null&&threadRef!= null) {
           Log.e("sharetrack",message);
           TrackLog.i("shareTrack",message);
        }
    }
}
