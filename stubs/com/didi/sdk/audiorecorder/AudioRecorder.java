/*
 * Stand-in for the recorder SDK's recorder (com.didi.sdk.audiorecorder.AudioRecorder, the app maker's
 * own library, not served by a registry). It records the microphone through Android's MediaRecorder
 * into files under the directory the app's AudioRecorderSpi names (none bound: it cannot record),
 * one file per slice, and reports each finished file to the track listener. It has no upload
 * server: finished files stay on disk.
 */
package com.didi.sdk.audiorecorder;

import android.media.MediaRecorder;
import android.os.SystemClock;

import com.didi.sdk.audiorecorder.helper.ResultTrackHelper;
import com.didi.sdk.audiorecorder.helper.recorder.RecorderCallbacks;
import com.didi.sdk.audiorecorder.model.RecordResult;
import com.didichuxing.foundation.registry.ServiceLoader;

import org.json.JSONObject;

import java.io.File;

public final class AudioRecorder {

    /** Error code when the microphone cannot be opened. */
    public static final int ERROR_START = 5;

    private static final AudioRecorder INSTANCE = new AudioRecorder();

    private String appKey;
    private JSONObject params;
    private RecorderCallbacks.RecordListener recordListener;
    private RecorderCallbacks.ErrorListener errorListener;
    private RecorderCallbacks.ResultCallback resultCallback;
    private ResultTrackHelper.TrackListener trackListener;

    private MediaRecorder mediaRecorder;
    private File file;
    private long startedAt;
    private boolean paused;

    private AudioRecorder() {
    }

    public static AudioRecorder getInstance() {
        return INSTANCE;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setRecordListener(RecorderCallbacks.RecordListener listener) {
        this.recordListener = listener;
    }

    public void setErrorListener(RecorderCallbacks.ErrorListener listener) {
        this.errorListener = listener;
    }

    public void setResultCallback(RecorderCallbacks.ResultCallback callback) {
        this.resultCallback = callback;
    }

    public void setTrackListener(ResultTrackHelper.TrackListener listener) {
        this.trackListener = listener;
    }

    /**
     * The order ids and business the next files belong to.
     */
    public void updateParams(JSONObject params) {
        this.params = params;
    }

    /**
     * Starts recording, or resumes a paused one.
     */
    public synchronized void start() {
        if (mediaRecorder != null) {
            if (paused) {
                mediaRecorder.resume();
                paused = false;
                if (recordListener != null) {
                    recordListener.onResume();
                }
            }
            return;
        }
        if (!open()) {
            if (errorListener != null) {
                errorListener.onError(ERROR_START);
            }
            return;
        }
        if (recordListener != null) {
            recordListener.onStart();
        }
    }

    public synchronized void pause() {
        if (mediaRecorder == null || paused) {
            return;
        }
        mediaRecorder.pause();
        paused = true;
        if (recordListener != null) {
            recordListener.onPause();
        }
    }

    public synchronized void stop() {
        if (mediaRecorder == null) {
            return;
        }
        close();
        if (recordListener != null) {
            recordListener.onStop();
        }
    }

    /**
     * Closes the current file and goes on recording into a new one.
     */
    public synchronized void sliceAudioFile() {
        if (mediaRecorder == null) {
            return;
        }
        boolean wasPaused = paused;
        close();
        if (!open()) {
            if (errorListener != null) {
                errorListener.onError(ERROR_START);
            }
        } else if (wasPaused) {
            mediaRecorder.pause();
            paused = true;
        }
    }

    /**
     * Finished files would be uploaded here; with no upload server they stay in the record
     * directory.
     */
    public void resumeUpload() {
    }

    private boolean open() {
        AudioRecorderSpi spi = ServiceLoader.load(AudioRecorderSpi.class).get();
        File dir = spi == null ? null : spi.getRecordDir();
        if (dir == null || !dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        String orderIds = params == null ? "" : "_" + params.optJSONArray("orderId");
        file = new File(dir, appKey + "_" + System.currentTimeMillis() + orderIds.replaceAll("[^\\w]", "") + ".m4a");
        MediaRecorder recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            recorder.release();
            return false;
        }
        mediaRecorder = recorder;
        startedAt = SystemClock.elapsedRealtime();
        paused = false;
        return true;
    }

    private void close() {
        RecordResult result = new RecordResult(file, SystemClock.elapsedRealtime() - startedAt);
        RuntimeException failure = null;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            failure = e;
        } finally {
            mediaRecorder.release();
            mediaRecorder = null;
            paused = false;
        }
        if (trackListener != null) {
            if (failure != null) {
                trackListener.onError(result, -1, failure);
            } else {
                trackListener.onResult(result);
            }
        }
        if (resultCallback != null) {
            resultCallback.onResult(0);
        }
    }
}
