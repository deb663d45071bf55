/*
 * Static read and write helpers for a private SharedPreferences file named after the package plus
 * "_RatingManagerPrefs"; a package com.example uses com.example_RatingManagerPrefs. Missing keys
 * read as false or 0. Writes use apply(), which updates the in-memory values at once and saves to
 * disk in the background.
 */
package app.rating;

import android.content.Context;
import android.content.SharedPreferences;

class RatingPrefs {

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_" + "RatingManagerPrefs", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        return getPrefs(context).getBoolean(key, false);
    }

    public static int getInt(Context context, String key) {
        return getPrefs(context).getInt(key, 0);
    }

    public static long getLong(Context context, String key) {
        return getPrefs(context).getLong(key, 0);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences prefs = getPrefs(context);
        prefs.edit()
                .putBoolean(key, value)
                .apply();
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences prefs = getPrefs(context);
        prefs.edit()
                .putInt(key, value)
                .apply();
    }

    public static void putLong(Context context, String key, long value) {
        SharedPreferences prefs = getPrefs(context);
        prefs.edit()
                .putLong(key, value)
                .apply();
    }

}
