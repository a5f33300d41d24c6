/*
 * Stores and reads single values in one private preferences file, choosing the typed put or get
 * from the runtime class of the value or default. A key must be written and read with the same
 * type, because SharedPreferences throws ClassCastException when a typed get meets a value of
 * another type.
 */
package com.calratra.photorecover.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences. The type of the default (String, Integer, Boolean, Float, Long)
 * says which type is read and written.
 */
public class SPUtils {
    private static final String FILE_NAME = "photo_recover";

    private static SharedPreferences sp() {
        return ContextUtils.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setParam(String key, Object object) {
        SharedPreferences.Editor editor = sp().edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type, including Double and null, is stored as its String.valueOf text, so
            // a null value is saved as the string "null".
            editor.putString(key, String.valueOf(object));
        }
        // apply updates memory at once and writes to disk in the background, so a getParam right
        // after this call already sees the new value.
        editor.apply();
    }

    public static Object getParam(String key, Object defaultObject) {
        SharedPreferences sp = sp();
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A default that is not one of the four boxed types is cast to String, so a Double default
        // throws ClassCastException. A null default returns null when the key is absent.
        return sp.getString(key, (String) defaultObject);
    }
}
