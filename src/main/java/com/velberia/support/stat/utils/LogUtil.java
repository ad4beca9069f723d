/*
 * Sends messages to android.util.Log under a single tag, filling "{}" placeholders with the
 * arguments in order. Only the e methods log unconditionally; the others write only after
 * setOut(true), since out starts false.
 */
package com.velberia.support.stat.utils;

import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LogUtil {
    private static boolean out = false;
    private static String tag = "dw-android-sdk";

    public static void setOut(boolean print) {
        out = print;
    }

    public static void d(String msg, Object... obs) {
        if (out) {
            Log.d(tag, replace(msg, obs));
        }
    }

    public static void v(String msg, Object... obs) {
        if (out) {
            Log.v(tag, replace(msg, obs));
        }
    }

    public static void i(String msg, Object... obs) {
        if (out) {
            Log.i(tag, replace(msg, obs));
        }
    }

    /**
     * A call such as e(msg, ex) binds to the Throwable overload below, because it is the more
     * specific varargs match, so the stack trace is logged.
     */
    public static void e(String msg, Object... obs) {
        Log.e(tag, replace(msg, obs));
    }

    public static void w(String msg, Object... obs) {
        if (out) {
            Log.w(tag, replace(msg, obs));
        }
    }

    public static void d(String msg, Throwable e, Object... obs) {
        if (out) {
            Log.d(tag, replace(msg, obs), e);
        }
    }

    public static void v(String msg, Throwable e, Object... obs) {
        if (out) {
            Log.v(tag, replace(msg, obs), e);
        }
    }

    public static void i(String msg, Throwable e, Object... obs) {
        if (out) {
            Log.i(tag, replace(msg, obs), e);
        }
    }

    public static void e(String msg, Throwable e, Object... obs) {
        Log.e(tag, replace(msg, obs), e);
    }

    public static void w(String msg, Throwable e, Object... obs) {
        if (out) {
            Log.w(tag, replace(msg, obs), e);
        }
    }

    /**
     * Example: ("ip {} port {}", "a", 80) gives "ip a port 80". Placeholders beyond the arguments
     * stay as "{}", extra arguments are ignored, and with no arguments the message is returned
     * untouched.
     */
    private static String replace(String str, Object... obs) {
        String res = str;
        try {
            if (obs != null && obs.length != 0) {
                String regex = "\\{\\}";
                Matcher m = Pattern.compile(regex).matcher(res);
                int count = 0;
                while (m.find()) {
                    if (count < obs.length) {
                        Object obj = obs[count];
                        String replacement;
                        if (obj instanceof String) {
                            replacement = (String) obj;
                        } else {
                            replacement = String.valueOf(obj);
                        }
                        // quoteReplacement keeps "$" and "\" in arguments literal. replaceFirst
                        // hits the leftmost remaining placeholder, while m counts the placeholders
                        // of the original message.
                        res = res.replaceFirst(regex, Matcher.quoteReplacement(replacement));
                    }
                    count++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }
}
