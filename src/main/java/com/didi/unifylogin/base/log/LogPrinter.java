/*
 * Single-method sink to which Logger hands each tagged log message.
 */
package com.didi.unifylogin.base.log;

/**
 * 日志打印接口
 */
public interface LogPrinter {
    void print(String msg);
}
