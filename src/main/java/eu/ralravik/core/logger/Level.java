/*
 * Log levels mapped to android.util.Log priorities for Log.println.
 */
package eu.ralravik.core.logger;

import android.util.Log;

public enum Level {
    DEBUG(Log.DEBUG), INFO(Log.INFO);

    final int priority;

    Level(int priority) {
        this.priority = priority;
    }
}
