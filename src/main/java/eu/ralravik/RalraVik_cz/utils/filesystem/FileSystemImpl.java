/*
 * Implements the library FileSystem by holding an Android context and a
 * MediaStoreContentResolverImpl. It takes that concrete class, not the interface, and declares no
 * methods.
 */
package eu.ralravik.RalraVik_cz.utils.filesystem;

import android.content.Context;

import eu.ralravik.RalraVik_cz.dependency.content.resolver.MediaStoreContentResolverImpl;
import eu.ralravik.javalib.utils.filesystem.FileSystem;

public class FileSystemImpl implements FileSystem {

    private final Context context;
    private final MediaStoreContentResolverImpl mediaStoreContentResolver;

    public FileSystemImpl(Context context, MediaStoreContentResolverImpl mediaStoreContentResolver) {
        this.context = context;
        this.mediaStoreContentResolver = mediaStoreContentResolver;
    }
}
