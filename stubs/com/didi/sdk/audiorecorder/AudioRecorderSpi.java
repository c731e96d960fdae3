/*
 * Stand-in for the recorder SDK's SPI (com.didi.sdk.audiorecorder, the app maker's own library, not
 * served by a registry): the app tells the recorder where its recordings are kept.
 */
package com.didi.sdk.audiorecorder;

import java.io.File;

public interface AudioRecorderSpi {

    /**
     * The directory the recorder writes its audio files to.
     */
    File getRecordDir();
}
