/*
 * Stores and reads values in the private sp_data preferences file and picks the typed accessor by
 * runtime class. put goes by the value's class and get by the default's class, so a key must be
 * read back with a default of the same type it was written with.
 */
package com.galtefen.basemoudle.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.galtefen.basemoudle.BaseApplication;

/**
 * App settings and small saved values. get returns a value of the default's type.
 */
public class SPUtil {

    private static SharedPreferences sp() {
        return BaseApplication.getInstance().getSharedPreferences("sp_data", Context.MODE_PRIVATE);
    }

    public static void put(String key, Object object) {
        SharedPreferences.Editor editor = sp().edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else {
            // Anything else, including Double and null, is stored as its String.valueOf text; null
            // becomes the text "null".
            editor.putString(key, String.valueOf(object));
        }
        // apply writes to disk in the background, but get sees the new value at once.
        editor.apply();
    }

    public static Object get(String key, Object defaultObject) {
        SharedPreferences sp = sp();
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        return sp.getString(key, (String) defaultObject);
    }
}
