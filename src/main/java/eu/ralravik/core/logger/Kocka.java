package eu.ralravik.core.logger;

import android.util.Log;

public final class Kocka {

    private static final String TAG = "Kocka";

    public static void log(final Level level, LogCallback callback) {
        // The callback receives a LogManager and decides whether to log. Each message goes to the
        // Android log under tag "Kocka" at the level's priority.
        callback.onEnabled(message -> Log.println(level.priority, TAG, message));
    }

    /**
     * The crash-reporting service is not rebuilt here: this writes to the Android log like {@link #log}.
     */
    public static void logToCrashlytics(Level level, LogCallback callback) {
        log(level, callback);
    }
}
