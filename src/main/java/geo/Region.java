package geo;

/**
 * Four region constants, Global, Europe, Russia and India, named in mixed case.
 */
public enum Region {
    Global, Europe, Russia, India
}
