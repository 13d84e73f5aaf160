package com.cyrotec.app.mass.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Stand-in for the host app's reflection helper (outside this plug-in): reads a field by name.
 * Given a Class, its static field; given an object, the field of its class or a superclass.
 * Null when there is no such field.
 */
public class ReflectUtil {
    public static Object getFieldValue(Object target, String name) {
        boolean isStatic = target instanceof Class;
        for (Class<?> c = isStatic ? (Class<?>) target : target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(Modifier.isStatic(field.getModifiers()) ? null : target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException | IllegalArgumentException e) {
                return null;
            }
        }
        return null;
    }
}
