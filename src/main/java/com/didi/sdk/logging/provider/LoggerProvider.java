/*
 * Singleton that hands out loggers by passing names and tags to LoggerFactory, and reports INFO as
 * its fixed level. The JVM builds INSTANCE once, when getInstance first loads InstanceHolder.
 */
package com.didi.sdk.logging.provider;

import com.didi.sdk.logging.Level;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.logging.Logger;

public class LoggerProvider {
    private static final class InstanceHolder {
        private static final LoggerProvider INSTANCE = new LoggerProvider();
    }

    public static LoggerProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public Logger getLogger(String name) {
        return LoggerFactory.getLogger(name);
    }

    public Logger getLogger(String name, String tag) {
        return LoggerFactory.getLogger(name, tag);
    }

    public Level getLevel() {
        return Level.INFO;
    }
}
