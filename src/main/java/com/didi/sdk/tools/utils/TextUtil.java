/*
 * Holds a null-safe emptiness check for any CharSequence, giving the same result as
 * StringUtils.isEmpty.
 */
package com.didi.sdk.tools.utils;

/**
 * Text checks shared by the modules.
 */
public final class TextUtil {

    private TextUtil() {
    }

    /**
     * True for null and for text of length 0; blank text is not empty.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
