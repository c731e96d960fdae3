/*
 * String helpers that accept null: isEmpty treats null and "" alike but counts "  " as not empty,
 * isEqual counts two nulls as equal, and getString only reads a resource.
 */
package com.peltelin.driver.util;

public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static String getString(android.content.Context context, int resId) {
        return context.getString(resId);
    }

    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
