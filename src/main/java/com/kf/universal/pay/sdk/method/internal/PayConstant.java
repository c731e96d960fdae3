/*
 * Holds integer result codes in the nested ResultCode class, each constant named after its own
 * value, so CODE_182 equals 182, the type FinPayMethod returns. ResultCode is not static, but its
 * compile-time constants can still be read as PayConstant.ResultCode.CODE_126 without an instance.
 */
package com.kf.universal.pay.sdk.method.internal;

/**
 * Constants for pay
 *
 */
public class PayConstant {

    public class ResultCode {
        public static final int CODE_126 = 126;
        public static final int CODE_127 = 127;
        public static final int CODE_128 = 128;
        public static final int CODE_133 = 133;
        public static final int CODE_134 = 134;
        public static final int CODE_194 = 194;
        public static final int CODE_170 = 170;
        public static final int CODE_171 = 171;
        public static final int CODE_172 = 172;
        public static final int CODE_173 = 173;
        public static final int CODE_308 = 308;
        public static final int CODE_408 = 408;
        public static final int CODE_118 = 118;
        public static final int CODE_182 = 182;
    }
}
