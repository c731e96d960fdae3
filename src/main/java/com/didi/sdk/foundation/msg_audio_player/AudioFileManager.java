/*
 * Maps a filename to a file under the app's private files dir, and reads, writes and deletes it
 * there. Every method goes through getFile, so the directory is created on first use.
 */
package com.didi.sdk.foundation.msg_audio_player;

import com.didi.sdk.business.api.ContextProviderService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The message voices kept on disk, one file a voice, in the app's files dir (msg_audio/).
 */
public final class AudioFileManager {

    private static final AudioFileManager INSTANCE = new AudioFileManager();

    private AudioFileManager() {
    }

    public static AudioFileManager getInstance() {
        return INSTANCE;
    }

    public File getFile(String filename) {
        File dir = new File(ContextProviderService.getInstance().getContext().getFilesDir(), "msg_audio");
        // Runs on every lookup and changes nothing when the directory already exists.
        dir.mkdirs();
        return new File(dir, filename);
    }

    /** The stored voice, or null when there is none. */
    public byte[] read(String filename) {
        File file = getFile(filename);
        if (!file.isFile()) {
            return null;
        }
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            // Unreadable and missing files both give null, so callers cannot tell them apart.
            return null;
        }
    }

    public void save(String filename, byte[] data) throws IOException {
        // FileOutputStream truncates, so a save replaces any earlier content under the same name.
        try (FileOutputStream out = new FileOutputStream(getFile(filename))) {
            out.write(data);
        }
    }

    public void deleteAudio(String filename) {
        getFile(filename).delete();
    }
}
