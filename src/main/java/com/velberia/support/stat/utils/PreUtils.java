/*
 * Stores and reads typed values in one SharedPreferences file named by PREFERENCE_NAME, opened
 * through the context held by FrequentAgent.mConf. Until that configuration and its context are
 * set, getSharedPreferences returns null, so writes do nothing and reads return the caller's
 * default. Each write opens a fresh editor and commits synchronously. Any exception is logged
 * through LogUtil.e rather than thrown. Keys from all callers, including DNSCache's per-domain
 * entries, share one namespace.
 */
package com.velberia.support.stat.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.velberia.support.stat.config.FrequentAgent;

public final class PreUtils {
    private static final String PREFERENCE_NAME = "support.stat";

    public static SharedPreferences getSharedPreferences() {
        SharedPreferences res = null;
        // The file is looked up again on each call; MODE_MULTI_PROCESS makes Android recheck it
        // for changes written by other processes.
        if (FrequentAgent.mConf != null && FrequentAgent.mConf.getContext() != null) {
            res = FrequentAgent.mConf.getContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        }
        return res;
    }

    /**
     * commit blocks until the value is written and returns a success flag, which is ignored here.
     */
    public static void putInt(String name, int value) {
        try {
            SharedPreferences preferences = getSharedPreferences();
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt(name, value);
                editor.commit();
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage(), e);
        }
    }

    /**
     * If the key holds a value of another type, SharedPreferences throws ClassCastException; it is
     * caught and the default is returned.
     */
    public static int getInt(String name, int defaultValue) {
        int value = defaultValue;
        try {
            SharedPreferences preferences = getSharedPreferences();
            if (preferences != null) {
                value = preferences.getInt(name, defaultValue);
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage(), e);
        }
        return value;
    }

    /**
     * Passing a null value removes the key instead of storing null.
     */
    public static void putString(String name, String value) {
        try {
            SharedPreferences preferences = getSharedPreferences();
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(name, value);
                editor.commit();
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage(), e);
        }
    }

    /**
     * A null default is allowed and is returned when the key is absent or holds another type.
     */
    public static String getString(String name, String defaultValue) {
        String value = defaultValue;
        try {
            SharedPreferences preferences = getSharedPreferences();
            if (preferences != null) {
                value = preferences.getString(name, defaultValue);
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage(), e);
        }
        return value;
    }

    public static void putBoolean(String name, boolean value) {
        try {
            SharedPreferences preferences = getSharedPreferences();
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean(name, value);
                editor.commit();
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage(), e);
        }
    }

    /**
     * Follows the same type rule as getInt: a stored non-boolean under this key gives the default.
     */
    public static boolean getBoolean(String name, boolean defaultValue) {
        boolean value = defaultValue;
        try {
            SharedPreferences preferences = getSharedPreferences();
            if (preferences != null) {
                value = preferences.getBoolean(name, defaultValue);
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage(), e);
        }
        return value;
    }

    public static void putLong(String name, long value) {
        try {
            SharedPreferences preferences = getSharedPreferences();
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putLong(name, value);
                editor.commit();
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage(), e);
        }
    }

    /**
     * A value stored with putInt is not read back as a long; the ClassCastException yields the
     * default.
     */
    public static long getLong(String name, long defaultValue) {
        long value = defaultValue;
        try {
            SharedPreferences preferences = getSharedPreferences();
            if (preferences != null) {
                value = preferences.getLong(name, defaultValue);
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage(), e);
        }
        return value;
    }

    /**
     * Removes every key in the file, cached DNS entries included.
     */
    public static void clear() {
        try {
            SharedPreferences preferences = getSharedPreferences();
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.clear();
                editor.commit();
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage(), e);
        }
    }

    /**
     * An absent key leaves the file unchanged, though a commit still runs.
     */
    public static void remove(String key) {
        try {
            SharedPreferences preferences = getSharedPreferences();
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.remove(key);
                editor.commit();
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage(), e);
        }
    }

}
