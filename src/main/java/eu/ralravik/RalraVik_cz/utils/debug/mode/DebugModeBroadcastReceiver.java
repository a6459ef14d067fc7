/*
 * Turns the shared debug-mode flag on or off from a broadcast. The flag is turned on only when the
 * separate debug app is installed and the intent carries a true enable extra. In every other case
 * it is turned off, and each change is logged at DEBUG level.
 */
package eu.ralravik.RalraVik_cz.utils.debug.mode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import eu.ralravik.core.logger.Kocka;
import eu.ralravik.core.logger.Level;
import eu.ralravik.core.logger.LogCallback;
import eu.ralravik.core.logger.LogManager;

public class DebugModeBroadcastReceiver extends BroadcastReceiver {

    public static final String INTENT_DEBUG_MODE_ENABLED = "INTENT_DEBUG_MODE_ENABLED";
    public static final String DEBUG_APP_PACKAGE = "eu.ralravik.lsdebugapp";

    /**
     * A null package manager counts as not installed. Otherwise, NameNotFoundException from the
     * lookup means the app is absent.
     */
    private boolean isDebugAppInstalled(PackageManager pm) {
        if(pm == null) {
            return false;
        }

        try {
            pm.getPackageInfo(DEBUG_APP_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

     /**
      * Each call registers a new instance for the action, so calling it twice gives two receivers
      * that both update the flag.
      */
     public static void register(Context context) {
        context.registerReceiver(new DebugModeBroadcastReceiver(), new IntentFilter("eu.ralravik.lsdebugap.debug.mode.eu.ralravik.RalraVik_cz_plus"));
    }

    @Override
    public void onReceive(final Context context, Intent intent) {

        // A missing extra defaults to false, so a broadcast without it disables debug mode even
        // when the debug app is installed.
        if(!isDebugAppInstalled(context.getPackageManager()) || !intent.getBooleanExtra(INTENT_DEBUG_MODE_ENABLED, false)) {
            Kocka.log(Level.DEBUG, new LogCallback() {
                @Override
                public void onEnabled(LogManager logManager) {
                    logManager.log("Debug mode disabled");
                }
            });
            DebugModeHolder.getInstance().setEnabled(false);
            return;
        }

        Kocka.log(Level.DEBUG, new LogCallback() {
            @Override
            public void onEnabled(LogManager logManager) {
                logManager.log("Debug mode enabled");
            }
        });
        DebugModeHolder.getInstance().setEnabled(true);
    }

}
