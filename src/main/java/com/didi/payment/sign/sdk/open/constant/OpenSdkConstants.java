/*
 * Holds numeric page codes as plain int constants in the nested PageCode class.
 */
package com.didi.payment.sign.sdk.open.constant;

public class OpenSdkConstants {
    public static class PageCode {
        public static final int PAGE_DEFAULT = 1;
        public static final int PAGE_SIGN_HOME = 13;
        public static final int PAGE_SIGN_LIST = 24;
        public static final int PAGE_AUTOPAY = 28;
    }
}
