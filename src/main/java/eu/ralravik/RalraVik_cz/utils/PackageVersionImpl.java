/*
 * Produces the app's version strings for display. The version code and name are fixed at
 * construction, while the app name and git version are read from the config on every call. The
 * identifier and internal name add a " PLUS" suffix.
 */
package eu.ralravik.RalraVik_cz.utils;

import eu.ralravik.core.config.Config;

import java.util.Locale;

public class PackageVersionImpl implements PackageVersion {

    private final long versionCode;
    private final String versionName;
    private final Config config;

    public PackageVersionImpl(long versionCode, String versionName, Config config) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.config = config;
    }

    private String appendSuffix(String version) {
        return version + " PLUS";
    }

    @Override
    public long getCode() {
        return versionCode;
    }

    @Override
    public String getIdentifier() {
        // With app name "App", version name "1.2" and git version "abc", this returns "App PLUS
        // 1.2 (abc)". The suffix goes on the app name, not the version.
        return String.format(Locale.US, "%s %s (%s)",
                appendSuffix(config.getApp().getName()),
                getName(),
                config.getProject().getAppGitVersion());
    }

    @Override
    public String getInternalName() {
        return appendSuffix(getName());
    }

    @Override
    public String getName() {
        return versionName;
    }

    @Override
    public String getVersionTitle() {
        // With the same values, this gives "v. 1.2 (abc)", with no suffix.
        return String.format(Locale.US, "v. %s (%s)", getName(), config.getProject().getAppGitVersion());
    }

}
