package app.touch;

/**
 * Five gesture states: NONE, DRAG, ZOOM, FLING and ANIMATE_ZOOM.
 */
public enum GestureState {
    NONE,
    DRAG,
    ZOOM,
    FLING,
    ANIMATE_ZOOM
}
