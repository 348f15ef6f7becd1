// Stand-in for ExoPlayerFilter's scale types (com.daasuu.epf, not served): how the filtered video fills its view.
package glview;

public enum ResizeMode {
    RESIZE_FIT_WIDTH,
    RESIZE_FIT_HEIGHT,
    RESIZE_NONE
}
