/*
 * Mutable boolean holder with a getter and setter. It starts false, the Java default.
 */
package app.state;

public final class BooleanState {
    private boolean value;

    public final boolean getValue() {
        return this.value;
    }

    public final void setValue(boolean newValue) {
        this.value = newValue;
    }
}
