/*
 * Wraps one private SharedPreferences file named by SP_NAME. Every method looks it up through the
 * application context, so any context works as the argument. Writes use apply(), which updates the
 * in-memory values at once and saves to disk in the background.
 */
package com.velberia.areyouokspeak.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide key-value store (login state, device id, flags) in one preferences file.
 */
public class SharedPreferencesUtil {

    private static final String SP_NAME = "are_you_ok_speak";

    private static SharedPreferences getSp(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }

    /**
     * defValue comes back only when the key is absent.
     */
    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    /**
     * Only presence counts, whatever the stored value.
     */
    public static boolean isContainKey(Context context, String key) {
        return getSp(context).contains(key);
    }

    /**
     * All removals share one editor and one apply, so they take effect together; keys that are
     * missing are ignored.
     */
    public static void remove(Context context, String... keys) {
        SharedPreferences.Editor editor = getSp(context).edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }
}
