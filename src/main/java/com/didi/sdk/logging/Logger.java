/*
 * Each call reads LoggerFactory's current config, filters by level, may echo to logcat, then
 * appends a timestamped line to the tag's file. The file is opened and closed for each line, under
 * one shared lock.
 */
package com.didi.sdk.logging;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes the lines of one tag into one log file, <log dir>/<file name>.log. Before
 * {@link LoggerFactory#init} there is no log directory and lines go nowhere.
 */
public final class Logger {

    private final String tag;
    private final String fileName;

    Logger(String tag, String fileName) {
        this.tag = tag;
        this.fileName = fileName;
    }

    public void debug(String msg) {
        write(Level.DEBUG, msg);
    }

    public void info(String msg) {
        write(Level.INFO, msg);
    }

    public void warn(String msg) {
        write(Level.WARN, msg);
    }

    public void error(String msg) {
        write(Level.ERROR, msg);
    }

    private void write(Level level, String msg) {
        LoggerConfig config = LoggerFactory.config;
        // With no config yet there is no output at all, console included; at level WARN, debug and
        // info lines stop here.
        if (config == null || level.compareTo(config.level) < 0) {
            return;
        }
        if (config.consoleLogEnabled) {
            // Log.DEBUG plus ordinal gives logcat priorities 3 to 6 for DEBUG through ERROR.
            Log.println(Log.DEBUG + level.ordinal(), tag, String.valueOf(msg));
        }
        if (config.logDir == null) {
            return;
        }
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                + " " + level + " [" + tag + "] " + msg + "\n";
        // One lock for every logger, since tags can share a file name, such as the default main.
        synchronized (LoggerFactory.class) {
            File file = new File(config.logDir, fileName + ".log");
            // With maxFileSize 1000, a 990-byte file plus a 20-character line is over the limit,
            // so the file moves aside first.
            if (file.length() + line.length() > config.maxFileSize) {
                // a full file becomes the one backup; the next line starts a new file
                file.renameTo(new File(config.logDir, fileName + ".1.log"));
            }
            // Read before writing, so a fresh file gets the header with app name, version and
            // channel.
            boolean created = !file.exists();
            if (!config.logDir.isDirectory() && !config.logDir.mkdirs()) {
                return;
            }
            try (Writer out = new FileWriter(file, true)) {
                if (created) {
                    out.write("# " + config.appName + " " + config.versionSupplier.get()
                            + " " + config.channelSupplier.get() + "\n");
                }
                out.write(line);
            } catch (IOException e) {
                Log.w("Logger", "cannot write " + file, e);
            }
        }
    }
}
