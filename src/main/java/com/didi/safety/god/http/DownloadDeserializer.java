/*
 * Deserializer that saves a response stream to the temp file GodManager supplies, creating parent
 * folders if needed. It copies in 102400-byte chunks until read returns -1, then closes the file
 * and returns whatever GodManager.recordFile yields for the file's absolute path.
 */
package com.didi.safety.god.http;

import com.didi.safety.god.manager.GodManager;
import com.didichuxing.foundation.codec.StreamDeserializer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

public class DownloadDeserializer extends StreamDeserializer implements Serializable {
    @Override
    public Object deserialize(InputStream inputStream) throws IOException {
        return saveStream(inputStream);
    }

    public Long saveStream(InputStream inputStream) throws IOException {
        File tempFile = GodManager.getInstance().getTempFile();
        if (!tempFile.getParentFile().exists()) {
            tempFile.getParentFile().mkdirs();
        }
        // If the file already exists, FileOutputStream still opens it for overwrite, so earlier
        // content is replaced rather than appended.
        tempFile.createNewFile();
        FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
        byte[] bArr = new byte[102400];
        while (true) {
            int read = inputStream.read(bArr);
            if (read == -1) {
                fileOutputStream.close();
                return GodManager.getInstance().recordFile(tempFile.getAbsolutePath());
            }
            // Only the bytes actually read are written, since the last chunk is usually shorter
            // than the buffer.
            fileOutputStream.write(bArr, 0, read);
        }
    }
}
