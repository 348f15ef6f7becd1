/*
 * Holds three int constants named as layout resource ids.
 */
package resource.ids;

public abstract class LayoutIds
{
    public static final int layoutId1 = 2131427330;
    public static final int layoutId2 = 2131427361;
    public static final int layoutId3 = 2131427375;
}
