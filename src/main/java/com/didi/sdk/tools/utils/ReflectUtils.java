package com.didi.sdk.tools.utils;

import java.lang.reflect.Field;

/**
 * Reaches fields of an object that its classes do not open to the caller.
 */
public final class ReflectUtils {

    private ReflectUtils() {
    }

    /**
     * Sets the field of that name, declared by the object's class or one it extends; returns
     * whether one was set.
     */
    public static boolean setFieldValue(Object target, String name, Object value) {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                field.set(target, value);
                return true;
            } catch (NoSuchFieldException e) {
                // declared further up
            } catch (IllegalAccessException e) {
                return false;
            }
        }
        return false;
    }
}
