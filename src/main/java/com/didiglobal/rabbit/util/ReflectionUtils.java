/*
 * Sets a field by name on an object through reflection, even a private one.
 */
package com.didiglobal.rabbit.util;

import java.lang.reflect.Field;

public class ReflectionUtils {
    public static void setField(String filedName, Object target, Object obj) {
        try {
            // getDeclaredField only searches the object's own runtime class, not its superclasses.
            Field field = target.getClass().getDeclaredField(filedName);
            field.setAccessible(true);
            field.set(target, obj);
            return;
        } catch (Exception exception) {
            // Any failure, such as a missing field or a wrong value type, is rethrown unchecked
            // with the field name in the message.
            throw new RuntimeException("updateFiled failed: filedName = " + filedName, exception);
        }
    }

}
