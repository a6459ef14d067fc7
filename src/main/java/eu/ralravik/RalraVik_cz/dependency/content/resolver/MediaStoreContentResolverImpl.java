/*
 * Implements MediaStoreContentResolver by holding the context, the FileUtils object and the
 * StorageHelper passed to its constructor. It declares no methods, and FileSystemImpl takes it as
 * a dependency.
 */
package eu.ralravik.RalraVik_cz.dependency.content.resolver;

import android.content.Context;

import eu.ralravik.RalraVik_cz.dependency.content.StorageHelper;
import eu.ralravik.RalraVik_cz.utils.FileUtils;
import eu.ralravik.javalib.dependency.content.resolver.MediaStoreContentResolver;

public class MediaStoreContentResolverImpl implements MediaStoreContentResolver {

    private final Context context;
    private final FileUtils fileUtils;
    private final StorageHelper storageHelper;

    public MediaStoreContentResolverImpl(Context context, FileUtils fileUtils, StorageHelper storageHelper) {
        this.context = context;
        this.fileUtils = fileUtils;
        this.storageHelper = storageHelper;
    }
}
