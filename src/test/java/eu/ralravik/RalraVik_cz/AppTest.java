/*
 * Robolectric tests of startup and two app-wide mechanisms. The first checks that the application
 * object is App, that the launcher intent opens EventListActivity, and that a queued activity task
 * waits while no activity is resumed, then runs exactly once. The second sends the debug-mode
 * broadcast with and without the debug package installed and reads DebugModeHolder after draining
 * the main looper.
 */
package eu.ralravik.RalraVik_cz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import eu.ralravik.RalraVik_cz.utils.debug.mode.DebugModeBroadcastReceiver;
import eu.ralravik.RalraVik_cz.utils.debug.mode.DebugModeHolder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void appStartsTheLauncherAndQueuedTasksWaitForAResumedActivity() {
        assertSame(app, App.getInstance());
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(EventListActivity.class.getName(), launcher.getComponent().getClassName());
        // setup() leaves the activity resumed; pause() clears the queue's resumed activity, so
        // addTask has to wait.
        ActivityController<EventListActivity> controller = Robolectric.buildActivity(EventListActivity.class, launcher).setup().pause();

        List<LsFragmentActivity> ranOn = new ArrayList<>();
        LsFragmentActivity.ActivityTaskQueue.addTask(ranOn::add);
        assertTrue(ranOn.isEmpty());
        controller.resume();
        // A second pause and resume shows that the task was removed after running, since ranOn
        // still holds exactly one entry.
        controller.pause().resume();
        assertEquals(List.of(controller.get()), ranOn);
    }

    @Test
    public void debugModeBroadcastSwitchesOnlyWithTheDebugAppInstalled() {
        Intent enable = new Intent("eu.ralravik.lsdebugap.debug.mode.eu.ralravik.RalraVik_cz_plus")
                .putExtra(DebugModeBroadcastReceiver.INTENT_DEBUG_MODE_ENABLED, true);
        app.sendBroadcast(enable);
        // Broadcast receivers run on the main looper, so it is idled before the flag is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(DebugModeHolder.getInstance().isEnabled());

        PackageInfo debugApp = new PackageInfo();
        debugApp.packageName = DebugModeBroadcastReceiver.DEBUG_APP_PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(debugApp);
        app.sendBroadcast(enable);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(DebugModeHolder.getInstance().isEnabled());

        // Sent without the extra, the broadcast is expected to turn the flag back off.
        app.sendBroadcast(new Intent(enable.getAction()));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(DebugModeHolder.getInstance().isEnabled());
    }
}
