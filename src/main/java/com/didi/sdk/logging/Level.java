/*
 * Logger ranks levels by declaration order and maps their ordinal onto logcat priorities.
 */
package com.didi.sdk.logging;

/**
 * Log levels in rising order; a logger writes the lines at or above its configured level.
 */
public enum Level {
    DEBUG, INFO, WARN, ERROR
}
