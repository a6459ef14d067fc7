/*
 * Runs DebugSendIntentReceiver under Robolectric, sending its action as a broadcast and idling the
 * main looper so the receiver runs before the checks. One test expects a mail that carries the
 * push log in its text and the device log as a file-provider attachment. The other blocks the log
 * location and expects an error toast and no started activity.
 */
package eu.ralravik.RalraVik_cz.utils.debug;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DebugSendIntentReceiverTest {

    private static final Intent SEND = new Intent("eu.ralravik.lsdebugap.debug.send.eu.ralravik.RalraVik_cz_plus");

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void broadcastMailsTheDeviceLogAndThePushLog() throws Exception {
        DebugSendIntentReceiver receiver = new DebugSendIntentReceiver();
        // The direct call runs the receiver once before the push line is logged; clearing the
        // activity it started leaves only the broadcast's mail to check below.
        receiver.onReceive(app, SEND);
        shadowOf(app).clearNextStartedActivities();
        receiver.pushLogger.log("push received");

        app.sendBroadcast(SEND);
        shadowOf(Looper.getMainLooper()).idle();

        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"debug@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("LOGCAT from eu.ralravik.RalraVik_cz_plus", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("push received"));
        Uri log = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://eu.ralravik.RalraVik_cz_plus.fileprovider/log/eu.ralravik.RalraVik_cz_plus.logcat", log.toString());
        // Delimiting on the start-of-input anchor makes Scanner return the whole attached file as
        // one token.
        String text = new Scanner(app.getContentResolver().openInputStream(log)).useDelimiter("\\A").next();
        assertTrue(text.contains("I/ActivityManager("));
    }

    @Test
    public void unwritableLogShowsErrorToastAndSendsNothing() throws Exception {
        // A plain file named log takes the place the log folder would need, so saving the debug
        // output fails.
        new File(app.getFilesDir(), "log").createNewFile();
        app.sendBroadcast(SEND);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Error while saving debug!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
