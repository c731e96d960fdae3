/*
 * Declares integer codes for the serving flow; only the values are defined here.
 */
package com.didi.sdk.business.api.serving.state;

/**
 * 服务流程 Code 接口 定义
 */
public interface ServingCode {
    int CODE_1 = 1;
    int CODE_2 = 2;
    int CODE_4 = 4;
    int CODE_5 = 5;
    int CODE_7 =7;
    int CODE_8 = 8;
    int CODE_11 = 11;
    int CODE_12 = 12;
    int CODE_2011 = 2011;
}
