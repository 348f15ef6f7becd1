package config;

/**
 * Debug switches. {@link #enabled} makes the AR model loader use the app's internal files directory
 * instead of its external one.
 */
public final class DebugFlags {
    public static boolean enabled;

    private DebugFlags() {
    }
}
