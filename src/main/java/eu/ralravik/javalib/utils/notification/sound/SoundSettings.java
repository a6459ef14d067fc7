/*
 * Methodless interface implemented by SoundSettingsImpl and held by SoundManagerImpl.
 */
package eu.ralravik.javalib.utils.notification.sound;

public interface SoundSettings {
}
