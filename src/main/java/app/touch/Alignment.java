package app.touch;

/**
 * Three alignment choices: the centre, the top-left corner and the bottom-right corner.
 */
public enum Alignment {
    CENTER,
    TOP_LEFT,
    BOTTOM_RIGHT
}
