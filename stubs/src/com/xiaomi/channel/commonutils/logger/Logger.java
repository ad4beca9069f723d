// Stand-in for the Xiaomi push utilities' com.xiaomi.channel.commonutils.logger.Logger
// (library not served): only the members PerfFileStore calls, logging through android.util.Log.
package com.xiaomi.channel.commonutils.logger;

import android.util.Log;

public class Logger {

    private static final String TAG = "xiaomi";

    public static void logMessage(String message) {
        Log.w(TAG, message);
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
