/*
 * Holds a single int constant named as a string resource id.
 */
package resource.ids;

public abstract class StringIds
{
    public static final int stringId = 2131820546;
}
