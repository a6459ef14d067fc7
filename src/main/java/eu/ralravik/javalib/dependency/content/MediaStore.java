/*
 * Interface with no methods; MediaStoreImpl implements it.
 */
package eu.ralravik.javalib.dependency.content;

public interface MediaStore {
}
