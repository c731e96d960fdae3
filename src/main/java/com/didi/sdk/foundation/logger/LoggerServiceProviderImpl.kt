package com.didi.sdk.foundation.logger

/**
 * The logger the app provides to LogService: console lines in debug builds, and the log files
 * that SlaveLogger writes once its config is set.
 */
class LoggerServiceProviderImpl : SlaveLogger()
