/*
 * Holds four int constants, named as drawable ids, whose values rise by one each.
 */
package resource.ids;

public abstract class DrawableIds
{
    public static final int drawableId1 = 2130837533;
    public static final int drawableId2 = 2130837534;
    public static final int drawableId3 = 2130837535;
    public static final int drawableId4 = 2130837536;
}
