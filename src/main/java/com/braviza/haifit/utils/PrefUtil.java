/*
 * Reads and writes typed values, one key per value, in a single private SharedPreferences file.
 */
package com.braviza.haifit.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preferences file for the whole app, whatever context is passed.
 */
public class PrefUtil {

    private static final String PREF_NAME = "haifit_pref";

    private static SharedPreferences getPreferences(Context context) {
        // The framework caches the instance for each name, so fetching it on every call costs
        // little.
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringValue(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static void setStringValue(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read straight after sees the new value.
        getPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * Reading a key with a type other than the one it was stored with throws ClassCastException,
     * so each key must keep one type.
     */
    public static long getLongValue(Context context, String key, long defValue) {
        return getPreferences(context).getLong(key, defValue);
    }

    public static void setLongValue(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    public static boolean getBooleanValue(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void setBooleanValue(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static int getIntValue(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public static void setIntValue(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }
}
