package com.didi.sdk.foundation.logger;

import java.io.File;

/**
 * Configuration of the logging SDK, implemented by the host.
 */

@com.didichuxing.foundation.spi.annotation.Service
public interface LogConfig {

    /**
     * the semantic version name of the app
     */
    String getVersionName();

    /**
     * the logical app name
     */
    String getAppName();

    /**
     * the distribution channel of this build
     */
    String getChannel();

    /**
     * the cache directory, which is used to write log cache files
     */
    File getCacheDirectory();

    /**
     * the directory which is used to store compressed log files that will be uploaded
     */
    File getLogDirectory();

    /**
     * get text describing the given throwable
     */
    String getStackTraceText(Throwable e);

    /**
     * true if app is in debug mode, false in production mode
     */
    boolean isDebug();

    /**
     * the maximum size of a log file
     */
    long getMaxFileSize();

    /**
     * how long log files should be kept in cache directory. unit: millisecond
     */
    long getRetentionMillis();

    /**
     * how often cached log files should be uploaded. unit: millisecond
     */
    long getUploadIntervalMillis();
}
