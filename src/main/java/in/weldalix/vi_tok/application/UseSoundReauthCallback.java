/*
 * When onHide is called, requests the latest videos for a sound again, passing the wrapped
 * UseSoundCallback2's callback, page, limit and sound ID to fetchLatestSoundVideos; onShow is
 * empty.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class UseSoundReauthCallback implements ShowHideCallback {
    public UseSoundReauthCallback(UseSoundCallback2 useSoundCallback) {
        this.useSoundCallback = useSoundCallback;
    }

    final UseSoundCallback2 useSoundCallback;

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        useSoundCallback.apiCallManager.fetchLatestSoundVideos(
                useSoundCallback.callback,
                useSoundCallback.page,
                useSoundCallback.limit,
                useSoundCallback.soundId
        );
    }
}
