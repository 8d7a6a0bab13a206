/*
 * Writes to the Android log under one tag: errors at error level with their stack trace, values
 * and messages at debug level, with name and value joined without a separator.
 */
package reporting;

import android.util.Log;

/**
 * Writes errors and ad counter values to the log.
 */
public class ErrorReporter {

    private static final String TAG = "ErrorReporter";

    public static void report(Throwable throwable) {
        Log.e(TAG, "error", throwable);
    }

    public static void logValue(String name, int value) {
        Log.d(TAG, name + value);
    }

    public static void logMessage(String message) {
        Log.d(TAG, message);
    }
}
