package app.useragent;

import kotlin.KotlinVersion;

public abstract class VersionInfo {
    // Returns null when the runtime library is not on the classpath.
    public static String getVersion() {
        try {
            // Reading Version.CURRENT is what loads the class, so NoClassDefFoundError surfaces on
            // this line.
            KotlinVersion version = KotlinVersion.CURRENT;
            return version.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }
}
