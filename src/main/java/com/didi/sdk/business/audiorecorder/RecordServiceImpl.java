/*
 * Implements RecordServiceProvider as the service bound by the registry, forwarding most calls to
 * the AudioRecordHelper singleton. Three nested delegates are created with the service and handed
 * out by getters. ListenerRegistry forwards start and pause to the helper and fans recorder record
 * and status events out to registered listeners. TrackDelegate passes event reports to TrackUtil.
 * GuardViewDelegate attaches and detaches the guard icon on activities. requestProvider
 * initialises the helper with a callback, and release ends and resets the record task when it is
 * ready.
 */
package com.didi.sdk.business.audiorecorder;

import android.app.Activity;

import com.didi.sdk.audiorecorder.helper.recorder.AudioRecorder;
import com.didi.sdk.business.api.LogService;
import com.didi.sdk.business.api.RecordServiceProvider;
import com.didi.sdk.business.api.serving.state.ServingStatus;
import com.didi.sdk.business.audiorecorder.guardview.GuardIconAttachHelper;
import com.didi.sdk.business.audiorecorder.guardview.ShareHelper;
import com.didi.sdk.business.audiorecorder.utils.TrackUtil;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * AudioRecordService, service registry entry
 */
@ServiceProvider(value = RecordServiceProvider.class)
public class RecordServiceImpl implements RecordServiceProvider {
    /**
     * Read once at construction; only requestProvider uses it, while the other methods call
     * AudioRecordHelper.getInstance() on each call.
     */
    private final AudioRecordHelper recordHelper = AudioRecordHelper.getInstance();

    /**
     * guardDelegate holds the ListenerRegistry that getRecordOperations returns, and
     * listenerRegistry holds the GuardViewDelegate that getActivityRecordHelper returns.
     */
    private final RecordServiceProvider.RecordOperations guardDelegate = new ListenerRegistry();
    private final RecordServiceProvider.EventReporter trackDelegate = new TrackDelegate();
    /**
     * Constructing GuardViewDelegate reads the helper's guard view, so that read happens when this
     * service is instantiated.
     */
    private final RecordServiceProvider.ActivityRecordHelper listenerRegistry = new GuardViewDelegate();

    /**
     * Registers itself with the recorder's status object lazily: as a RecordListener when the
     * first event listener arrives, and as a StatusListener when the first status callback
     * arrives. It unregisters each role when its set becomes empty. resume and start both call
     * startRecording.
     */
    private static class ListenerRegistry implements AudioRecorder.RecordListener, AudioRecorder.StatusListener,
            RecordServiceProvider.RecordOperations {
        /**
         * Sets backed by ConcurrentHashMap can be iterated while listeners are added or removed,
         * without ConcurrentModificationException. Adding a listener that is already present
         * changes nothing.
         */
        private Set<RecordServiceProvider.RecordEventListener> eventListeners =
                Collections.newSetFromMap(new ConcurrentHashMap<RecordEventListener, Boolean>());
        private Set<RecordServiceProvider.StatusCallback> statusCallbacks =
                Collections.newSetFromMap(new ConcurrentHashMap<StatusCallback, Boolean>());


        @Override
        public boolean isActive() {
            return AudioRecordHelper.getInstance().isRecording();
        }

        @Override
        public void resume() {
            AudioRecordHelper.getInstance().startRecording();
        }

        @Override
        public void pause() {
            AudioRecordHelper.getInstance().pauseRecording();
        }

        @Override
        public void start() {
            AudioRecordHelper.getInstance().startRecording();
        }

        @Override
        public void addEventListener(RecordServiceProvider.RecordEventListener eventListener) {
            // isFirst is taken before the add. Adding A to an empty set gives true, so the
            // registry registers. Adding B, or adding A again, gives false, so it is not
            // registered twice.
            boolean isFirst = eventListeners.isEmpty();
            eventListeners.add(eventListener);

            // register with the recorder only once, when the first listener arrives
            if (isFirst) {
                AudioRecordHelper.getInstance().getRecordStatus().addListener((AudioRecorder.RecordListener) this);
            }
        }

        @Override
        public void removeEventListener(RecordServiceProvider.RecordEventListener eventListener) {
            eventListeners.remove(eventListener);

            // Unregisters whenever the set is empty after the remove, including when the removed
            // listener was never added.
            if (eventListeners.isEmpty()) {
                AudioRecordHelper.getInstance().getRecordStatus().removeListener((AudioRecorder.RecordListener) this);
            }
        }


        @Override
        public void addStatusCallback(RecordServiceProvider.StatusCallback callback) {
            // Status callbacks are tracked apart from event listeners, so each listener role is
            // registered with the recorder independently.
            boolean isFirst = statusCallbacks.isEmpty();
            statusCallbacks.add(callback);

            if (isFirst) {
                AudioRecordHelper.getInstance().getRecordStatus().addListener((AudioRecorder.StatusListener) this);
            }
        }

        @Override
        public void removeStatusCallback(RecordServiceProvider.StatusCallback callback) {
            statusCallbacks.remove(callback);
            if (statusCallbacks.isEmpty()) {
                AudioRecordHelper.getInstance().getRecordStatus().removeListener((AudioRecorder.StatusListener) this);
            }
        }

        @Override
        public void startListeners() {
            // Calls onResume, not onStart, on each listener; notifyStarted is the method that
            // calls onStart.
            for (RecordServiceProvider.RecordEventListener listener : eventListeners) {
                listener.onResume();
            }
        }

        @Override
        public void stopListeners() {
            for (RecordServiceProvider.RecordEventListener listener : eventListeners) {
                listener.onStop();
            }
        }

        @Override
        public void notifyStarted() {
            for (RecordServiceProvider.RecordEventListener listener : eventListeners) {
                listener.onStart();
            }
        }

        @Override
        public void notifyPaused() {
            for (RecordServiceProvider.RecordEventListener listener : eventListeners) {
                listener.onPause();
            }
        }

        @Override
        public void onStatusChanged(int status) {
            // Passes the int status unchanged to every registered callback.
            for (RecordServiceProvider.StatusCallback callback : statusCallbacks) {
                callback.onStatus(status);
            }
        }
    }

    /**
     * Each report overload maps, by its number of arguments, to the matching TrackUtil method.
     */
    private static class TrackDelegate implements RecordServiceProvider.EventReporter {

        @Override
        public void report(int event) {
            TrackUtil.trackType(event);
        }

        @Override
        public void report(int event, String param) {
            TrackUtil.trackTypeParam(event, param);
        }

        @Override
        public void report(int event, String param, String extra) {
            TrackUtil.trackTypeParamExtra(event, param, extra);
        }

        @Override
        public void report(int event, String param, String extra, String param2) {
            TrackUtil.trackFull(event, param, extra, param2);
        }
    }

    private static class GuardViewDelegate implements RecordServiceProvider.ActivityRecordHelper {
        /**
         * The guard view reference is read once, when this delegate is constructed.
         */
        private final GuardIconAttachHelper guardView = AudioRecordHelper.getInstance().getGuardView();

        @Override
        public void onActivityDestroyed(Activity activity) {
            guardView.detachGuardIcon(activity);
        }

        @Override
        public void showPopup(Activity activity, PopupPosition position) {
            // The position is passed through to the guard view, which attaches the icon with that
            // configuration.
            guardView.attachGuardIconWithConfig(activity, position);
        }

        @Override
        public void onActivityCreated(Activity activity) {
            guardView.attachGuardIcon(activity);
        }
    }

    @Override
    public void requestProvider(ProviderCallback callback) {
        // Hands the caller's callback to the helper's init, which decides when and how it is
        // invoked.
        recordHelper.init(callback);
    }

    @Override
    public RecordServiceProvider.RecordOperations getRecordOperations() {
        return guardDelegate;
    }

    @Override
    public RecordServiceProvider.AudioRecordConfig getAudioRecordConfig() {
        return AudioRecordHelper.getInstance().getRecordConfig();
    }

    @Override
    public RecordServiceProvider.AbstractRecordTask getRecordTask() {
        return AudioRecordHelper.getInstance().getRecorder();
    }

    @Override
    public RecordServiceProvider.EventReporter getEventReporter() {
        return trackDelegate;
    }

    @Override
    public RecordServiceProvider.ActivityRecordHelper getActivityRecordHelper() {
        return listenerRegistry;
    }

    @Override
    public ServingStatus getServing() {
        return AudioRecordHelper.getInstance().getServingState();
    }

    @Override
    public boolean isRecording() {
        return AudioRecordHelper.getInstance().isRecording();
    }

    @Override
    public void release() {
        LogService.getInstance().info("confirm acme protocol, auto start off.");

        // stop all
        RecordServiceProvider.AbstractRecordTask recordTask = getRecordTask();
        // Nothing happens when the task is not ready. end runs before reset, so the task is
        // stopped before its state is cleared.
        if (recordTask.isReady()) {
            recordTask.end();

            recordTask.reset();
        }
    }

    @Override
    public void startRecord(Activity activity, String orderId) {
        // Does not touch the recorder; it only passes the activity and order id to
        // ShareHelper.share.
        ShareHelper.share(activity, orderId);
    }

    /**
     * The provider the registry binds to {@link RecordServiceProvider}.
     */
    public static RecordServiceProvider getInstance() {
        // Does not construct this class; each call asks the foundation registry's ServiceLoader
        // for the RecordServiceProvider binding.
        return com.didichuxing.foundation.registry.ServiceLoader.load(RecordServiceProvider.class).get();
    }
}
