/*
 * Checks that PackageVersionImpl returns the given code and name unchanged and builds the internal
 * name, identifier and version title from that name plus the app and project values held in
 * Config.
 */
package eu.ralravik.RalraVik_cz.utils;

import static org.junit.Assert.assertEquals;

import eu.ralravik.core.config.Config;

import org.junit.Test;

public class PackageVersionImplTest {

    @Test
    public void versionStrings() {
        PackageVersion version = new PackageVersionImpl(12, "1.2",
                new Config(new Config.App("App"), new Config.Project("gitver")));
        assertEquals(12, version.getCode());
        assertEquals("1.2", version.getName());
        assertEquals("1.2 PLUS", version.getInternalName());
        assertEquals("App PLUS 1.2 (gitver)", version.getIdentifier());
        assertEquals("v. 1.2 (gitver)", version.getVersionTitle());
    }
}
