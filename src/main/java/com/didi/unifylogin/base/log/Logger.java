/*
 * Holder-idiom singleton that tags each message with a LoginSDK prefix and passes it to the
 * printer LogManager returns, silently dropping it when that printer is null.
 */
package com.didi.unifylogin.base.log;

import com.didi.unifylogin.base.manager.LogManager;

/**
 * 规范日志
 */
public final class Logger {

    private Logger() {

    }

    public static Logger getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private final static Logger instance = new Logger();
    }

    /**
     * Synchronized, so calls through this instance print one at a time.
     */
    public synchronized void log(String msg) {

        LogPrinter printer = LogManager.getPrinter();

        if (printer != null) {
            printer.print("[ LoginSDK ] " + msg);
        }
    }

}
