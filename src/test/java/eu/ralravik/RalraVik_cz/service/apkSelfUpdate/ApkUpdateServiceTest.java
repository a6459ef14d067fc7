/*
 * Robolectric tests of the self-update flow, driven through the update_config url that
 * UpdateConfigListener watches. A local HTTP server builds a small apk on demand from the
 * requested file name. Each test writes an address, takes the offer dialog, clicks a button and
 * polls the main looper for the outcome: an install intent, a deleted foreign apk, a failed
 * download with its id cleared, or the cancelled dialog staying latest. The last test covers
 * Common.compareVersions.
 */
package eu.ralravik.RalraVik_cz.service.apkSelfUpdate;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.sun.net.httpserver.HttpServer;

import eu.ralravik.RalraVik_cz.Common;
import eu.ralravik.RalraVik_cz.EventListActivity;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ApkUpdateServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final DownloadInfoStorageImpl storage = new DownloadInfoStorageImpl(app);
    private HttpServer server;

    @Before
    public void serveApks() throws Exception {
        // Port 0 lets the system pick a free port, which offer() reads back through getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The version is the text between the last underscore and .apk, so /RalraVik_2.0.apk
            // gives 2.0. A path that does not match, such as /missing, stays unchanged with its
            // leading slash, and the server answers 404.
            String name = exchange.getRequestURI().getPath().replaceAll(".*_([0-9.]*)\\.apk$", "$1");
            String packageName = exchange.getRequestURI().getPath().contains("other") ? "org.example.other" : app.getPackageName();
            byte[] apk = name.startsWith("/") ? null : apk(packageName, name);
            exchange.sendResponseHeaders(apk == null ? 404 : 200, apk == null ? -1 : apk.length);
            if (apk != null) {
                exchange.getResponseBody().write(apk);
            }
            exchange.close();
        });
        server.start();
        Robolectric.buildActivity(EventListActivity.class).setup();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Builds a real apk whose manifest has only the given package, that versionName and
     * versionCode 2, by running aapt against the host's framework-res.apk. Any failure aborts the
     * test as an AssertionError.
     */
    private byte[] apk(String packageName, String versionName) {
        try {
            File dir = Files.createTempDirectory("apk").toFile();
            File manifest = new File(dir, "AndroidManifest.xml");
            Files.writeString(manifest.toPath(), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\""
                    + packageName + "\" android:versionCode=\"2\" android:versionName=\"" + versionName + "\"/>");
            new ProcessBuilder("aapt", "package", "-M", manifest.getPath(), "-I",
                    "/usr/share/android-framework-res/framework-res.apk", "-F", dir + "/x.apk").inheritIO().start().waitFor();
            return Files.readAllBytes(new File(dir, "x.apk").toPath());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns the latest dialog straight after commit(), so it relies on the listener reacting,
     * and the offer appearing, before commit() returns.
     */
    private AlertDialog offer(String name) {
        app.getSharedPreferences("update_config", 0).edit()
                .putString("url", "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name).commit();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times at 20 ms, about ten seconds, idling the looper so that work posted
        // from the download thread runs.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private File apkFile() {
        return new File(app.getFilesDir(), "installation/app.apk");
    }

    @Test
    public void updateDownloadsAndInstallsTheOfferedApk() throws Exception {
        AlertDialog dialog = offer("RalraVik_2.0.apk");
        assertTrue(dialog.isShowing());
        click(dialog, Dialog.BUTTON_POSITIVE);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent refers to the apk through the app's FileProvider content URI, typed
        // as a package archive.
        assertEquals("content://eu.ralravik.RalraVik_cz_plus.fileprovider/installation/app.apk", install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(apkFile().exists());
        assertEquals(-1L, storage.loadDownloadId());
    }

    @Test
    public void foreignApkIsDeletedAndNotInstalled() throws Exception {
        // The served apk's package differs from the app's, so the file must be removed and no
        // install started.
        click(offer("other_2.0.apk"), Dialog.BUTTON_POSITIVE);
        waitFor(() -> storage.loadDownloadId() == -1L && !apkFile().exists());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void failedDownloadHidesProgressAndForgetsItsId() throws Exception {
        // /missing has no version part, so the server answers 404 and the download fails.
        click(offer("missing"), Dialog.BUTTON_POSITIVE);
        waitFor(() -> storage.loadDownloadId() == -1L && !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void cancelStopsTheOffers() {
        AlertDialog dialog = offer("RalraVik_2.0.apk");
        click(dialog, Dialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        // After a cancel, a new address shows no new dialog, so the cancelled one is still the
        // latest.
        assertSame(dialog, offer("RalraVik_2.1.apk"));
    }

    @Test
    public void compareVersionsPartByPartAsNumbers() {
        // Missing trailing parts count as 0, and an empty string splits to one empty part, read as
        // 0. 1.10 beats 1.9 because 10 > 9 numerically.
        assertEquals(0, Common.compareVersions("2.0", "2.0.0"));
        assertEquals(0, Common.compareVersions("", "0"));
        assertTrue(Common.compareVersions("1.10", "1.9") > 0);
        assertTrue(Common.compareVersions("1.2", "2") < 0);
    }
}
