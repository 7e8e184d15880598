/*
 * Stores and reads typed values in a single private preferences file. get and put pick the
 * SharedPreferences getter or setter by the runtime class of the default or value. So a key
 * written as an Integer must be read back with an Integer default, since SharedPreferences does
 * not convert between types.
 */
package app.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file; values are read back in the type of the default given.
 */
public final class SharedPrefs {
    private static final String FILE_NAME = "app_prefs";

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static Object get(Context ctx, String key, Object defaultValue) {
        SharedPreferences sp = prefs(ctx);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // Any other default, for example a Double 1.5, is read as the string "1.5"; a null default
        // reads as null.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void put(Context ctx, String key, Object value) {
        SharedPreferences.Editor editor = prefs(ctx).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Types other than the four above are stored as their toString text. A null value goes
            // to putString, which removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk in the background, so put returns before the file is written; a get
        // right after already sees the new value in memory.
        editor.apply();
    }

    public static String getString(Context ctx, String key, String defaultValue) {
        return prefs(ctx).getString(key, defaultValue);
    }

    public static void remove(Context ctx, String key) {
        prefs(ctx).edit().remove(key).apply();
    }
}
