package com.lordemex.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * App settings in one SharedPreferences file. A value set with an expiry keeps its deadline
 * (System.currentTimeMillis based) under the key plus DEADLINE_SUFFIX; once that time has passed
 * the value is removed and reads return the default again.
 */
public class SPUtils {
    private static final String FILE_NAME = "sp_config";
    private static final String DEADLINE_SUFFIX = "_deadline";

    @SuppressLint("StaticFieldLeak")
    private static SPUtils sInstance;
    private final SharedPreferences sp;

    private SPUtils(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SPUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SPUtils(context);
        }
        return sInstance;
    }

    /**
     * Stores the value with no expiry; a deadline left by an earlier timed set is dropped.
     */
    public void setBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).remove(key + DEADLINE_SUFFIX).apply();
    }

    /**
     * Stores the value for expireSeconds seconds from now.
     */
    public void setBoolean(String key, boolean value, int expireSeconds) {
        long deadline = System.currentTimeMillis() + expireSeconds * 1000L;
        sp.edit().putBoolean(key, value).putLong(key + DEADLINE_SUFFIX, deadline).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        if (isExpired(key)) {
            sp.edit().remove(key).remove(key + DEADLINE_SUFFIX).apply();
            return defValue;
        }
        return sp.getBoolean(key, defValue);
    }

    private boolean isExpired(String key) {
        long deadline = sp.getLong(key + DEADLINE_SUFFIX, 0L);
        return deadline != 0L && System.currentTimeMillis() >= deadline;
    }
}
