/*
 * Single-method listener receiving a position, a BeautyFaceResponse and a name.
 */
package app.callbacks;

import in.weldalix.vi_tok.jetcamera.models.BeautyFaceResponse;

public interface BeautyFaceCallback {
    void onBeautyFace(int position, BeautyFaceResponse response, String name);
}
