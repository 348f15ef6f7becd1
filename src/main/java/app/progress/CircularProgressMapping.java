/*
 * Maps each CircularProgressBar GradientDirection to a small case number, looked up by the
 * constant's ordinal. Four named directions get the numbers 1 to 4. The table is filled once, when
 * the class loads. It lets an int switch choose a branch per direction.
 */
package app.progress;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;

public abstract class CircularProgressMapping {
    /**
     * The array is sized from values().length, so it has one slot per constant. Any constant not
     * assigned in the static block keeps the default 0, which matches none of the cases 1 to 4.
     */
    public static final int[] $SwitchMap$com$mikhaellopez$circularprogressbar$CircularProgressBar$GradientDirection = new int[CircularProgressBar.GradientDirection.values().length];

    static {
        $SwitchMap$com$mikhaellopez$circularprogressbar$CircularProgressBar$GradientDirection[CircularProgressBar.GradientDirection.LEFT_TO_RIGHT.ordinal()] = 1;
        $SwitchMap$com$mikhaellopez$circularprogressbar$CircularProgressBar$GradientDirection[CircularProgressBar.GradientDirection.RIGHT_TO_LEFT.ordinal()] = 2;
        $SwitchMap$com$mikhaellopez$circularprogressbar$CircularProgressBar$GradientDirection[CircularProgressBar.GradientDirection.TOP_TO_BOTTOM.ordinal()] = 3;
        $SwitchMap$com$mikhaellopez$circularprogressbar$CircularProgressBar$GradientDirection[CircularProgressBar.GradientDirection.BOTTOM_TO_END.ordinal()] = 4;
    }
}
