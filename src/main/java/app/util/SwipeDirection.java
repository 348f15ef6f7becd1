/*
 * Three swipe values: RIGHT, LEFT and NONE.
 */
package app.util;

public enum SwipeDirection {
    RIGHT,
    LEFT,
    NONE
}
