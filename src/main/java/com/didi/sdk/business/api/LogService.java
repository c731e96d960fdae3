/*
 * Routes every log call to one LoggerI, choosing the level by method and the tag by argument.
 * Calls without a tag use "Driver", except log(msg), which uses "App", and trace, which logs at
 * verbose under "Trace". put logs at info with the key as the tag.
 */
package com.didi.sdk.business.api;

import android.content.Context;

import com.didi.sdk.foundation.logger.LogConfig;
import com.didi.sdk.foundation.logger.LoggerI;
import com.didi.sdk.foundation.logger.LoggerServiceProviderImpl;

/**
 * The app's log facade: every module writes through it, tagged with the caller's tag, into the
 * logger the app provides (console in debug builds, and the main log file once it is set up).
 */
public final class LogService {

    private static final String TAG = "Driver";

    private static final LogService INSTANCE = new LogService();

    /**
     * Built with the singleton, so it exists before init, and calls made earlier still reach the
     * logger.
     */
    private final LoggerI logger = new LoggerServiceProviderImpl();

    private LogService() {
    }

    public static LogService getInstance() {
        return INSTANCE;
    }

    public void debug(String msg) {
        // Untagged calls share TAG, so they are found together under "Driver".
        logger.dd(TAG, msg, null);
    }

    public void info(String msg) {
        logger.id(TAG, msg, null);
    }

    public void info(String tag, String msg) {
        logger.id(tag, msg, null);
    }

    public void log(String tag, String msg) {
        // Same as info(tag, msg): log is only another name for the info level.
        info(tag, msg);
    }

    public void error(String tag, String msg) {
        logger.ed(tag, msg, null);
    }

    public void error(String tag, String msg, Throwable t) {
        logger.ed(tag, msg, t);
    }

    /**
     * Sets up the log files with the app's settings; until then lines only go to the console.
     */
    public void init(Context context, LogConfig config) {
        logger.initLoggerConfig(context, config);
    }

    public void warn(String msg) {
        logger.wd(TAG, msg, null);
    }

    public void debug(String msg, Throwable t) {
        logger.dd(TAG, msg, t);
    }

    public void error(String msg) {
        logger.ed(TAG, msg, null);
    }

    /**
     * A keyed record (such as a message the app received), written to the log under its key.
     */
    public void put(String key, String value) {
        // Example: put("push", body) writes body at info level under the tag "push".
        info(key, value);
    }

    public void verbose(String tag, String msg) {
        logger.vd(tag, msg, null);
    }

    /**
     * The logger writes each line as it comes, so nothing is held back to flush.
     */
    public void flush() {
    }

    public void info(String tag, String msg, Throwable t) {
        logger.id(tag, msg, t);
    }

    public void debug(String tag, String msg, Throwable t) {
        logger.dd(tag, msg, t);
    }

    public void error(String msg, Throwable t) {
        logger.ed(TAG, msg, t);
    }

    public void log(String tag, String msg, Throwable t) {
        // Info level, like log(tag, msg); the throwable goes to the logger with the line.
        logger.id(tag, msg, t);
    }

    public void log(String msg) {
        info("App", msg);
    }

    public void debug(String tag, String msg) {
        logger.dd(tag, msg, null);
    }

    public void warn(String tag, String msg) {
        logger.wd(tag, msg, null);
    }

    /**
     * A step of a flow, kept at the lowest level.
     */
    public void trace(String msg) {
        verbose("Trace", msg);
    }
}
