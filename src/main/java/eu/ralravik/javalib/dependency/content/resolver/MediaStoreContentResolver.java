/*
 * Methodless interface implemented by MediaStoreContentResolverImpl, held by SoundManagerImpl.
 */
package eu.ralravik.javalib.dependency.content.resolver;

public interface MediaStoreContentResolver {
}
