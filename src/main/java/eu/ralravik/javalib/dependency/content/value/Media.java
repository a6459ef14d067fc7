/*
 * Methodless interface; MediaImpl implements it and SoundManagerImpl holds one.
 */
package eu.ralravik.javalib.dependency.content.value;

public interface Media {
}
