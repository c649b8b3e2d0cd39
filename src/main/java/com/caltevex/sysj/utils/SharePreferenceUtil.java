package com.caltevex.sysj.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to the app's settings file ("saveInfo"): flags such as "isckeck" (agreement
 * accepted, SDKs may start), "ISHXLN" (chat login done) and small values kept between screens.
 * Whole numbers are read back as stored, whether they were saved as int or long; a string never
 * saved reads as "", as its callers compare and pass it on.
 */
public class SharePreferenceUtil {
    public static final String NAME = "saveInfo";
    private final SharedPreferences sp;

    public SharePreferenceUtil(Context context) {
        sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public void saveSharedPreferences(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void saveSharedPreferenceString(String key, String value) {
        saveSharedPreferences(key, value);
    }

    public void saveSharedPreferences(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void saveSharedPreferences(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void saveSharedPreferences(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public String loadStringSharedPreference(String key) {
        return loadStringSharedPreference(key, "");
    }

    public String loadStringSharedPreference(String key, String defValue) {
        Object value = sp.getAll().get(key);
        return value == null ? defValue : String.valueOf(value);
    }

    public boolean loadBooleanSharedPreference(String key) {
        Object value = sp.getAll().get(key);
        return value instanceof Boolean && (Boolean) value;
    }

    /** The stored whole number, 0 when there is none. */
    public int loadIntSharedPreference(String key) {
        Object value = sp.getAll().get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    /** The stored whole number, 0 when there is none. */
    public Long loadLongSharedPreference(String key) {
        Object value = sp.getAll().get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }
}
