/*
 * Stand-in for the recorder SDK's listener types (com.didi.sdk.audiorecorder.helper.recorder.AudioRecorder):
 * what an observer of the recorder's events and status implements.
 */
package com.didi.sdk.audiorecorder.helper.recorder;

public final class AudioRecorder {

    private AudioRecorder() {
    }

    /**
     * The recorder's events: started, resumed, paused, stopped.
     */
    public interface RecordListener {

        void notifyStarted();

        void startListeners();

        void notifyPaused();

        void stopListeners();
    }

    public interface StatusListener {

        void onStatusChanged(int status);
    }
}
