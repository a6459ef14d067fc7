package eu.ralravik.RalraVik_cz;

public class Common {

    /**
     * Compares dotted versions part by part as numbers; a missing or empty part counts as 0.
     */
    public static int compareVersions(String version1, String version2) {
        // Example: "1.10" against "1.9" compares 10 with 9 and is positive. "2.0" equals "2.0.0".
        // A part that is not a number throws NumberFormatException.
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");
        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
            int result = Integer.compare(versionPart(parts1, i), versionPart(parts2, i));
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    private static int versionPart(String[] parts, int i) {
        // A trailing dot leaves no part behind, but a leading dot gives an empty first part. That
        // part counts as 0.
        return i < parts.length && !parts[i].isEmpty() ? Integer.parseInt(parts[i]) : 0;
    }
}
