/*
 * Sends error messages to the Android error log, but only while the static enabled flag is set.
 */
package com.brivodex.log;

import android.util.Log;

public final class AppLog {

    public static boolean enabled = false;

    public static void logError(String tag, String message) {
        if (enabled) {
            Log.e(tag, message);
        }
    }
}
