/*
 * Writes SDK messages to logcat under one tag: plain text at debug level, and throwables at error
 * level with their stack trace.
 */
package sdk.core;

import android.util.Log;

public class AdLogger {
    private static final String TAG = "sellevio";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void log(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }

    public static void log(String network, String adType, String event) {
        log(network + " " + adType + ": " + event);
    }
}
