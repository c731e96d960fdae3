/*
 * Sends log calls to Android logcat, to named log files through LoggerFactory, or to both, and
 * writes files on a background thread. initLoggerConfig stores the config and sets up
 * LoggerFactory. Before it runs, _config is null and the console methods still print; after it,
 * console output follows isDebug. The "d"-suffixed methods do both, while sd, push, loc, net,
 * record, recordService and test only write to the file named in each call. login holds messages
 * while the config's channel is empty and writes them out on the first call that finds a channel;
 * clearExpired prunes and rotates the log directory.
 */
package com.didi.sdk.foundation.logger

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.didi.sdk.logging.LoggerFactory
import com.didi.sdk.tools.utils.ThreadUtils
import java.io.File

open class SlaveLogger : LoggerI {
    private var _config: LogConfig? = null
    /**
     * Holds login messages already joined with their exception text. The tag is not kept, so
     * cached entries are written under the tag of the call that flushes them. Only login reads or
     * changes this list, on the caller's thread.
     */
    private val _tempLoginLog = ArrayList<String>()

    override fun initLoggerConfig(context: Context, config: LogConfig): LogConfig {
        _config = config
        // The level is fixed at DEBUG whatever the config says. The version and channel lambdas
        // capture config and read its fields when they are called, rather than copying the values
        // here.
        LoggerFactory.init(context, com.didi.sdk.logging.LoggerConfig.Builder()
            .debug(config.isDebug)
            .level(com.didi.sdk.logging.Level.DEBUG)
            .appName(config.appName)
            .maxFileSize(config.maxFileSize)
            .retentionMillis(config.retentionMillis)
            .syncCollectEnabled(true) //是否启用同步采集日志
            .trackerCollectEnabled(true) //是否启用tracker同步采集日志
            .consoleLogEnabled(config.isDebug) //是否启用控制台日志
            .logDir(config.logDirectory) //日志文件保存目录
            .cacheDir(config.cacheDirectory)
            .versionSupplier {
                //tracker Sdk版本号
                config.versionName
            }
            .channelSupplier {
                //tracker 渠道号
                config.channel
            }
            .build())
        return config
    }

    override fun v(tag: String?, msg: String?, e: Throwable?) {
        // A null _config counts as debug, so messages reach logcat even before initLoggerConfig. A
        // null tag is replaced with "default".
        if (_config == null || _config!!.isDebug) {
            Log.v(tag ?: "default", msg, e)
        }
    }

    override fun d(tag: String?, msg: String?, e: Throwable?) {
        if (_config == null || _config!!.isDebug) {
            Log.d(tag ?: "default", msg, e)
        }
    }

    override fun i(tag: String?, msg: String?, e: Throwable?) {
        if (_config == null || _config!!.isDebug) {
            Log.i(tag ?: "default", msg, e)
        }
    }

    override fun w(tag: String?, msg: String?, e: Throwable?) {
        if (_config == null || _config!!.isDebug) {
            Log.w(tag ?: "default", msg, e)
        }
    }

    override fun e(tag: String?, msg: String?, e: Throwable?) {
        if (_config == null || _config!!.isDebug) {
            Log.e(tag ?: "default", msg, e)
        }
    }

    override fun vd(tag: String?, msg: String?, e: Throwable?) {
        if (_config == null || _config!!.isDebug) {
            Log.v(tag ?: "default", msg, e)
        }
        // The file write does not depend on isDebug. performLog2sd writes VERBOSE through the file
        // logger's debug call.
        log2sd("default_main", tag ?: "default", msg, e, LOG_LEVEL_VERBOSE)
    }

    override fun dd(tag: String?, msg: String?, e: Throwable?) {
        if (_config == null || _config!!.isDebug) {
            Log.d(tag ?: "default", msg, e)
        }
        log2sd("default_main", tag ?: "default", msg, e, LOG_LEVEL_DEBUG)
    }

    override fun id(tag: String?, msg: String?, e: Throwable?) {
        if (_config == null || _config!!.isDebug) {
            Log.i(tag ?: "default", msg, e)
        }
        log2sd("default_main", tag ?: "default", msg, e, LOG_LEVEL_INFO)
    }

    override fun wd(tag: String?, msg: String?, e: Throwable?) {
        if (_config == null || _config!!.isDebug) {
            Log.w(tag ?: "default", msg, e)
        }
        log2sd("default_main", tag ?: "default", msg, e, LOG_LEVEL_WARNING)
    }

    override fun ed(tag: String?, msg: String?, e: Throwable?) {
        if (_config == null || _config!!.isDebug) {
            Log.e(tag ?: "default", msg, e)
        }
        log2sd("default_main", tag ?: "default", msg, e, LOG_LEVEL_ERROR)
    }

    override fun sd(tag: String?, msg: String?, e: Throwable?) {
        // Uses the default INFO level.
        log2sd("default_main", tag ?: "default", msg, e)
    }

    override fun push(tag: String?, msg: String?, e: Throwable?) {
        log2sd("push", tag ?: "default", msg, e)
    }

    override fun loc(tag: String?, msg: String?, e: Throwable?) {
        log2sd("loc", tag ?: "default", msg, e)
    }

    override fun login(tag: String?, msg: String?, e: Throwable?) {
        // TextUtils.isEmpty is true for a null channel, and _config?.channel is null before init,
        // so login calls made before init are cached too.
        if (TextUtils.isEmpty(_config?.channel)) {
            //channel空时，log缓存起来
            _tempLoginLog.add(concatLog(msg, e))
        } else {
            //先将缓存的log输出
            if (_tempLoginLog.isNotEmpty()) {
                // Cached entries are already joined strings, so they go through the overload that
                // does not join again. Each entry is queued as its own background task.
                _tempLoginLog.forEach {
                    log2sd("login", tag ?: "default", it)
                }
                // Clearing after the flush makes each cached message get written only once.
                _tempLoginLog.clear()
            }
            //channel非空时，直接输出
            log2sd("login", tag ?: "default", msg, e)
        }
    }

    override fun net(tag: String?, msg: String?, e: Throwable?) {
        log2sd("net", tag ?: "default", msg, e)
    }

    override fun record(tag: String?, msg: String?, e: Throwable?) {
        log2sd("record", tag ?: "default", msg, e)
    }

    override fun recordService(tag: String?, msg: String?, e: Throwable?) {
        log2sd("record_service", tag ?: "default", msg, e)
    }

    override fun test(tag: String?, msg: String?, e: Throwable?) {
        log2sd("test", tag ?: "default", msg, e)
    }

    override fun clearExpired() {
        if (_config == null) {
            return
        }
        val logDir = _config!!.logDirectory
        // The upload interval serves as the maximum file age. With 86,400,000 ms, a file last
        // changed two days ago is deleted.
        val expiredTime = _config!!.uploadIntervalMillis
        if (logDir != null && logDir.exists()) {
            if (logDir.isFile) {
                // Once the path is deleted, listFiles returns null, so nothing more happens in
                // this call.
                logDir.delete()
            }
            val list = logDir.listFiles()
            if (list != null && list.isNotEmpty()) {
                list.forEach { file ->
                    if (!file.isDirectory) {
                        //清除超过过期时间未被修改的日志文件
                        if (System.currentTimeMillis() - file.lastModified() > expiredTime) {
                            file.delete()
                        }
                        // For a file deleted just above, length() gives 0, so it skips the size
                        // check. The exists() check below also stops it from being renamed.
                        val currName = file.absolutePath
                        val size = file.length()
                        //超过10M的日志文件，重命名为以-1.txt结尾
                        if ((size / 1024) > (10 * 1024)) {
                            // The size is compared in whole KiB: 10,486,784 bytes gives 10241 >
                            // 10240, so the file is renamed. The suffix is added to the full path,
                            // so "a.txt" becomes "a.txt-1.txt". A file already ending in "-1.txt"
                            // is not renamed again, and an existing target is deleted first.
                            if (!currName.endsWith("-1.txt")) {
                                val destFile = File("$currName-1.txt")
                                if (destFile.exists() && destFile.isFile) {
                                    destFile.delete()
                                }
                                if (file.exists()) {
                                    file.renameTo(destFile)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 调用api，写入本地文件
     * @param msg
     */
    private fun log2sd(filename: String, tag: String, msg: String?, e: Throwable?, logLevel: Int = LOG_LEVEL_INFO) {
        // concatLog runs inside the background task, so it reads _config at the time of writing,
        // not at the time of the call.
        ThreadUtils.runInBackground({
            performLog2sd(filename, tag, concatLog(msg, e), logLevel)
        })
    }

    /**
     * 调用api，写入本地文件，不需要拼接异常
     * @param concatMsg
     */
    private fun log2sd(filename: String, tag: String, concatMsg: String, logLevel: Int = LOG_LEVEL_INFO) {
        // Takes a string already joined by concatLog, as used for flushing cached login messages.
        ThreadUtils.runInBackground({
            performLog2sd(filename, tag, concatMsg, logLevel)
        })
    }

    private fun concatLog(msg: String?, e: Throwable?): String {
        val eStr = if (e != null) {
            // The config's stack-trace text comes first, then localizedMessage. If both are null,
            // the exception adds nothing and the result is just msg.
            if (_config != null)
                _config!!.getStackTraceText(e) ?: getLocalizedErrorMessage(e)
            else
                getLocalizedErrorMessage(e)
        } else null
        // When an exception is present, its text is appended to msg after an "@" prefix. With no
        // exception the result is msg, or "" if msg is null.
        return (if (eStr != null) "@$eStr" else "").let {
            if (eStr != null) {
                "${msg ?: ""}$it"
            } else {
                "$it${msg ?: ""}"
            }
        }
    }

    /**
     * log2sd实现
     */
    private fun performLog2sd(fileName: String, tag: String, log: String, logLevel: Int = LOG_LEVEL_INFO) {
        // A logger is fetched on each write by tag and file name. VERBOSE, DEBUG and unknown codes
        // all go to debug().
        when (logLevel) {
            LOG_LEVEL_VERBOSE -> {
                LoggerFactory.getLogger(tag, fileName).debug(log)
            }
            LOG_LEVEL_DEBUG -> {
                LoggerFactory.getLogger(tag, fileName).debug(log)
            }
            LOG_LEVEL_INFO -> {
                LoggerFactory.getLogger(tag, fileName).info(log)
            }
            LOG_LEVEL_WARNING -> {
                LoggerFactory.getLogger(tag, fileName).warn(log)
            }
            LOG_LEVEL_ERROR -> {
                LoggerFactory.getLogger(tag, fileName).error(log)
            }
            else -> {
                LoggerFactory.getLogger(tag, fileName).debug(log)
            }
        }
    }

    private fun getLocalizedErrorMessage(e: Throwable?): String? {
        return e?.localizedMessage // e is nullable
    }

    companion object {
        /**
         * These are internal codes used only by performLog2sd; callers that omit a level get INFO.
         */
        private const val LOG_LEVEL_VERBOSE = 0
        private const val LOG_LEVEL_DEBUG = 1
        private const val LOG_LEVEL_INFO = 2
        private const val LOG_LEVEL_WARNING = 3
        private const val LOG_LEVEL_ERROR = 4
    }
}
