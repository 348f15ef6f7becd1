/*
 * Asks again for the profile photo to be removed when onHide fires, passing the result callback
 * kept on the wrapped callback object.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class RemoveProfilePhotoRetry implements ShowHideCallback {

    final RemoveProfilePhotoCallback2 callback;

    RemoveProfilePhotoRetry(RemoveProfilePhotoCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        callback.manager.removeProfilePhoto(callback.callback);
    }
}
