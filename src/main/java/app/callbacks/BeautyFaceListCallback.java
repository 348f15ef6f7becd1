/*
 * Listener for a loaded BeautyFaceResponse at a position, a selected index, or an empty result.
 */
package app.callbacks;

import in.weldalix.vi_tok.jetcamera.models.BeautyFaceResponse;

public interface BeautyFaceListCallback {
    void onBeautyLoaded(int position, BeautyFaceResponse response);
    void onIndexSelected(int position);
    void onBeautyEmpty();
}
