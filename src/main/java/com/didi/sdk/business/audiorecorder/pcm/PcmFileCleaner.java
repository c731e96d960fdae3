/*
 * Deletes every file ending in .pcm directly inside the app's files/pcm directory; subdirectories
 * are not entered and a failed delete is ignored.
 */
package com.didi.sdk.business.audiorecorder.pcm;

import com.didi.sdk.business.api.ContextProviderService;

import java.io.File;

/**
 * Deletes the raw PCM captures a former run left in the app's files under pcm.
 */
public final class PcmFileCleaner {

    static final String PCM_DIR = "pcm";

    public void clean() {
        File[] files = new File(ContextProviderService.getInstance().getContext().getFilesDir(), PCM_DIR).listFiles();
        // listFiles gives null when the directory is absent or cannot be read, so there is nothing
        // to clean.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().endsWith(".pcm")) {
                file.delete();
            }
        }
    }
}
