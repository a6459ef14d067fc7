/*
 * Implements SoundManager by holding, in final fields set by its single constructor, the file
 * system, the media-store abstractions, the sound settings, a destination directory and a package
 * name. It declares no further methods.
 */
package eu.ralravik.javalib.utils.notification.sound;

import eu.ralravik.javalib.dependency.content.MediaStore;
import eu.ralravik.javalib.dependency.content.resolver.MediaStoreContentResolver;
import eu.ralravik.javalib.dependency.content.value.Media;
import eu.ralravik.javalib.utils.filesystem.File;
import eu.ralravik.javalib.utils.filesystem.FileSystem;

public class SoundManagerImpl implements SoundManager {

    private final FileSystem fileSystem;
    private final MediaStoreContentResolver contentResolver;
    private final MediaStore mediaStore;
    private final Media media;
    /**
     * This is the library's File abstraction, not java.io.File; on Android, FileImpl wraps a real
     * file to supply it.
     */
    private final File destinationDir;
    private final SoundSettings soundSettings;
    private final String packageName;

    public SoundManagerImpl(FileSystem fileSystem, MediaStoreContentResolver contentResolver, MediaStore mediaStore,
                            Media media, File destinationDir, SoundSettings soundSettings, String packageName) {
        this.fileSystem = fileSystem;
        this.contentResolver = contentResolver;
        this.mediaStore = mediaStore;
        this.media = media;
        this.destinationDir = destinationDir;
        this.soundSettings = soundSettings;
        this.packageName = packageName;
    }
}
