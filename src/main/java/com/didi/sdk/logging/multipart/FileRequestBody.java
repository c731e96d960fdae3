/*
 * Streams one byte range of a file as an OkHttp request body, so a large file can be sent in
 * several parts. The create factories reject a null file and default the media type to
 * multipart/form-data, and the one-argument form covers the whole file. OkHttp reads contentType
 * and contentLength, then calls writeTo, which reopens the file and copies exactly length bytes
 * starting at offset.
 */
package com.didi.sdk.logging.multipart;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.Buffer;
import okio.BufferedSink;

/**
 * 文件请求body，支持多段上传
 */
public class FileRequestBody extends RequestBody {
    private static final MediaType MEDIA_TYPE = MediaType.parse("multipart/form-data");
    private final File file;
    private final MediaType contentType;
    /**
     * Start position in bytes. For a 10 MB file sent in two parts, offset is 0 and then 5242880,
     * each with length 5242880.
     */
    private final long offset;
    private final long length;

    public FileRequestBody(MediaType contentType, File file, long offset, long length) {
        this.contentType = contentType;
        this.file = file;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public MediaType contentType() {
        return this.contentType;
    }

    @Override
    public long contentLength() {
        // Reports the slice size rather than the file size, matching the byte count that writeTo
        // sends.
        return this.length;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        RandomAccessFile randomAccessFile = null;
        Buffer buffer = new Buffer();
        try {
            randomAccessFile = new RandomAccessFile(file, "r");
            randomAccessFile.seek(offset);
            // The whole range is held in memory as one array, so length must fit in an int.
            byte[] content = new byte[(int) length];
            // The range is read in full; a file holding fewer bytes than length raises an
            // EOFException.
            randomAccessFile.readFully(content);
            buffer.write(content);
            sink.write(buffer, length);
        } finally {
            Util.closeQuietly(randomAccessFile);
            Util.closeQuietly(buffer);
        }
    }

    public static FileRequestBody create(final MediaType contentType, final File file, final long offset, final long length) {
        if (file != null) {
            return new FileRequestBody(contentType, file, offset, length);
        } else {
            throw new NullPointerException("content == null");
        }
    }

    public static FileRequestBody create(final File file, final long offset, final long length) {
        if (file != null) {
            return new FileRequestBody(MEDIA_TYPE, file, offset, length);
        } else {
            throw new NullPointerException("content == null");
        }
    }

    public static FileRequestBody create(final File file) {
        if (file != null) {
            return new FileRequestBody(MEDIA_TYPE, file, 0, file.length());
        } else {
            throw new NullPointerException("content == null");
        }
    }
}
