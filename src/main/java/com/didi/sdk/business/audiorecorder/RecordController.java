/*
 * Drives a RecordModule for the order in service. startRecord reads the current serving status,
 * starts the module and hands it that status for speech detection, unless the helper's recorder
 * reports recording as forbidden. startTimedRecord starts recording and posts a delayed stop, so
 * recording ends after the configured time. Any explicit start or stop first removes that pending
 * stop. pauseRecord passes straight to the module.
 */
package com.didi.sdk.business.audiorecorder;

import com.didi.sdk.business.api.RecordServiceProvider;
import com.didi.sdk.business.api.serving.OrderServingService;
import com.didi.sdk.business.api.serving.state.ServingStatus;
import com.didi.sdk.business.audiorecorder.recorder.RecordModule;
import com.didi.sdk.business.audiorecorder.utils.RecordLogger;
import com.didi.sdk.tools.utils.ThreadUtil;

/**
 * Starts, pauses and stops the recorder for the order in service, and keeps recording for a while
 * after the driver leaves the serving page.
 */
final class RecordController {

    private static final String TAG = "RecordController -> ";

    private final RecordModule recordModule;

    /**
     * The order the recording belongs to, taken when recording starts.
     */
    ServingStatus currentOrder;

    /**
     * Held as one instance because removeCallbacks only drops the exact Runnable that postDelayed
     * queued; a fresh method reference each time would leave the old stop pending.
     */
    private final Runnable timedStop = this::stopRecord;

    RecordController(RecordModule recordModule) {
        this.recordModule = recordModule;
    }

    void init() {
        // Takes the status without starting, so currentOrder has a value before the first start.
        currentOrder = OrderServingService.getInstance().getServingInfo().getStatus();
    }

    void startRecord() {
        // Cancels a pending timed stop, so a start made after the page is left again is not cut
        // off by the earlier timer.
        ThreadUtil.removeCallbacks(timedStop);
        if (AudioRecordHelper.getInstance().getRecorder().isRecordForbidden()) {
            RecordLogger.log(TAG, "startRecord cancel. (protocol not confirmed)");
            return;
        }
        currentOrder = OrderServingService.getInstance().getServingInfo().getStatus();
        recordModule.startRecord();
        // Runs after the start, with the status just read rather than the one init stored.
        recordModule.updateSpeechDetectParams(currentOrder);
    }

    void pauseRecord() {
        recordModule.pauseRecord();
    }

    void stopRecord() {
        ThreadUtil.removeCallbacks(timedStop);
        recordModule.stopRecord();
    }

    /**
     * Records on for the configured time after the serving page is left: the second prolonged time
     * when the order is finished, else the first.
     */
    void startTimedRecord(boolean isOrderFinished) {
        RecordServiceProvider.AudioRecordConfig config = AudioRecordHelper.getInstance().getRecordConfig();
        // A null config gives 0, which ends the method below; for example, a finished order reads
        // getProlongedRecordTime2Millis and an unfinished one getProlongedRecordTimeMillis.
        long duration = config == null ? 0 : isOrderFinished
                ? config.getProlongedRecordTime2Millis() : config.getProlongedRecordTimeMillis();
        if (duration <= 0) {
            return;
        }
        startRecord();
        // Posted after startRecord, whose removeCallbacks would otherwise drop it; it is posted
        // even when startRecord returned early.
        ThreadUtil.postDelayed(timedStop, duration);
    }
}
