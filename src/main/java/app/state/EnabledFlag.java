/*
 * Immutable holder for one enabled flag, fixed at construction.
 */
package app.state;

public final class EnabledFlag {
    private final boolean enabled;

    public EnabledFlag(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }
}
