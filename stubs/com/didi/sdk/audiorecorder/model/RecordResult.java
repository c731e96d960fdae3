/*
 * Stand-in for the recorder SDK's record result (com.didi.sdk.audiorecorder.model): one finished
 * audio file.
 */
package com.didi.sdk.audiorecorder.model;

import java.io.File;

public final class RecordResult {

    public final File file;
    public final long durationMillis;

    public RecordResult(File file, long durationMillis) {
        this.file = file;
        this.durationMillis = durationMillis;
    }
}
