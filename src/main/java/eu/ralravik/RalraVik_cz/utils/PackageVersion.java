/*
 * Getter-only interface describing one package version, with a numeric code.
 */
package eu.ralravik.RalraVik_cz.utils;

public interface PackageVersion {
    long getCode();

    String getIdentifier();

    String getInternalName();

    String getName();

    String getVersionTitle();
}
