package com.alvonia.insight.utils;

import com.alvonia.insight.enums.FileTypes;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Writes objects as JSON from their public fields, and reads flat objects back.
 */
public class JsonUtils {

    /**
     * The file type tells which record the object is written for; every type is written the same
     * way. Null fields are left out. Returns "" when the object cannot be written.
     */
    public static String toJson(FileTypes fileType, Object object) {
        try {
            return toJsonValue(object).toString();

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static Object toJsonValue(Object value) throws JSONException, IllegalAccessException {
        if (value == null) {
            return JSONObject.NULL;
        }
        if ((value instanceof String) || (value instanceof Number) || (value instanceof Boolean)) {
            return value;
        }
        if ((value instanceof Character) || (value instanceof Enum)) {
            return value.toString();
        }
        if (value.getClass().isArray()) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < Array.getLength(value); i++) {
                array.put(toJsonValue(Array.get(value, i)));
            }
            return array;
        }

        JSONObject json = new JSONObject();
        for (Field field : value.getClass().getFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && (field.get(value) != null)) {
                json.put(field.getName(), toJsonValue(field.get(value)));
            }
        }
        return json;
    }

    /**
     * Fills a new object of the class (it needs a public no-argument constructor) from the
     * JSON's values for its public String, number, boolean and enum fields. Returns null when
     * the text is no JSON object or a value does not fit.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> T fromJson(String text, Class<T> type) {
        try {
            JSONObject json = new JSONObject(text);
            T object = type.newInstance();

            for (Field field : type.getFields()) {
                if (Modifier.isStatic(field.getModifiers()) || !json.has(field.getName())) {
                    continue;
                }
                Class<?> t = field.getType();
                String name = field.getName();

                if (t == String.class) {
                    field.set(object, json.getString(name));
                } else if ((t == int.class) || (t == Integer.class)) {
                    field.set(object, json.getInt(name));
                } else if ((t == long.class) || (t == Long.class)) {
                    field.set(object, json.getLong(name));
                } else if ((t == double.class) || (t == Double.class)) {
                    field.set(object, json.getDouble(name));
                } else if ((t == float.class) || (t == Float.class)) {
                    field.set(object, (float) json.getDouble(name));
                } else if ((t == boolean.class) || (t == Boolean.class)) {
                    field.set(object, json.getBoolean(name));
                } else if (t.isEnum()) {
                    field.set(object, Enum.valueOf((Class) t, json.getString(name)));
                }
            }
            return object;

        } catch (Exception e) {
            return null;
        }
    }
}
