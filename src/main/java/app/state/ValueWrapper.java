/*
 * Immutable ValueSource that returns whatever object it was built with, which may be null.
 */
package app.state;

public final class ValueWrapper implements ValueSource {
    private final Object value;

    public ValueWrapper(Object value) {
        this.value = value;
    }

    public final Object getValue() {
        return this.value;
    }
}
