/*
 * Stores typed values in SharedPreferences in two ways. The static read and write helpers open a
 * private file named after the key itself, so every key lives in its own file and a value is only
 * found by passing the same key to the matching read. Instances made by init hold a context and
 * bind one file through setSPName; any put or get made before a name is set uses its own key as
 * the file name and keeps that file for later calls. All writes go through apply, which updates
 * memory at once and saves to storage in the background.
 */
package com.caltevex.sysj.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Map;
import java.util.Set;

/**
 * ================================================
 * 1.描述：保存键值数据的类，底层是用{@link SharedPreferences}实现的
 * <pre>
 *     save: 保存数据的方法，我们需要知道保存数据的  key,  value
 *           getString(key, value);获取存储的数据，我们需要知道  key, 还有没有取到值的时候返回的 默认值 value,
 * ================================================
 */
public class SPUtils {

    /**
     * Name of the bound file; empty until setSPName or the first put or get fixes it.
     */
    private String spName;
    /**
     * Null until a non-empty name is set; while it is null, every instance accessor returns its
     * fallback.
     */
    private SharedPreferences sp;
    /**
     * Context used to open the file whenever setSPName changes the name.
     */
    private Context app;

    /**
     * 写入String类型的相关信息
     *
     * @param context
     * @param strKey
     * @param strValue
     */
    public static void writeStringInfo(Context context, String strKey,
                                       String strValue) {
        // strKey serves as both file name and key; writeStringInfo(ctx, "token", "a") creates a
        // file "token" that holds the single entry token=a.
        SharedPreferences.Editor shareDatas = context.getSharedPreferences(
                strKey, Context.MODE_PRIVATE).edit();
        shareDatas.putString(strKey, strValue);
        // apply returns before the storage write finishes, yet readStringInfo sees the new value
        // at once from memory.
        shareDatas.apply();
    }

    /**
     * 写取String类型的相关信息
     *
     * @param context
     * @param strKey
     * @return
     */
    public static String readStringInfo(Context context, String strKey) {
        SharedPreferences sharaData = context.getSharedPreferences(strKey,
                Context.MODE_PRIVATE);
        // Returns "" when the key was never written.
        return sharaData.getString(strKey, "");
    }

    /**
     * 写入Boolean类型的相关信息
     *
     * @param context
     * @param strKey
     * @param booleanValue
     */
    public static void writeBooleanInfo(Context context, String strKey, boolean booleanValue) {
        SharedPreferences.Editor shareDatas = context.getSharedPreferences(strKey, Context.MODE_PRIVATE).edit();
        shareDatas.putBoolean(strKey, booleanValue);
        shareDatas.apply();
    }

    /**
     * 写取Boolean类型的相关信息
     *
     * @param context
     * @param strKey
     * @return
     */
    public static boolean readBooleanInfo(Context context, String strKey) {
        // Defaults to false.
        return readBooleanInfo(context, strKey, false);
    }

    /**
     * 写取Boolean类型的相关信息
     *
     * @param context
     * @param strKey
     * @param defaultValue
     * @return
     */
    public static boolean readBooleanInfo(Context context, String strKey, boolean defaultValue) {
        SharedPreferences sharaData = context.getSharedPreferences(strKey,
                Context.MODE_PRIVATE);
        return sharaData.getBoolean(strKey, defaultValue);
    }

    /* **************************************************************************************** */
    /**
     * 写入long类型的相关信息
     *
     * @param context
     * @param strKey
     * @param longValue
     */
    public static void writeLongInfo(Context context, String strKey, long longValue) {
        SharedPreferences.Editor shareDatas = context.getSharedPreferences(
                strKey, Context.MODE_PRIVATE).edit();
        shareDatas.putLong(strKey, longValue);
        shareDatas.apply();
    }

    /**
     * 写取long类型的相关信息
     *
     * @param context
     * @param strKey
     * @return
     */
    public static long readLongInfo(Context context, String strKey, long... defaultLong) {
        SharedPreferences sharaData = context.getSharedPreferences(strKey,
                Context.MODE_PRIVATE);
        // With no extra argument the varargs array is empty, so the default is 0; an explicitly
        // passed null array also falls to 0 through the null check.
        return sharaData.getLong(strKey, (defaultLong != null && defaultLong.length > 0) ? defaultLong[0] : 0);
    }

    /**
     * 写入int类型的相关信息
     *
     * @param context
     * @param strKey
     * @param value
     */
    public static void writeIntInfo(Context context, String strKey, int value) {
        SharedPreferences.Editor shareDatas = context.getSharedPreferences(strKey, Context.MODE_PRIVATE).edit();
        shareDatas.putInt(strKey, value);
        shareDatas.apply();
    }

    /**
     * 写取int类型的相关信息
     *
     * @param context
     * @param strKey
     * @return
     */
    public static int readIntInfo(Context context, String strKey) {
        // Defaults to -1 when the key is absent.
        return readIntInfo(context, strKey, -1);
    }

    /**
     * 写取int类型的相关信息
     *
     * @param context
     * @param strKey
     * @return
     */
    public static int readIntInfo(Context context, String strKey, int defaultValue) {
        SharedPreferences sharaData = context.getSharedPreferences(strKey, Context.MODE_PRIVATE);
        return sharaData.getInt(strKey, defaultValue);
    }


    /**
     * 写入float类型的相关信息
     *
     * @param context
     * @param strKey
     * @param value
     */
    public static void writeFloatInfo(Context context, String strKey, int value) {
        // Stores value with putInt under strKey in the file named strKey, the same layout
        // writeIntInfo uses, so readIntInfo on that key returns it too.
        SharedPreferences.Editor shareDatas = context.getSharedPreferences(strKey, Context.MODE_PRIVATE).edit();
        shareDatas.putInt(strKey, value);
        shareDatas.apply();
    }

    /**
     * 写取float类型的相关信息
     *
     * @param context
     * @param strKey
     * @return
     */
    public static int readFloatInfo(Context context, String strKey) {
        // Delegates to readIntInfo with -1 as the default.
        return readIntInfo(context, strKey, -1);
    }

    /**
     * 写取float类型的相关信息
     *
     * @param context
     * @param strKey
     * @return
     */
    public static int readFloatInfo(Context context, String strKey, int defaultValue) {
        SharedPreferences sharaData = context.getSharedPreferences(strKey, Context.MODE_PRIVATE);
        return sharaData.getInt(strKey, defaultValue);
    }


    public static SPUtils init(Context context) {
        // Each call returns a new, unbound instance; two instances bound to the same name read and
        // write the same stored data.
        return new SPUtils(context);
    }

    private SPUtils(Context context) {
        app = context;
    }

    public SPUtils setSPName(String spName) {
        // Ignores an empty name and a repeat of the current name, so the file is reopened only
        // when the name really changes; returning this allows chains such as
        // SPUtils.init(ctx).setSPName("cfg").putInt("n", 1).
        if (!TextUtils.isEmpty(spName) && !TextUtils.equals(this.spName, spName)) {
            this.spName = spName;
            sp = app.getSharedPreferences(spName, Context.MODE_PRIVATE);
        }
        return this;
    }

    public SPUtils putInt(String key, int value) {
        // With no name yet, the key becomes the file name: init(ctx).putInt("count", 3) binds the
        // file "count", and a later putInt("size", 4) on the same instance also writes into
        // "count".
        if (TextUtils.isEmpty(spName)) setSPName(key);
        // Reached only when both the name and the key are empty, because setSPName ignores empty
        // names; the write is then skipped.
        if (sp == null) return this;
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.apply();
        return this;
    }

    public SPUtils putString(String key, String value) {
        if (TextUtils.isEmpty(spName)) setSPName(key);
        if (sp == null) return this;
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.apply();
        return this;
    }

    public SPUtils putBoolean(String key, boolean value) {
        if (TextUtils.isEmpty(spName)) setSPName(key);
        if (sp == null) return this;
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.apply();
        return this;
    }

    public SPUtils putFloat(String key, float value) {
        if (TextUtils.isEmpty(spName)) setSPName(key);
        if (sp == null) return this;
        SharedPreferences.Editor editor = sp.edit();
        editor.putFloat(key, value);
        editor.apply();
        return this;
    }

    public SPUtils putLong(String key, long value) {
        if (TextUtils.isEmpty(spName)) setSPName(key);
        if (sp == null) return this;
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        editor.apply();
        return this;
    }

    public SPUtils putStringSet(String key, Set<String> value) {
        if (TextUtils.isEmpty(spName)) setSPName(key);
        if (sp == null) return this;
        SharedPreferences.Editor editor = sp.edit();
        editor.putStringSet(key, value);
        editor.apply();
        return this;
    }

    public int getInt(String key, int... defaultValue) {
        if (TextUtils.isEmpty(spName)) setSPName(key);
        // Returns -1 both when unbound and when the key is missing and no default was passed;
        // getInt("n") gives -1, while getInt("n", 5) gives 5.
        if (sp == null) return -1;
        return sp.getInt(key, (defaultValue != null && defaultValue.length > 0) ? defaultValue[0] : -1);
    }

    @SafeVarargs
    public final Set<String> getStringSet(String key , Set<String> ... defaultValue){
        if (TextUtils.isEmpty(spName)) setSPName(key);
        // Returns null, not an empty set, when unbound or when the key is missing and no default
        // was passed.
        if (sp == null) return null;
        return sp.getStringSet(key, (defaultValue != null && defaultValue.length > 0) ? defaultValue[0] : null);
    }

    public String getString(String key,  String... defaultValue) {
        if (TextUtils.isEmpty(spName)) setSPName(key);
        // Falls back to "", which matches the default used when no default argument is given.
        if (sp == null) return "";
        return sp.getString(key, (defaultValue != null && defaultValue.length > 0) ? defaultValue[0] : "");
    }

    public float getFloat(String key, float... defaultValue) {
        if (TextUtils.isEmpty(spName)) setSPName(key);
        if (sp == null) return -1;
        return sp.getFloat(key, (defaultValue != null && defaultValue.length > 0) ? defaultValue[0] : -1);
    }

    public long getLong(String key, long... defaultValue) {
        if (TextUtils.isEmpty(spName)) setSPName(key);
        if (sp == null) return -1;
        return sp.getLong(key, (defaultValue != null && defaultValue.length > 0) ? defaultValue[0] : -1);
    }

    public boolean getBoolean(String key, boolean... defaultValue) {
        if (TextUtils.isEmpty(spName)) setSPName(key);
        if (sp == null) return false;
        return sp.getBoolean(key, (defaultValue != null && defaultValue.length > 0) ? defaultValue[0] : false);
    }

    /**
     * Unlike the getters it never calls setSPName, so on an instance that has not been bound yet
     * it returns null.
     */
    public Map<String, ?> getAll() {
        if (sp != null)
            return sp.getAll();
        return null;
    }

}
