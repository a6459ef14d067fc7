/*
 * Builds a SoundManager from concrete Android pieces. One MediaStore content resolver is shared by
 * the file system wrapper and the manager itself. The sounds directory comes from external storage
 * notifications, and the manager also gets a fixed package string.
 */
package eu.ralravik.RalraVik_cz.utils.notification.sound;

import android.content.Context;

import eu.ralravik.RalraVik_cz.dependency.content.MediaStoreImpl;
import eu.ralravik.RalraVik_cz.dependency.content.StorageHelper;
import eu.ralravik.RalraVik_cz.dependency.content.resolver.MediaStoreContentResolverImpl;
import eu.ralravik.RalraVik_cz.dependency.content.value.MediaImpl;
import eu.ralravik.RalraVik_cz.utils.FileUtils;
import eu.ralravik.RalraVik_cz.utils.filesystem.FileImpl;
import eu.ralravik.RalraVik_cz.utils.filesystem.FileSystemImpl;
import eu.ralravik.javalib.dependency.content.ContentValuesBuilder;
import eu.ralravik.javalib.utils.filesystem.File;
import eu.ralravik.javalib.utils.notification.sound.SoundManager;
import eu.ralravik.javalib.utils.notification.sound.SoundManagerImpl;

public class SoundManagerFactory {
    public static SoundManager create(Context appContext) {
        // This single resolver instance is passed twice below, so the file system and the manager
        // work through the same object.
        MediaStoreContentResolverImpl mediaStoreContentResolver = new MediaStoreContentResolverImpl(appContext, new FileUtils(), new StorageHelper());
        return new SoundManagerImpl(
                new FileSystemImpl(appContext, mediaStoreContentResolver),
                mediaStoreContentResolver,
                new MediaStoreImpl(new ContentValuesBuilder()),
                new MediaImpl(),
                getSoundsDestinationDir(),
                new SoundSettingsImpl(),
                "eu.ralravik.RalraVik_cz_plus"
        );
    }

    /**
     * Returns null when FileUtils has no notifications directory, and that null is passed straight
     * into SoundManagerImpl. Otherwise it calls makeDirRXForAll on the directory and wraps it in
     * the library's File type.
     */
    private static File getSoundsDestinationDir() {
        java.io.File notificationsDir = FileUtils.getExternalStorageNotificationsDir();
        if (notificationsDir == null) {
            return null;
        }
        FileUtils.makeDirRXForAll(notificationsDir);
        return new FileImpl(notificationsDir);
    }
}
