/*
 * Empty class, passed to MediaStoreImpl through its constructor.
 */
package eu.ralravik.javalib.dependency.content;

public class ContentValuesBuilder {
}
