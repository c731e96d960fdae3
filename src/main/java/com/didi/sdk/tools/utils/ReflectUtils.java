/*
 * Reads and writes a named field by reflection, searching from the target's class up through its
 * superclasses. Both public methods share findField, which also makes the field accessible. A
 * Class passed as target selects that class's static fields, which are used with a null instance.
 * A missing or inaccessible field gives false or null instead of an exception.
 */
package com.didi.sdk.tools.utils;

import java.lang.reflect.Field;

/**
 * Reaches fields of an object that its classes do not open to the caller.
 */
public final class ReflectUtils {

    private ReflectUtils() {
    }

    /**
     * Sets the field of that name, declared by the object's class or one it extends (a class as
     * the target: its static field); returns whether one was set.
     */
    public static boolean setFieldValue(Object target, String name, Object value) {
        Field field = findField(target, name);
        if (field == null) {
            return false;
        }
        try {
            // A value of the wrong type makes set throw IllegalArgumentException, which is not
            // caught here.
            field.set(target instanceof Class ? null : target, value);
            return true;
        } catch (IllegalAccessException e) {
            return false;
        }
    }

    /**
     * The value of the field of that name (a class as the target: its static field), or null when
     * there is no such field.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getField(Object target, String name) {
        Field field = findField(target, name);
        try {
            // The cast is unchecked, so a wrong T shows up as ClassCastException where the caller
            // assigns the result.
            return field == null ? null : (T) field.get(target instanceof Class ? null : target);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    private static Field findField(Object target, String name) {
        // The nearest declaration wins, so a subclass field hides one of the same name further up.
        // A null target throws NullPointerException here.
        for (Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
             type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // declared further up
            }
        }
        return null;
    }
}
