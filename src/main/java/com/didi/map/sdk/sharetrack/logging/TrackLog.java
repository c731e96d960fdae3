/*
 * Sends tagged log messages at four severity levels to two independent sinks. The first is the
 * Logger from LoggerFactory, which gets a message only at or above a threshold read once from
 * remote config when the class loads. The second is Android logcat, which gets every message while
 * a runtime flag is on. Each public entry point funnels into log, so one message may reach either
 * sink, both or neither.
 */
package com.didi.map.sdk.sharetrack.logging;

import android.util.Log;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.apollo.sdk.ApolloToggle;
import com.didichuxing.apollo.sdk.eightyoneqkkoiyv_2;

import java.io.CharArrayWriter;
import java.io.PrintWriter;

public class TrackLog {
    private static final String LOG_LEVEL_CONFIG_KEY = "KfShareTrackLog_bamai_log_level";

    /**
     * These equal Log.DEBUG through Log.ERROR, so the threshold test is a plain >= where a larger
     * number is more severe.
     */
    private static final int LEVEL_DEBUG = 3;
    private static final int LEVEL_INFO = 4;
    private static final int LEVEL_WARN = 5;
    private static final int LEVEL_ERROR = 6;

    // log adapter
    private static Logger logger = LoggerFactory.getLogger("logback", "maprouter2");

    // default report log level
    private static int logLevel;

    /**
     * False by default, so logcat stays silent until setAndroidLogEnabled(true); volatile so a
     * change made on one thread is seen by loggers on others.
     */
    private static volatile boolean androidLogEnabled;

    // report threshold from remote config
    static {
        ApolloToggle toggle = eightyoneqkkoiyv_2.eightyoneqkkoiyv(LOG_LEVEL_CONFIG_KEY);
        // If eightyonefukxue() is false the threshold stays LEVEL_INFO; with a level of 5, d and i
        // skip the Logger while w and e reach it.
        if (toggle.eightyonefukxue()) {
            logLevel = (int) toggle.getExperiment().getParam("level", LEVEL_INFO);
        } else {
            logLevel = LEVEL_INFO;
        }
    }

    public static void d(String tag, String msg) {
        log(LEVEL_DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        log(LEVEL_INFO, tag, msg);
    }

    public static void e(String tag, String msg) {
        log(LEVEL_ERROR, tag, msg);
    }

    public static void w(String tag, String msg) {
        log(LEVEL_WARN, tag, msg);
    }

    public static void logException(String tag, Throwable e) {
        // A null message is appended as the text "null" by Writer.append; the stack trace follows
        // in the same buffer so both go out as one error entry.
        CharArrayWriter writer = new CharArrayWriter();
        writer.append(e.getMessage());
        PrintWriter printWriter = new PrintWriter(writer);
        e.printStackTrace(printWriter);
        printWriter.close();
        log(LEVEL_ERROR, tag, writer.toString());
    }

    private static void log(int type, String tag, String msg) {
        switch (type) {
            case LEVEL_DEBUG:
                if (type >= logLevel) {
                    logger.debug("D/[" + tag + "] : " + msg);
                }

                if (androidLogEnabled) {
                    Log.d(tag, msg);
                }
                break;
            case LEVEL_INFO:
                if (type >= logLevel) {

                    logger.info("I/[" + tag + "] : " + msg);
                }

                if (androidLogEnabled) {
                    Log.i(tag, msg);
                }
                break;
            case LEVEL_WARN:
                if (type >= logLevel) {

                    logger.warn("W/[" + tag + "] : " + msg);
                }
                if (androidLogEnabled) {
                    Log.w(tag, msg);
                }
                break;
            case LEVEL_ERROR:
                if (type >= logLevel) {
                    logger.error("E/[" + tag + "] : " + msg);
                }
                if (androidLogEnabled) {
                    Log.e(tag, msg);
                }
                break;
        }
    }

    public static void setAndroidLogEnabled(boolean enabled) {
        androidLogEnabled = enabled;
    }
}
