/*
 * Checks that SoundManagerFactory.create, given mounted external storage whose public
 * notifications folder is owner-only, returns a manager and widens that folder to read and execute
 * for group and others.
 */
package eu.ralravik.RalraVik_cz.utils.notification.sound;

import static org.junit.Assert.*;

import android.os.Environment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.PosixFilePermissions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SoundManagerFactoryTest {

    @Test
    public void createMakesTheNotificationsFolderReadableForAll() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Path notifications = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_NOTIFICATIONS).toPath();
        Files.createDirectories(notifications);
        // Starting from rwx------ makes the later check fail unless create itself adds the group
        // and other read and execute bits; this needs a POSIX file system on the test host.
        Files.setPosixFilePermissions(notifications, PosixFilePermissions.fromString("rwx------"));

        assertNotNull(SoundManagerFactory.create(RuntimeEnvironment.getApplication()));
        assertTrue(Files.getPosixFilePermissions(notifications).containsAll(
                PosixFilePermissions.fromString("r-xr-xr-x")));
    }
}
