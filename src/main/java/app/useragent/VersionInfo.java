package app.useragent;

import runtime.Version;

public abstract class VersionInfo {
    // Returns null when the runtime library is not on the classpath.
    public static String getVersion() {
        try {
            // Reading Version.CURRENT is what loads the class, so NoClassDefFoundError surfaces on
            // this line.
            Version version = Version.CURRENT;
            return version.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }
}
