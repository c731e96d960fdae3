/*
 * Declares three integer mode values: 0, 1 and 2.
 */
package com.didi.sdk.business.api.serving.state;

/**
 * 定义服务流程工作模式接口
 */
public interface ServingMode {
    int MODE_0 = 0;
    int MODE_1 = 1;
    int MODE_2 = 2;
}
