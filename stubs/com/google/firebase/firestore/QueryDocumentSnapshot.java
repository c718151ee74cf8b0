// Stand-in for Cloud Firestore (not served): one document; toObject sets the class's fields of
// the same names, as the real mapper does through a no-argument constructor.
package com.google.firebase.firestore;

import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Iterator;

public class QueryDocumentSnapshot {

    private final JSONObject fields;

    QueryDocumentSnapshot(JSONObject fields) {
        this.fields = fields;
    }

    /**
     * A number or boolean field comes back as its text here, while the real getString throws when
     * the value is not a string.
     */
    public String getString(String field) {
        return fields.has(field) ? fields.optString(field) : null;
    }

    public <T> T toObject(Class<T> type) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T object = constructor.newInstance();
            for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Field field = findField(type, key);
                if (field == null) {
                    continue;
                }
                field.setAccessible(true);
                Class<?> fieldType = field.getType();
                if (fieldType == boolean.class || fieldType == Boolean.class) {
                    field.set(object, fields.getBoolean(key));
                } else if (fieldType == int.class || fieldType == Integer.class) {
                    field.set(object, fields.getInt(key));
                } else if (fieldType == long.class || fieldType == Long.class) {
                    field.set(object, fields.getLong(key));
                } else {
                    field.set(object, fields.getString(key));
                }
            }
            return object;
        } catch (Exception e) {
            throw new IllegalArgumentException("Could not map document onto " + type.getName(), e);
        }
    }

    private static Field findField(Class<?> type, String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }
}
