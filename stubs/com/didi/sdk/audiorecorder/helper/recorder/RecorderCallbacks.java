/*
 * Stand-in for the recorder SDK's callbacks (com.didi.sdk.audiorecorder.helper.recorder).
 */
package com.didi.sdk.audiorecorder.helper.recorder;

public final class RecorderCallbacks {

    private RecorderCallbacks() {
    }

    public interface RecordListener {

        void onStart();

        void onResume();

        void onPause();

        void onStop();
    }

    public interface ErrorListener {

        void onError(int errorCode);
    }

    public interface ResultCallback {

        void onResult(int requestCode);
    }
}
