/*
 * Throws a RuntimeException with the given message when the object is null, and otherwise returns
 * it.
 */
package com.didiglobal.rabbit.util;

public class Preconditions {
    public static <T> T checkNotNull(T object, String str) {
        if (object == null) {
            throw new RuntimeException(str);
        }
        return object;
    }
}
