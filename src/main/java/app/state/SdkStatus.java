/*
 * Immutable value type wrapping one enabled flag. Equality and hashing depend only on that flag,
 * so any two instances with the same flag are interchangeable as map keys.
 */
package app.state;

public final class SdkStatus {
    private final boolean enabled;

    public SdkStatus(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        // The instanceof check also returns false for null, so equals(null) is false.
        if (!(other instanceof SdkStatus)) {
            return false;
        }

        SdkStatus otherStatus = (SdkStatus) other;

        return this.enabled == otherStatus.enabled;
    }

    @Override
    public int hashCode() {
        // The hash is 1 for true and 0 for false. This agrees with equals, because equal statuses
        // always share the flag.
        return this.enabled ? 1 : 0;
    }

    @Override
    public String toString() {
        return "SdkStatus(isEnabled=" + this.enabled + ")";
    }
}
