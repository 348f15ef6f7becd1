package app.touch;

/**
 * Told each time a TouchImageView's image moves or zooms under the finger.
 */
public interface OnTouchImageViewListener {
    void onMove();
}
