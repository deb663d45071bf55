package com.google.firebase.database;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Part of the Firebase Realtime Database stand-in: turns values into the stored form and back. A bean is stored as
 * the map of its public getters (get/is), read back through its public setters; a PropertyName gives the property's
 * name, and members marked Exclude are left out.
 */
final class ValueMapper {
    private ValueMapper() {
    }

    /**
     * Null, String, Boolean, Long, Double, or a sorted map of those; empty maps are null.
     */
    static Object toStored(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Double) {
            return value;
        }
        // A Float is cut to a long here, so 2.5f is stored as 2; the library stores it as a
        // Double.
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        Map<String, Object> map = new TreeMap<>();
        try {
            if (value instanceof Map) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    // Keys of any type become strings here; the library accepts only String keys.
                    putStored(map, String.valueOf(entry.getKey()), entry.getValue());
                }
            } else {
                // Anything that is not a Map is read only through getters, so a List or array is
                // not stored as a list, and public fields, which the library also maps, are left
                // out.
                for (Method method : value.getClass().getMethods()) {
                    String name = propertyName(method, true);
                    if (name != null) {
                        putStored(map, name, method.invoke(value));
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Cannot store " + value.getClass(), e);
        }
        return map.isEmpty() ? null : map;
    }

    private static void putStored(Map<String, Object> map, String key, Object value) {
        Object stored = toStored(value);
        if (stored != null) {
            map.put(key, stored);
        }
    }

    /**
     * The stored value as type: numbers narrowed, maps copied, or a bean filled through its setters.
     */
    static Object convert(Object stored, Class<?> type) {
        if (stored instanceof Number) {
            Number number = (Number) stored;
            if (type == int.class || type == Integer.class) {
                return number.intValue();
            }
            if (type == long.class || type == Long.class) {
                return number.longValue();
            }
        }
        if (!(stored instanceof Map)) {
            return stored;
        }
        Map<?, ?> map = (Map<?, ?>) stored;
        try {
            if (type.isAssignableFrom(HashMap.class)) {
                Map<String, Object> copy = new HashMap<>();
                for (Map.Entry<?, ?> entry : map.entrySet()) {
                    copy.put((String) entry.getKey(), convert(entry.getValue(), Object.class));
                }
                return copy;
            }
            Object bean = type.getDeclaredConstructor().newInstance();
            for (Method method : type.getMethods()) {
                String name = propertyName(method, false);
                if (name != null && map.containsKey(name)) {
                    method.invoke(bean, convert(map.get(name), method.getParameterTypes()[0]));
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Cannot read " + type, e);
        }
    }

    /**
     * The property a public getter (or setter) maps, or null when it maps none.
     */
    private static String propertyName(Method method, boolean getter) {
        if (Modifier.isStatic(method.getModifiers()) || method.getDeclaringClass() == Object.class
                || method.isAnnotationPresent(Exclude.class)) {
            return null;
        }
        String name = method.getName();
        int prefix = 0;
        if (getter && method.getParameterCount() == 0 && method.getReturnType() != void.class) {
            prefix = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
        } else if (!getter && method.getParameterCount() == 1) {
            prefix = name.startsWith("set") ? 3 : 0;
        }
        if (prefix == 0 || name.length() == prefix) {
            return null;
        }
        PropertyName named = method.getAnnotation(PropertyName.class);
        return named != null ? named.value() : Character.toLowerCase(name.charAt(prefix)) + name.substring(prefix + 1);
    }
}
