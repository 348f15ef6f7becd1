/*
 * When onHide is called, repeats a name-based sound search by passing the keyword, page, result
 * callback and type stored on the wrapped NameWiseSoundCallback to searchSoundsByName; onShow
 * performs no action.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class VideoReauthCallback implements ShowHideCallback {
    public VideoReauthCallback(NameWiseSoundCallback videoRetryCallback) {
        this.videoRetryCallback = videoRetryCallback;
    }

    final NameWiseSoundCallback videoRetryCallback;

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        videoRetryCallback.apiCallManager.searchSoundsByName(
                videoRetryCallback.keyword,
                videoRetryCallback.page,
                videoRetryCallback.callback,
                videoRetryCallback.type
        );
    }
}
