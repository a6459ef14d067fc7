/*
 * Empty helper class; MediaStoreContentResolverImpl takes an instance of it.
 */
package eu.ralravik.RalraVik_cz.dependency.content;

public class StorageHelper {
}
