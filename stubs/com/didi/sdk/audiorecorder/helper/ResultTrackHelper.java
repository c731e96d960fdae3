/*
 * Stand-in for the recorder SDK's result tracking hook (com.didi.sdk.audiorecorder.helper).
 */
package com.didi.sdk.audiorecorder.helper;

import com.didi.sdk.audiorecorder.model.RecordResult;

public final class ResultTrackHelper {

    private ResultTrackHelper() {
    }

    public interface TrackListener {

        void onResult(RecordResult result);

        void onError(RecordResult result, int netCode, Throwable throwable);
    }
}
