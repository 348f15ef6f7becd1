/*
 * Holds two integer resource identifiers, set once in the static initializer.
 */
package app.progress;

public abstract class ResourceIds {
    public static final int idPrimary;
    public static final int idSecondary;

    static {
        idPrimary = 2131165316;
        idSecondary = 2131165317;
    }
}
