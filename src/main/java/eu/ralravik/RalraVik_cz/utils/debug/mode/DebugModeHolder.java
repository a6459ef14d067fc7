/*
 * Process-wide debug flag in one eagerly created instance; volatile, so a change on one thread is
 * seen by others.
 */
package eu.ralravik.RalraVik_cz.utils.debug.mode;

public class DebugModeHolder {

    private static final DebugModeHolder INSTANCE = new DebugModeHolder();

    private volatile boolean enabled;

    public static DebugModeHolder getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
