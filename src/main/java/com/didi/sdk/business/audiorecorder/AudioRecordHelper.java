/*
 * Keeps one process-wide recording coordinator that loads the recording config once, then sets up
 * the recorder, call-state handling and the record controller. Its start, pause and stop entry
 * points do nothing, or wait, until that setup has finished. Callers that ask for initialization
 * while a config load is running are queued and all answered together when the load completes. The
 * instance also listens for the serving page closing and turns that into a stop followed by a
 * timed recording.
 */
package com.didi.sdk.business.audiorecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.sdk.business.api.DriverStateService;
import com.didi.sdk.business.api.RecordServiceProvider;
import com.didi.sdk.business.api.serving.OrderServingService;
import com.didi.sdk.business.api.serving.state.ServingStatus;
import com.didi.sdk.business.audiorecorder.guardview.GuardIconAttachHelper;
import com.didi.sdk.business.audiorecorder.recorder.ConfigModule;
import com.didi.sdk.business.audiorecorder.recorder.PermissionCheckModule;
import com.didi.sdk.business.audiorecorder.recorder.RecordControlService;
import com.didi.sdk.business.audiorecorder.recorder.RecordModule;
import com.didi.sdk.business.audiorecorder.recorder.impl.AudioRecorderConfig;
import com.didi.sdk.business.audiorecorder.utils.RecordLogger;
import com.didi.sdk.business.audiorecorder.utils.TrackUtil;
import com.didi.sdk.foundation.tools.BroadcastHelper;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 录音初始化（配置拉取）
 */
public final class AudioRecordHelper extends BroadcastReceiver {
    private static final String TAG = "AudioRecordHelper -> ";

    /**
     * Created eagerly, so the broadcast registration in the constructor happens once, when the
     * class is first used.
     */
    private static final AudioRecordHelper INSTANCE = new AudioRecordHelper();

    // 录音控制部分
    private final RecordControlService recorder = new RecordControlService();
    // 录音配置部分
    private final ConfigModule configLoader = new ConfigModule();
    // 初始化回调集合
    private final Set<RecordServiceProvider.ProviderCallback> pendingCallbacks =
            new CopyOnWriteArraySet<RecordServiceProvider.ProviderCallback>();
    

    private final PermissionCheckModule recordSession = new PermissionCheckModule();
    private final RecordModule recordStatus = new RecordModule();
    private final GuardIconAttachHelper guardView = new GuardIconAttachHelper();
    /**
     * The controller shares recordStatus with getRecordStatus and holds the current order state
     * read by getServingState and isReadyToRecord.
     */
    private final RecordController recordController = new RecordController(recordStatus);

    public static AudioRecordHelper getInstance() {
        return INSTANCE;
    }

    private AudioRecordHelper() {
        RecordLogger.log(AudioRecorderConfig.class.getName());
        BroadcastHelper.register(this, "action_order_serving_activity_finished");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The extra defaults to false when absent, and that is passed on as not finished.
        if (TextUtils.equals(intent.getAction(), "action_order_serving_activity_finished")) {
            boolean isOrderFinished = intent.getBooleanExtra("isOrderPreFinished", false);
            onExitServingPage(isOrderFinished);
        }
    }

    /**
     * 初始化Provider
     *
     * @param callback 回调
     */
    public void init(final RecordServiceProvider.ProviderCallback callback) {
        // Setup is already done: answer at once without queueing; a null callback is skipped.
        if (recorder.isInitialized()) {
            if (callback != null) {
                callback.onSuccess(RecordServiceImpl.getInstance());
            }
            return;
        }

        // Queued before the in-progress check, so a caller that arrives during a load is still
        // answered when that load ends; null is stored too but skipped when notifying.
        pendingCallbacks.add(callback);
        
        if (recorder.isInitializing()) {
            return;
        }
        // Marking before loadConfig makes a second init during the load return at the check above
        // instead of starting another load.
        recorder.markInitializing();

        RecordLogger.log(TAG, "start init");
        configLoader.loadConfig(new ConfigModule.ConfigCallback() {
            @Override
            public void onConfigLoaded(RecordServiceProvider.AudioRecordConfig config) {
                // Status and controller are set up first, then the recorder is prepared,
                // call-state listening is registered, and only then is the recorder activated,
                // before any callback runs.
                recordStatus.setup();
                recordController.init();


                recorder.prepare();

                CallStateReceiver.register();

                recorder.activate();

                RecordLogger.log("AudioRecordHelper init succeed");
                TrackUtil.trackTypeParam(2, null);

                // Waiting callbacks are answered before the serving check below, and the set is
                // cleared so none is answered twice.
                notifyPendingCallbacks();

                // Covers an order already in service when setup finishes, so recording resumes
                // without any caller asking.
                if (OrderServingService.getInstance().isServing()) {
                    // 还在服务中，恢复录音
                    recordController.startRecord();
                }
            }

            private void notifyPendingCallbacks() {
                for (RecordServiceProvider.ProviderCallback callback : pendingCallbacks) {
                    if (callback != null) {
                        callback.onSuccess(RecordServiceImpl.getInstance());
                    }
                }
                pendingCallbacks.clear();
            }
        });
    }


    public RecordControlService getRecorder() {
        return recorder;
    }

    public RecordServiceProvider.AudioRecordConfig getRecordConfig() {
        return configLoader.getConfig();
    }

    public GuardIconAttachHelper getGuardView() {
        return guardView;
    }

    public PermissionCheckModule getRecordSession() {
        return recordSession;
    }

    public RecordModule getRecordStatus() {
        return recordStatus;
    }





    /**
     * @return 服务状态
     */
    public ServingStatus getServingState() {
        return recordController.currentOrder;
    }

    /**
     * True only when the recorder reports ready and RecordLogger.isServingEnabled accepts the
     * current order state.
     */
    public boolean isReadyToRecord() {
        return recorder.isReady()
                && RecordLogger.isServingEnabled(recordController.currentOrder);
    }

    public boolean isRecording() {
        return recorder.isInitialized() && recordStatus.isRecording();
    }

    /**
     * 恢复录音
     */
    public void startRecording() {
        // The call check only emits a tracking event; recording still starts below even during a
        // call.
        if (CallStateReceiver.isCalling()) {
            TrackUtil.trackTypeParam(9, "11");
        }

        if (recorder.isInitialized()) {
            recordController.startRecord();
        } else {
            // Not set up yet: trigger init and start recording from its success callback, so the
            // request waits for setup instead of being dropped.
            getInstance().init(new RecordServiceProvider.ProviderCallback() {
                @Override
                public void onSuccess(RecordServiceProvider orderProvider) {
                    onProviderReady(orderProvider);
                }
            });
        }
    }

    private void onProviderReady(RecordServiceProvider orderProvider) {
        recordController.startRecord();
    }

    /**
     * 暂停录音
     */
    public void pauseRecording() {
        // Before setup there is nothing to pause, so the call is ignored; onServingStopped follows
        // the same rule.
        if (recorder.isInitialized()) {
            recordController.pauseRecord();
        }
    }

    public void onServingStopped() {
        if (recorder.isInitialized()) {
            recordController.stopRecord();
        }
    }

    public void onExitServingPage(boolean isOrderFinished) {
        RecordLogger.log(TAG, "performOnExitServingPage");
        
        // Driver state is refreshed even when the recorder is not set up.
        DriverStateService.getInstance().refreshState();
        
        if (recorder.isInitialized()) {
            // The current recording stops before the timed one starts; the broadcast flag tells
            // the controller whether the order had finished.
            recordController.stopRecord();
            recordController.startTimedRecord(isOrderFinished);
        }
    }
}
