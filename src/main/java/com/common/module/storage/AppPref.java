/*
 * Holds one AppPref bound to the application context and reads and writes a single private
 * preferences file through it. getInstance builds a new instance when the application context
 * differs from the held one. Writes use apply, which updates memory at once and saves to disk
 * later.
 */
package com.common.module.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings in one SharedPreferences file. getValue/setValue are overloaded by the
 * default's type: boolean, int or String.
 */
public class AppPref {
    private static final String PREF_NAME = "app_pref";
    private static AppPref instance;
    private final Context appContext;
    private final SharedPreferences preferences;

    private AppPref(Context appContext) {
        this.appContext = appContext;
        this.preferences = appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns the instance bound to the application context; a new application (as in a new
     * test) gets a new instance.
     */
    public static synchronized AppPref getInstance(Context context) {
        // Falls back to the given context when it has no application context.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.appContext != app) {
            instance = new AppPref(app);
        }
        return instance;
    }

    /**
     * A key must be read with the type it was written with, or SharedPreferences throws
     * ClassCastException; e.g. getValue(key, 0) on a stored boolean fails.
     */
    public boolean getValue(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public int getValue(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public String getValue(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void setValue(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void setValue(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void setValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
