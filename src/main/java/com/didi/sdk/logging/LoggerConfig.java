/*
 * An immutable snapshot made by Builder, whose package-private fields Logger and LoggerFactory
 * read directly. Defaults log INFO and above, keep the console off and set no log directory, so
 * nothing reaches a file until logDir is given.
 */
package com.didi.sdk.logging;

import java.io.File;

/**
 * Settings of the file logs: where they go, from which level, how large a file grows and how
 * long files are kept.
 */
public final class LoggerConfig {

    /**
     * Supplies a value that may change while the app runs (version, channel).
     */
    public interface Supplier {
        String get();
    }

    final Level level;
    final String appName;
    /**
     * Compared with the file's length plus the new line's characters before each write.
     */
    final long maxFileSize;
    /**
     * Age since last modification after which LoggerFactory.init deletes a file in logDir.
     */
    final long retentionMillis;
    final boolean consoleLogEnabled;
    final File logDir;
    final Supplier versionSupplier;
    final Supplier channelSupplier;

    private LoggerConfig(Builder builder) {
        level = builder.level;
        appName = builder.appName;
        maxFileSize = builder.maxFileSize;
        retentionMillis = builder.retentionMillis;
        consoleLogEnabled = builder.consoleLogEnabled;
        logDir = builder.logDir;
        versionSupplier = builder.versionSupplier;
        channelSupplier = builder.channelSupplier;
    }

    public static final class Builder {

        private Level level = Level.INFO;
        private String appName = "";
        /**
         * Length plus line can't exceed Long.MAX_VALUE, so the size check never passes.
         */
        private long maxFileSize = Long.MAX_VALUE;
        /**
         * Likewise, no file can be older than Long.MAX_VALUE milliseconds, so init deletes none.
         */
        private long retentionMillis = Long.MAX_VALUE;
        private boolean consoleLogEnabled;
        /**
         * Null leaves Logger writing to the console only and init deleting nothing.
         */
        private File logDir;
        /**
         * Empty suppliers leave version and channel blank in a new file's header.
         */
        private Supplier versionSupplier = () -> "";
        private Supplier channelSupplier = () -> "";

        /**
         * A debug build also logs to the console.
         */
        public Builder debug(boolean debug) {
            // OR-ed in, so debug(false) keeps an earlier consoleLogEnabled(true), while a later
            // consoleLogEnabled(false) turns output off even after debug(true).
            this.consoleLogEnabled |= debug;
            return this;
        }

        public Builder level(Level level) {
            this.level = level;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder maxFileSize(long maxFileSize) {
            this.maxFileSize = maxFileSize;
            return this;
        }

        public Builder retentionMillis(long retentionMillis) {
            this.retentionMillis = retentionMillis;
            return this;
        }

        /**
         * Lines are written as they are logged; the callers already log off the main thread.
         */
        public Builder syncCollectEnabled(boolean enabled) {
            return this;
        }

        /**
         * No tracker is linked in this app, so there is nothing to collect into.
         */
        public Builder trackerCollectEnabled(boolean enabled) {
            return this;
        }

        public Builder consoleLogEnabled(boolean enabled) {
            this.consoleLogEnabled = enabled;
            return this;
        }

        public Builder logDir(File logDir) {
            this.logDir = logDir;
            return this;
        }

        /**
         * The cache directory is not used: lines go straight into the log directory.
         */
        public Builder cacheDir(File cacheDir) {
            return this;
        }

        public Builder versionSupplier(Supplier supplier) {
            this.versionSupplier = supplier;
            return this;
        }

        public Builder channelSupplier(Supplier supplier) {
            this.channelSupplier = supplier;
            return this;
        }

        /**
         * The config takes the builder's values at this moment, so later builder calls don't
         * change it; the suppliers themselves are kept and called for each new file.
         */
        public LoggerConfig build() {
            return new LoggerConfig(this);
        }
    }
}
