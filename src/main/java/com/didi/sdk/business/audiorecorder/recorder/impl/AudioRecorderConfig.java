/*
 * Points the recorder SDK at audio_record under the app's private files directory.
 */
package com.didi.sdk.business.audiorecorder.recorder.impl;

import com.didi.sdk.audiorecorder.AudioRecorderSpi;
import com.didi.sdk.business.api.ContextProviderService;

import java.io.File;

/**
 * The app's settings for the recorder SDK: recordings are kept in the app's files, under audio_record.
 */
public class AudioRecorderConfig implements AudioRecorderSpi {

    static final String RECORD_DIR = "audio_record";

    @Override
    public File getRecordDir() {
        // Builds a new File on each call and does not create the directory.
        return new File(ContextProviderService.getInstance().getContext().getFilesDir(), RECORD_DIR);
    }
}
