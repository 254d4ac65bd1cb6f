// Stand-in for Cloud Firestore's DocumentSnapshot: one document's fields from the JSON file, mapped
// onto a class's public setters or public fields.
package com.google.firebase.firestore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;

public class DocumentSnapshot {
    // null when the document does not exist
    private final JSONObject data;

    DocumentSnapshot(JSONObject data) {
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    /**
     * Null for an absent document. A value of the wrong type throws a RuntimeException, as
     * Firestore's mapper does; fields the class lacks are ignored.
     */
    public <T> T toObject(Class<T> valueType) {
        return data == null ? null : toBean(data, valueType);
    }

    private static <T> T toBean(JSONObject data, Class<T> type) {
        try {
            T bean = type.getDeclaredConstructor().newInstance();
            for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Method setter = findSetter(type, key);
                if (setter != null) {
                    setter.invoke(bean, convert(data.get(key), setter.getGenericParameterTypes()[0]));
                } else {
                    Field field = findField(type, key);
                    if (field != null)
                        field.set(bean, convert(data.get(key), field.getGenericType()));
                }
            }
            return bean;
        } catch (ReflectiveOperationException | JSONException e) {
            throw new RuntimeException("Could not deserialize object of type " + type.getName(), e);
        }
    }

    private static Method findSetter(Class<?> type, String key) {
        String name = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
        for (Method method : type.getMethods())
            if (method.getName().equals(name) && method.getParameterCount() == 1)
                return method;
        return null;
    }

    private static Field findField(Class<?> type, String key) {
        try {
            return type.getField(key);
        } catch (NoSuchFieldException e) {
            return null;
        }
    }

    /** Converts a JSON value to the given type; a List's elements take its generic element type. */
    private static Object convert(Object value, Type type) throws ReflectiveOperationException, JSONException {
        Class<?> raw = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        if (value == JSONObject.NULL)
            return null;
        if (raw == String.class && value instanceof String)
            return value;
        // Firestore throws for a number outside the int range; intValue here wraps it silently
        // instead.
        if ((raw == int.class || raw == Integer.class) && value instanceof Number)
            return ((Number) value).intValue();
        if ((raw == long.class || raw == Long.class) && value instanceof Number)
            return ((Number) value).longValue();
        if ((raw == double.class || raw == Double.class) && value instanceof Number)
            return ((Number) value).doubleValue();
        if ((raw == boolean.class || raw == Boolean.class) && value instanceof Boolean)
            return value;
        if ((raw == java.util.List.class || raw == ArrayList.class) && value instanceof JSONArray) {
            Type elementType = ((ParameterizedType) type).getActualTypeArguments()[0];
            JSONArray array = (JSONArray) value;
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++)
                list.add(convert(array.get(i), elementType));
            return list;
        }
        if (value instanceof JSONObject && !raw.isPrimitive())
            return toBean((JSONObject) value, raw);
        // Only String, int, long, double, boolean, List and nested beans are handled in this stub;
        // a Map, enum or Timestamp field throws here, whereas Firestore's mapper converts them.
        throw new RuntimeException("Failed to convert value of type " + value.getClass().getName() + " to " + raw.getName());
    }
}
