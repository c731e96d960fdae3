/*
 * Pauses recording when the phone rings or a call is picked up, and resumes it when the line goes
 * idle, but only if this class did the pausing. A static phone-state listener and the broadcast
 * receiver both feed call states into one handler. That handler ignores repeats of the last state,
 * delays ringing and off-hook reactions by 200 ms, and cancels them on idle. The interruptedByCall
 * flag carries the pause across states. register attaches the receiver and listener only on device
 * models whose name starts with "MI".
 */
package com.didi.sdk.business.audiorecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.didi.sdk.business.api.ContextProviderService;
import com.didi.sdk.business.api.DeviceInfoService;
import com.didi.sdk.business.api.LogService;
import com.didi.sdk.business.api.PendingRequestManager;
import com.didi.sdk.business.audiorecorder.utils.RecordLogger;
import com.didi.sdk.business.audiorecorder.utils.TrackUtil;
import com.didi.sdk.tools.utils.ThreadUtil;

/**
 * 电话状态广播接收器 <p>
 * 响铃或通话时暂停录音，通话结束后恢复被暂停的录音
 */
public class CallStateReceiver extends BroadcastReceiver {
    private static final String TAG = "CallStateReceiver -> ";
    /**
     * An IDLE that arrives within this delay cancels the pending task: RINGING at 0 ms and IDLE at
     * 100 ms never pauses anything.
     */
    private static final long DELAY_MS = 200;
    private static final int LISTEN_NONE = 0;
    /**
     * Set when an active recording was paused because of a call; idle resumes recording only when
     * it is set.
     */
    private static boolean interruptedByCall;
    /**
     * Last state the listener handled, used to drop repeated reports.
     */
    private static int lastCallState;

    private static final Runnable ringingTask = new Runnable() {
        @Override
        public void run() {
            performOnRinging();
        }
    };

    private static final Runnable offhookTask = new Runnable() {
        @Override
        public void run() {
            performOnOffhook();
        }
    };

    static {
        // Runs after ringingTask and offhookTask are assigned, because static initializers run in
        // source order; above them, removeCallbacks would get null.
        reset();
    }

    private static final PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Equal states are dropped, so a state reported by both the listener and a broadcast
            // is handled once.
            if (state != lastCallState) {
                RecordLogger.log(TAG, "onCallStateChanged: state = " + state
                        , ", old state = " + lastCallState);
                lastCallState = state;
                switch (state) {
                    case TelephonyManager.CALL_STATE_RINGING:
                        ThreadUtil.postDelayed(ringingTask, DELAY_MS);
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        ThreadUtil.postDelayed(offhookTask, DELAY_MS);
                        break;
                    default:
                        // IDLE
                        ThreadUtil.removeCallbacks(ringingTask);
                        ThreadUtil.removeCallbacks(offhookTask);

                        performOnIdle();
                        break;
                }
            }
        }
    };

    public CallStateReceiver() {
        TelephonyManager tm = (TelephonyManager) ContextProviderService.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            // The listener is static and shared, so each new receiver first unregisters it and
            // then listens for call state again; a failure in either step is logged and otherwise
            // ignored.
            try {
                // 先清除所有监听
                tm.listen(phoneStateListener, LISTEN_NONE);
            } catch (Exception e) {
                RecordLogger.log(TAG + "清除所有电话监听 失败！", e);
            }

            try {
                tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            } catch (Exception e) {
                RecordLogger.log(TAG + "注册通话状态监听 失败！", e);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An outgoing dial cancels pending requests and only emits a tracking event. Any other
        // action re-reads the current call state and routes it through the listener, so the same
        // de-duplication and delays apply.
        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
            LogService.getInstance().info("Stop All PlayTask while calling. 1");
            PendingRequestManager.getInstance().cancelAll();

            performOnDial();
        } else {
            TelephonyManager tm = (TelephonyManager) ContextProviderService.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                phoneStateListener.onCallStateChanged(tm.getCallState(), null);
            }
        }
    }

    public static void reset() {
        interruptedByCall = false;
        lastCallState = TelephonyManager.CALL_STATE_IDLE;

        ThreadUtil.removeCallbacks(ringingTask);
        ThreadUtil.removeCallbacks(offhookTask);
    }

    public static boolean isCalling() {
        TelephonyManager tm = (TelephonyManager) ContextProviderService.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);

        // Prefers the live state from TelephonyManager and falls back to the last state seen when
        // the manager is missing or the query throws.
        int state = lastCallState;
        try {
            if (tm != null) {
                state = tm.getCallState();
                RecordLogger.log(TAG, "isCalling state = " + state);
            }
        } catch (Exception e) {
        }

        return state == TelephonyManager.CALL_STATE_OFFHOOK
                || state == TelephonyManager.CALL_STATE_RINGING;
    }

    private static void performOnDial() {
        boolean isRecording = AudioRecordHelper.getInstance().isRecording();
        RecordLogger.log(TAG, "performOnDial: isRecording = " + isRecording
                , ", sIsRecording = " + interruptedByCall);

        TrackUtil.trackTypeParamExtra(8, "2", isRecording ? "1" : "0");
    }

    private static void performOnIdle() {
        RecordLogger.log(TAG, "performOnIdle: sIsRecording = " + interruptedByCall);

        // Resumes only a recording this class paused; the flag is cleared first so a second idle
        // cannot resume again.
        if (interruptedByCall) {
            interruptedByCall = false;
            resumeRecording();
        }

        TrackUtil.trackTypeParamExtra(8, "4", interruptedByCall ? "1" : "0");
    }

    private static void performOnOffhook() {
        boolean isRecording = AudioRecordHelper.getInstance().isRecording();
        RecordLogger.log(TAG, "performOnOffhook: isRecording = " + isRecording);

        // Only set here, never cleared: after RINGING has paused a recording, OFFHOOK sees
        // isRecording false, so the flag stays true and the next IDLE resumes.
        if (isRecording) {
            interruptedByCall = true;
            pauseRecording();
        }

        TrackUtil.trackTypeParamExtra(8, "3", isRecording ? "1" : "0");
    }

    private static void performOnRinging() {
        boolean isRecording = AudioRecordHelper.getInstance().isRecording();
        RecordLogger.log(TAG, "performOnRinging: isRecording = " + isRecording);

        // Unlike off-hook, ringing overwrites the flag, so a ring while not recording clears an
        // earlier interruption.
        interruptedByCall = isRecording;
        if (isRecording) {
            pauseRecording();
        }

        TrackUtil.trackTypeParamExtra(8, "1", isRecording ? "1" : "0");
    }

    private static void pauseRecording() {
        AudioRecordHelper.getInstance().pauseRecording();
    }

    private static void resumeRecording() {
        AudioRecordHelper.getInstance().startRecording();
    }

    public static void register() {
        // Other models get no receiver and no listener; each call here registers another receiver
        // at top priority.
        if (DeviceInfoService.getInstance().getModel().toUpperCase().startsWith("MI")) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
            filter.setPriority(Integer.MAX_VALUE);
            ContextProviderService.getInstance().getContext().registerReceiver(new CallStateReceiver(), filter);
        }
    }
}
