package app.common.log;

import android.util.Log;

/**
 * Writes to android.util.Log at the level asked, under a default tag where none is given.
 */
public final class Logger {
    /**
     * Tag used by every method that takes no tag of its own.
     */
    public static final String TAG = "App";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * Levels as LogModule documents them: 1 debug, 2 verbose, 3 info, 4 error, 5 warn, 6 visual
     * analysis (written at info, as any other level).
     */
    public static void log(int level, String msg) {
        // Only 1, 2, 4 and 5 pick another level; 3, 6 and any other number, such as 0 or 7, reach
        // the default branch.
        switch (level) {
            case 1: debug(msg); break;
            case 2: verbose(msg); break;
            case 4: error(msg); break;
            case 5: warn(msg); break;
            default: info(msg);
        }
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void verbose(String msg) {
        Log.v(TAG, msg);
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    /**
     * Writes a long text, such as a response body, at debug level.
     */
    public static void dump(String text) {
        // String.valueOf writes a null text as the word "null".
        Log.d(TAG, String.valueOf(text));
    }

    public static void logObject(String tag, String msg, Object extra) {
        // The extra is joined by string concatenation, so a null extra prints as "null".
        Log.i(tag, msg + " " + extra);
    }
}
