/*
 * Static wrappers over SharedPreferences. Strings go to the default preferences file and ints to a
 * named file, and every write uses apply, so it is saved in the background.
 */
package com.selvoro.emojikeyboard;

import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceManager;

/**
 * Settings shared by the theme screens and the keyboard.
 */
public class PreferenceHelper {
    private static final String KEY_KEYBOARD_LAYOUT = "pref_keyboard_layout";

    public static void putString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    /** Null where nothing is stored, except the keyboard layout, which starts at theme "0". */
    public static String getString(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(key, KEY_KEYBOARD_LAYOUT.equals(key) ? "0" : null);
    }

    public static void putInt(Context context, String prefsName, String key, int value) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static int getCustomColorBlackInt(Context context, String prefsName, String key) {
        // Black is returned until a custom colour is saved, so choosing theme 101 first shows
        // black.
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt(key, Color.BLACK);
    }
}
