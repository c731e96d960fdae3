/*
 * Sits between a shared AudioRecorder and the rest of the app: it starts, stops, pauses and slices
 * recordings and forwards the recorder's record, error, result and tracking events to its own
 * listener sets. The constructor installs internal tracking listeners and a log-flush receiver,
 * and setup() then binds the recorder and registers the order-status, activity-lifecycle,
 * online-state and network observers that can stop recording or push new order ids. The int field
 * state is shared by every path: the public commands set interim values and the recorder callbacks
 * set the final ones before notifying listeners. Until setup() has run, every command that needs
 * the recorder logs and returns.
 */
package com.didi.sdk.business.audiorecorder.recorder;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.sdk.audiorecorder.AudioRecorder;
import com.didi.sdk.audiorecorder.helper.ResultTrackHelper;
import com.didi.sdk.audiorecorder.helper.recorder.RecorderCallbacks;
import com.didi.sdk.audiorecorder.model.RecordResult;
import com.didi.sdk.business.api.ActivityLifecycleAdapter;
import com.didi.sdk.business.api.ContextProviderService;
import com.didi.sdk.business.api.DriverStateService;
import com.didi.sdk.business.api.NetworkMonitor;
import com.didi.sdk.business.api.OnlineStateServiceProvider;
import com.didi.sdk.business.api.PageRules;
import com.didi.sdk.business.api.PermissionService;
import com.didi.sdk.business.api.serving.OrderServingService;
import com.didi.sdk.business.api.serving.state.ServingStatus;
import com.didi.sdk.business.audiorecorder.AudioRecordHelper;
import com.didi.sdk.business.audiorecorder.CallStateReceiver;
import com.didi.sdk.business.audiorecorder.pcm.PcmFileCleaner;
import com.didi.sdk.business.audiorecorder.utils.RecordLogger;
import com.didi.sdk.business.audiorecorder.utils.TrackUtil;
import com.didi.sdk.foundation.tools.BroadcastHelper;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the one listener the recorder is given for records, tracking, errors and results, and
 * fans each event out to its own sets of listeners.
 */
public class RecordModule implements ResultTrackHelper.TrackListener,
        RecorderCallbacks.ResultCallback, RecorderCallbacks.RecordListener, RecorderCallbacks.ErrorListener {
    private static final String TAG = "RecordModule -> ";
    private TimeSource timeSource;

    private AudioRecorder recorder;
    /**
     * Copy-on-write sets iterate a snapshot in insertion order. A listener can add or remove
     * listeners during dispatch without a ConcurrentModificationException, and adding the same
     * listener twice keeps one entry.
     */
    private final Set<RecorderCallbacks.RecordListener> recordListeners = new CopyOnWriteArraySet<>();
    private final Set<RecorderCallbacks.ErrorListener> errorListeners = new CopyOnWriteArraySet<>();
    private final Set<RecorderCallbacks.ResultCallback> resultCallbacks = new CopyOnWriteArraySet<>();
    private final Set<ResultTrackHelper.TrackListener> trackResultListeners = new CopyOnWriteArraySet<>();
    /**
     * Sent to error listeners when a start or resume is refused. The error tracking listener
     * counts -1 as a failure that exits the serving page.
     */
    private final static int ERROR_CODE = -1;

    // record state code; 1, 3, 5 and 7 count as recording
    private int state = 6;

    private BroadcastReceiver orderStatusReceiver;
    private String currentOrderId;

    /**
     * Everything here works without a recorder. The internal tracking listeners are added first,
     * so they run before any external listener in each dispatch.
     */
    public RecordModule() {
        new PcmFileCleaner().clean();
        addRecordTrackListener();
        addErrorTrackListener();
        registerServingFinishedReceiver();
        addResultTrackListener();
    }

    /**
     * Must run before startRecord, stopRecord, pauseRecord, resumeUpload, sliceAudioFile and
     * updateSpeechDetectParams have any effect. The result callback is bound only if callbacks
     * were added earlier, which keeps the same rule addResultCallback enforces.
     */
    public void setup() {
        recorder = AudioRecorder.getInstance();
        recorder.setAppKey("peltelin");
        recorder.setRecordListener(this);
        recorder.setTrackListener(this);
        recorder.setErrorListener(this);
        if (resultCallbacks.size() > 0) {
            recorder.setResultCallback(this);
        }
        registerOnlineStateCallbacks();

        TrackUtil.flushLogs();

        // Resumes pending uploads as soon as the recorder is bound, before any recording starts.
        resumeUpload();
        registerOrderStatusReceiver();
        registerActivityCreatedCallbacks();
        DriverStateService.getInstance().addBundleListener(bundleListener);

        observeNetworkChange();
    }

    /**
     * Ignored before setup and while state is 1, 3, 5 or 7. A paused module (state 4 or 8) is not
     * recording, so this starts it again.
     */
    public void startRecord() {
        if (recorder == null) {
            RecordLogger.log(TAG, "startRecord cancel. (didn't setup yet)");
            return;
        }

        if (isRecording()) {
            RecordLogger.log(TAG, "startRecord cancel. (is recording)");
            return;
        }
        doStartRecord();
    }

    private void doStartRecord() {
        // State is set to 1 before start(), so a second startRecord before the recorder's onStart
        // arrives is rejected. onStart later replaces it with 5.
        state = 1;
        TrackUtil.trackTypeParam(9, "1");
        recorder.start();
    }

    /**
     * Moves state to 2 and asks the recorder to stop; onStop later sets 6. For example, state 5
     * goes to 2 here and then to 6. In state 4 or 8 this returns early, because those values are
     * not counted as recording.
     */
    public void stopRecord() {
        if (!isRecording()) {
            RecordLogger.log(TAG, "stopRecord cancel. (no recording)");
            return;
        }
        if (recorder == null) {
            RecordLogger.log(TAG, "stopRecord cancel. (didn't setup yet)");
            return;
        }
        state = 2;
        TrackUtil.trackTypeParam(9, "3");
        recorder.stop();
    }

    /**
     * Sets the interim value 4; the recorder's onPause later sets 8. Because neither value counts
     * as recording, a repeated pause or a stop while paused returns early.
     */
    public void pauseRecord() {
        if (!isRecording()) {
            RecordLogger.log(TAG, "pauseRecord cancel. (no recording)");
            return;
        }
        if (recorder == null) {
            RecordLogger.log(TAG, "pauseRecord cancel. (didn't setup yet)");
            return;
        }
        state = 4;
        recorder.pause();
        TrackUtil.trackTypeParam(9, "7");
    }

    public boolean isRecording() {
        return state == 1 || state == 5 || state == 3 || state == 7;
    }

    /**
     * Also called from setup and whenever an activity matching PageRules.isOnStopPage is
     * destroyed.
     */
    public void resumeUpload() {
        if (recorder == null) {
            RecordLogger.log(TAG, "resumeUploadTasks cancel. (didn't setup yet)");
            return;
        }

        recorder.resumeUpload();
    }

    public void addRecordListener(RecorderCallbacks.RecordListener listener) {
        recordListeners.add(listener);
    }

    public void removeRecordListener(RecorderCallbacks.RecordListener listener) {
        recordListeners.remove(listener);
    }

    public void addErrorListener(RecorderCallbacks.ErrorListener listener) {
        errorListeners.add(listener);
    }

    public void removeErrorListener(RecorderCallbacks.ErrorListener listener) {
        errorListeners.remove(listener);
    }

    /**
     * The module registers itself with the recorder only while at least one callback exists. For
     * example, adding A after setup binds it, and removing A again sets the recorder's result
     * callback to null.
     */
    public void addResultCallback(RecorderCallbacks.ResultCallback callback) {
        resultCallbacks.add(callback);
        if (resultCallbacks.size() > 0 && recorder != null) {
            recorder.setResultCallback(this);
        }
    }

    public void removeResultCallback(RecorderCallbacks.ResultCallback callback) {
        resultCallbacks.remove(callback);
        if (resultCallbacks.size() == 0 && recorder != null) {
            recorder.setResultCallback(null);
        }
    }

    public void addTrackListener(ResultTrackHelper.TrackListener listener) {
        trackResultListeners.add(listener);
    }

    /**
     * Called when the order id changes during recording and whenever a serving page activity is
     * created. It does nothing before setup.
     */
    public void sliceAudioFile() {
        if (null != recorder) {
            RecordLogger.log(TAG, "sliceAudioFile");
            recorder.sliceAudioFile();
        }
    }

    /**
     * The helper is told of the state change before any checks. If the driver is not serving and
     * isEndOff() is true, stopRecord runs while state is still 1, so the recorder is stopped and
     * listeners are not told of the start.
     */
    @Override
    public void onStart() {
        AudioRecordHelper.getInstance().getRecorder().onRecordStateChanged();
        if (!OrderServingService.getInstance().isServing() && DriverStateService.getInstance().isEndOff()) {
            RecordLogger.log(TAG, "cancel dispatch onStart. (is offline)");
            stopRecord();
            return;
        }
        // Both conditions must hold: recording is not forbidden and the record permission is
        // granted. Otherwise the refusal path stops the recorder and reports ERROR_CODE. With no
        // phone call active, that path makes the error listener mark the record as failed and exit
        // the serving page.
        if (!AudioRecordHelper.getInstance().getRecorder().isRecordForbidden()
                && PermissionService.getInstance().
                checkPermission(PermissionService.getInstance().getRecordPermission().getPermissions(), false)) {
            // The state is updated before dispatch, so status forwarders report 5.
            state = 5;
            AudioRecordHelper.getInstance().getRecorder().onRecordStarted();
            RecordLogger.log(TAG, "onStart");
            // When callbacks are suppressed, the state and helper are still updated, but no
            // listener hears the start, not even the internal tracking listener.
            if (AudioRecordHelper.getInstance().getRecorder().isCallbackSuppressed()) {
                return;
            }
            for (RecorderCallbacks.RecordListener listener : recordListeners) {
                listener.onStart();
            }
        } else {
            RecordLogger.log(TAG, "cancel dispatch onStart. (permission denied)");
            AudioRecordHelper.getInstance().getRecorder().onStartRefused();
            stopRecord();
            notifyError(ERROR_CODE);
        }
    }

    /**
     * Follows the same checks as onStart but sets state 7 and notifies onResume. Its offline and
     * refusal branches write no log line.
     */
    @Override
    public void onResume() {
        AudioRecordHelper.getInstance().getRecorder().onRecordStateChanged();
        if (!OrderServingService.getInstance().isServing()
                && DriverStateService.getInstance().isEndOff()) {
            stopRecord();
            return;
        }
        if (!AudioRecordHelper.getInstance().getRecorder().isRecordForbidden() && PermissionService
                .getInstance().checkPermission(PermissionService.getInstance().getRecordPermission().getPermissions(), false)) {
            state = 7;
            AudioRecordHelper.getInstance().getRecorder().onRecordStarted();
            RecordLogger.log(TAG, "onResume");
            if (AudioRecordHelper.getInstance().getRecorder().isCallbackSuppressed()) {
                return;
            }
            for (RecorderCallbacks.RecordListener listener : recordListeners) {
                listener.onResume();
            }
        } else {
            AudioRecordHelper.getInstance().getRecorder().onStartRefused();
            stopRecord();
            notifyError(ERROR_CODE);
        }
    }

    @Override
    public void onPause() {
        // Set without any offline or permission check, before dispatch, so status forwarders
        // report 8.
        state = 8;
        RecordLogger.log(TAG, "onPause");
        AudioRecordHelper.getInstance().getRecorder().onRecordStateChanged();
        if (AudioRecordHelper.getInstance().getRecorder().isCallbackSuppressed()) {
            return;
        }
        for (RecorderCallbacks.RecordListener listener : recordListeners) {
            listener.onPause();
        }
    }

    @Override
    public void onStop() {
        // 6 is also the initial value, so after a stop the module is back in its starting state,
        // and startRecord is accepted.
        state = 6;
        RecordLogger.log(TAG, "onStop");
        AudioRecordHelper.getInstance().getRecorder().onRecordStateChanged();
        if (AudioRecordHelper.getInstance().getRecorder().isCallbackSuppressed()) {
            return;
        }
        for (RecorderCallbacks.RecordListener listener : recordListeners) {
            listener.onStop();
        }
    }

    /**
     * Forwards the request code to result callbacks unless callbacks are suppressed.
     */
    @Override
    public void onResult(int requestCode) {
        if (AudioRecordHelper.getInstance().getRecorder().isCallbackSuppressed()) {
            return;
        }
        for (RecorderCallbacks.ResultCallback callback : resultCallbacks) {
            callback.onResult(requestCode);
        }
    }

    /**
     * The tracking events on this and the next method are not subject to callback suppression.
     */
    @Override
    public void onResult(RecordResult result) {
        for (ResultTrackHelper.TrackListener listener : trackResultListeners) {
            listener.onResult(result);
        }
    }

    @Override
    public void onError(RecordResult result, int netCode, Throwable throwable) {
        for (ResultTrackHelper.TrackListener listener : trackResultListeners) {
            listener.onError(result, netCode, throwable);
        }
    }

    /**
     * Recorder errors reach the same listeners as the refusals raised in onStart and onResume.
     */
    @Override
    public void onError(int errorCode) {
        notifyError(errorCode);
    }

    private void notifyError(int errorCode) {
        for (RecorderCallbacks.ErrorListener listener : errorListeners) {
            listener.onError(errorCode);
        }
    }

    /**
     * Sends the recorder the ids of the order being served. For example, a non-carpool order "A"
     * produces {"bussiness_id": <biz type>, "orderId": ["A"]}.
     */
    public void updateSpeechDetectParams(ServingStatus currentOrder) {
        if (recorder == null) {
            RecordLogger.log(TAG, "updateSpeechDetectParams cancel. (didn't setup yet)");
            return;
        }
        if (currentOrder == null) {
            RecordLogger.log(TAG, "updateSpeechDetectParams cancel. (empty currentOrder)");
            return;
        }

        JSONObject paramsJsonObj = new JSONObject();
        // Anything thrown while building or sending the params is discarded without logging. If
        // building fails, updateParams is not reached.
        try {
            JSONArray jsonArray = new JSONArray();

            List<ServingStatus> relatedStatuses;
            // For a carpool order, the ids come from the related orders of currentOrder. If that
            // list is null or empty, the array stays empty and the params are still sent.
            if (currentOrder.isCarpool()) {
                relatedStatuses = OrderServingService.getInstance().getServingInfo().getRelatedOrders(currentOrder.getOrderId());
                if (relatedStatuses != null && relatedStatuses.size() > 0) {
                    for (int i = 0; i < relatedStatuses.size(); i++) {
                        jsonArray.put(relatedStatuses.get(i).getOrderId());
                    }
                }
            } else {
                jsonArray.put(currentOrder.getOrderId());
            }

            paramsJsonObj.put("bussiness_id", com.didi.sdk.business.api.AppConfigProvider.getInstance().getBizType());
            paramsJsonObj.put("orderId", jsonArray);

            String jsonArrayStr = paramsJsonObj.toString();
            RecordLogger.log("updateSpeechDetectParams orderIds:" + jsonArrayStr);

            recorder.updateParams(paramsJsonObj);
        } catch (Throwable unused) {
        }
    }

    /**
     * Records a tracking event for each start, resume, pause and stop. Because it was added first,
     * it runs before any external listener.
     */
    private void addRecordTrackListener() {
        RecordModule.this.addRecordListener(new RecorderCallbacks.RecordListener() {
            @Override
            public void onStart() {
                TrackUtil.trackTypeParam(9, "2");

            }

            @Override
            public void onResume() {
                TrackUtil.trackTypeParam(9, "6");

            }

            @Override
            public void onPause() {
                TrackUtil.trackTypeParam(9, "8");

            }

            @Override
            public void onStop() {
                TrackUtil.trackTypeParam(9, "4");
            }
        });
    }

    private void addErrorTrackListener() {
        addErrorListener(new RecorderCallbacks.ErrorListener() {
            @Override
            public void onError(int errorCode) {
                // For error codes -1, 15, 5, 6, 7 and 8, the helper records a failure and exits
                // the serving page, but only when CallStateReceiver reports no active call. Every
                // error code is still tracked below.
                if ((errorCode == -1 || errorCode == 15 || errorCode == 5 || errorCode == 6 || errorCode == 7 || errorCode == 8) && !CallStateReceiver.isCalling()) {
                    AudioRecordHelper.getInstance().getRecorder().onRecordFailed();
                    AudioRecordHelper.getInstance().onExitServingPage(true);
                }
                String addParam = null;
                // Only error code 1 carries the extra "1"; other codes pass null.
                if (1 == errorCode) {
                    addParam = "1";
                }
                TrackUtil.trackTypeParamExtra(10, String.valueOf(errorCode), addParam);
            }
        });
    }

    private void addResultTrackListener() {
        this.addTrackListener(new ResultTrackHelper.TrackListener() {
            @Override
            public void onResult(RecordResult result) {
                TrackUtil.trackRecord(result);
            }

            @Override
            public void onError(RecordResult recordResult, int uploadCode, Throwable e) {
                TrackUtil.trackRecordResult(recordResult);
            }
        });
    }

    /**
     * Registered in the constructor, so logs are flushed on this broadcast even before setup.
     */
    private void registerServingFinishedReceiver() {
        BroadcastHelper.register(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                TrackUtil.flushLogs();
            }
        }, "action_order_serving_activity_finished");
    }

    /**
     * Created with the module but handed to DriverStateService only in setup.
     */
    private OnlineStateServiceProvider.BundleListener bundleListener = new OnlineStateHandler();

    private class OnlineStateHandler extends OnlineStateServiceProvider.BundleListenerAdapter
            implements OnlineStateServiceProvider.OnlineStateMarker {

        @Override
        public void onStateChanged(boolean online, Bundle bundle) {
            if (!OrderServingService.getInstance().isServing()) {
                stopRecord();
            }
        }
    }

    /**
     * Any created activity clears currentOrderId. The next order-status broadcast then resends the
     * params, even for the same order, and does not slice, because the previous id is empty.
     */
    private void registerOnlineStateCallbacks() {
        final Application application = ContextProviderService.getInstance().getApp();
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                currentOrderId = null;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Restarts uploads when a page that PageRules counts as a stop page is destroyed.
                if (PageRules.getInstance().isOnStopPage(activity)) {
                    resumeUpload();
                }
            }
        });
    }

    /**
     * The receiver is created once and reused if this runs again.
     */
    private void registerOrderStatusReceiver() {
        if (orderStatusReceiver == null) {
            orderStatusReceiver = new BroadcastReceiver() {
                public void onReceive(Context context, Intent intent) {
                    ServingStatus currentOrder = OrderServingService.getInstance()
                            .getServingInfo().getStatus();
                    // The value -1 is used only for the log line when there is no status.
                    int orderStatus = currentOrder == null ? -1 : currentOrder.getStatusCode();
                    RecordLogger.log(TAG, "onReceive ACTION_ORDER_STATUS_CHANGED,  status = " + orderStatus);
                    if (currentOrder == null) {
                        RecordLogger.log(TAG, "onReceive ACTION_ORDER_STATUS_CHANGED -> cancel");
                        return;
                    }
                    // The serving status is reported for every non-null order. Order ids are
                    // pushed only while the helper's recorder is active.
                    reportServingStatus();
                    if (AudioRecordHelper.getInstance().getRecorder().isRecordActive()) {
                        updateRecordParams(currentOrder);
                    }
                }

                // Reads the status from AudioRecordHelper rather than the broadcast's order. It
                // tracks 1 when pending and -1 otherwise, and skips statuses with no order id.
                private void reportServingStatus() {
                    ServingStatus currentStatus = AudioRecordHelper.getInstance().getServingState();
                    if (currentStatus != null && !TextUtils.isEmpty(currentStatus.getOrderId())) {
                        boolean pending = currentStatus.isPending();
                        TrackUtil.trackTypeParam(5, String.valueOf(pending ? 1 : -1));
                    }
                }

                // Acts only when the id changes. For example, going from "A" to "B" while
                // recording slices the file so audio for "A" and "B" is split, then stores "B" and
                // sends the new params. Going from null to "B" skips the slice.
                private void updateRecordParams(ServingStatus currentOrder) {
                    String newOrderId = currentOrder.getOrderId();
                    if (!TextUtils.equals(currentOrderId, newOrderId)) {
                        RecordLogger.log(TAG, "updateRecordParams oid = ", newOrderId);
                        if (isRecording() && !TextUtils.isEmpty(currentOrderId)) {
                            sliceAudioFile();
                        }
                        currentOrderId = newOrderId;

                        updateSpeechDetectParams(currentOrder);
                    }
                }
            };
        }

        BroadcastHelper.register(orderStatusReceiver, "action_order_status_changed");
    }

    /**
     * Each new serving page activity starts a new audio slice. Before setup this is a no-op.
     */
    private void registerActivityCreatedCallbacks() {
        final Application app = ContextProviderService.getInstance().getApp();
        app.registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                if (OrderServingService.getInstance().isServingPage(activity)) {
                    sliceAudioFile();
                }
            }
        });
    }

    private void observeNetworkChange() {
        NetworkMonitor.getInstance().addListener(connected -> onNetworkChanged(connected));
    }

    /**
     * Losing the network stops recording. Regaining it does not restart it.
     */
    private void onNetworkChanged(boolean connected) {
        if (!connected) {
            stopRecord();
        }
    }

    public void setTimeSource(TimeSource timeSource) {
        this.timeSource = timeSource;
    }

    public TimeSource getTimeSource() {
        return timeSource;
    }

    public interface TimeSource {
        long getTime();
    }

    /**
     * These maps link each external listener to its wrapper so removeListener can find the
     * wrapper. ConcurrentHashMap rejects null keys, so listeners passed to addListener and
     * removeListener must be non-null.
     */
    private final java.util.Map<Object, RecorderCallbacks.RecordListener> eventForwarders =
            new java.util.concurrent.ConcurrentHashMap<>();
    private final java.util.Map<Object, RecorderCallbacks.RecordListener> statusForwarders =
            new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * Tells the listener each start, resume, pause and stop of the recorder.
     */
    public void addListener(final com.didi.sdk.audiorecorder.helper.recorder.AudioRecorder.RecordListener listener) {
        // Start calls notifyStarted, resume calls startListeners, pause calls notifyPaused, and
        // stop calls stopListeners.
        addForwarder(eventForwarders, listener, new RecorderCallbacks.RecordListener() {
            @Override
            public void onStart() {
                listener.notifyStarted();
            }

            @Override
            public void onResume() {
                listener.startListeners();
            }

            @Override
            public void onPause() {
                listener.notifyPaused();
            }

            @Override
            public void onStop() {
                listener.stopListeners();
            }
        });
    }

    /**
     * Tells the listener the recorder's state after each start, resume, pause and stop.
     */
    public void addListener(final com.didi.sdk.audiorecorder.helper.recorder.AudioRecorder.StatusListener listener) {
        // Reads state when each event is dispatched. Because the callbacks update it first, the
        // listener sees 5, 7, 8 or 6.
        addForwarder(statusForwarders, listener, new RecorderCallbacks.RecordListener() {
            @Override
            public void onStart() {
                listener.onStatusChanged(state);
            }

            @Override
            public void onResume() {
                listener.onStatusChanged(state);
            }

            @Override
            public void onPause() {
                listener.onStatusChanged(state);
            }

            @Override
            public void onStop() {
                listener.onStatusChanged(state);
            }
        });
    }

    public void removeListener(com.didi.sdk.audiorecorder.helper.recorder.AudioRecorder.RecordListener listener) {
        // For a listener that was never added, the map returns null, and removing null from the
        // set changes nothing.
        removeRecordListener(eventForwarders.remove(listener));
    }

    public void removeListener(com.didi.sdk.audiorecorder.helper.recorder.AudioRecorder.StatusListener listener) {
        removeRecordListener(statusForwarders.remove(listener));
    }

    /**
     * putIfAbsent makes a repeated add of the same listener a no-op: the new wrapper is dropped
     * and the original stays registered.
     */
    private void addForwarder(java.util.Map<Object, RecorderCallbacks.RecordListener> forwarders, Object listener,
                              RecorderCallbacks.RecordListener forwarder) {
        if (forwarders.putIfAbsent(listener, forwarder) == null) {
            addRecordListener(forwarder);
        }
    }
}
