package app.state;

/** Something that holds one value (ValueWrapper). */
public interface ValueSource {
    Object getValue();
}
