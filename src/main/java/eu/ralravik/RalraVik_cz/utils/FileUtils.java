/*
 * Static file helpers: the internal files path, a shared Notifications folder on external storage,
 * and world read and execute permissions. getFilesRootDirectory needs App.onCreate to have run
 * first.
 */
package eu.ralravik.RalraVik_cz.utils;

import android.os.Environment;

import eu.ralravik.RalraVik_cz.App;

import java.io.File;

public class FileUtils {

    public static String getFilesRootDirectory() {
        return App.getContext().getFilesDir().getAbsolutePath();
    }

    /**
     * The shared Notifications folder, made where missing; null when external storage is not mounted.
     */
    public static File getExternalStorageNotificationsDir() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_NOTIFICATIONS);
        // Checking isDirectory first matters because mkdirs returns false for a folder that
        // already exists.
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }

    public static void makeDirRXForAll(File file) {
        file.setReadable(true, false);
        file.setExecutable(true, false);
    }
}
