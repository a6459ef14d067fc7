/*
 * Methodless interface implemented by FileSystemImpl and held by SoundManagerImpl.
 */
package eu.ralravik.javalib.utils.filesystem;

public interface FileSystem {
}
