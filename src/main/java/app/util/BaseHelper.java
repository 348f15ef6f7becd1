/*
 * Abstract base class with an empty public constructor and no members.
 */
package app.util;

public abstract class BaseHelper {

    public BaseHelper() {
    }

}
