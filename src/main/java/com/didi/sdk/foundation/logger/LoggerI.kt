/*
 * Declares the logging contract the app codes against. The methods fall into three groups: the
 * plain levels, the *d variants and one method per topic. All of them take the same nullable tag,
 * message and throwable, so a caller may pass null for any of them. initLoggerConfig is the only
 * setup call and returns a LogConfig, and clearExpired is the only call that takes no message.
 */
package com.didi.sdk.foundation.logger

import android.content.Context

/**
 * The app's logger: console lines, lines that also go to the main log file (the *d variants),
 * and lines for the per-topic files (push, loc, login, net, record, test).
 */
interface LoggerI {

    fun initLoggerConfig(context: Context, config: LogConfig): LogConfig

    fun v(tag: String?, msg: String?, e: Throwable?)

    fun d(tag: String?, msg: String?, e: Throwable?)

    fun i(tag: String?, msg: String?, e: Throwable?)

    fun w(tag: String?, msg: String?, e: Throwable?)

    fun e(tag: String?, msg: String?, e: Throwable?)

    fun vd(tag: String?, msg: String?, e: Throwable?)

    fun dd(tag: String?, msg: String?, e: Throwable?)

    fun id(tag: String?, msg: String?, e: Throwable?)

    fun wd(tag: String?, msg: String?, e: Throwable?)

    fun ed(tag: String?, msg: String?, e: Throwable?)

    /**
     * sd has no plain counterpart among v, d, i, w and e.
     */
    fun sd(tag: String?, msg: String?, e: Throwable?)

    fun push(tag: String?, msg: String?, e: Throwable?)

    fun loc(tag: String?, msg: String?, e: Throwable?)

    fun login(tag: String?, msg: String?, e: Throwable?)

    fun net(tag: String?, msg: String?, e: Throwable?)

    fun record(tag: String?, msg: String?, e: Throwable?)

    fun recordService(tag: String?, msg: String?, e: Throwable?)

    fun test(tag: String?, msg: String?, e: Throwable?)

    /**
     * Drops log files not written for longer than the upload interval.
     */
    fun clearExpired()
}
