/*
 * Declares an empty final class with no fields or methods.
 */
package eu.ralravik.RalraVik_cz.view.settings;

public final class SettingsPlaceholder {
}
