/*
 * Implements MediaStore by holding the ContentValuesBuilder given to its constructor. It declares
 * no methods of its own.
 */
package eu.ralravik.RalraVik_cz.dependency.content;

import eu.ralravik.javalib.dependency.content.ContentValuesBuilder;
import eu.ralravik.javalib.dependency.content.MediaStore;

public class MediaStoreImpl implements MediaStore {

    private final ContentValuesBuilder contentValuesBuilder;

    public MediaStoreImpl(ContentValuesBuilder contentValuesBuilder) {
        this.contentValuesBuilder = contentValuesBuilder;
    }
}
