/*
 * Holds the one active config that every Logger reads on each write. getLogger just pairs a tag
 * with a file name, so loggers made before init start writing once init runs.
 */
package com.didi.sdk.logging;

import android.content.Context;

import java.io.File;

/**
 * Hands out the file loggers. {@link #init} sets where and how they write, and drops log files
 * older than the retention time.
 */
public final class LoggerFactory {

    static volatile LoggerConfig config;

    private static final String DEFAULT_FILE = "main";

    private LoggerFactory() {
    }

    public static void init(Context context, LoggerConfig loggerConfig) {
        config = loggerConfig;
        File[] files = loggerConfig.logDir == null ? null : loggerConfig.logDir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Every file in logDir counts, backups included; with a one-day retention, a file
                // last changed 25 hours ago is deleted.
                if (System.currentTimeMillis() - file.lastModified() > loggerConfig.retentionMillis) {
                    file.delete();
                }
            }
        }
    }

    public static Logger getLogger(String name) {
        return getLogger(name, DEFAULT_FILE);
    }

    public static Logger getLogger(String name, String fileName) {
        return new Logger(name, fileName);
    }
}
