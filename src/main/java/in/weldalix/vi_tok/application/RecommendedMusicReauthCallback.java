/*
 * Repeats a suggested-sounds fetch when onHide is called, reusing the page, result callback and
 * category stored on the wrapped SoundListCallback3, in the argument order fetchSuggestedSounds
 * takes; onShow does nothing.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class RecommendedMusicReauthCallback implements ShowHideCallback {
    public RecommendedMusicReauthCallback(SoundListCallback3 recommendedMusicCallback) {
        this.recommendedMusicCallback = recommendedMusicCallback;
    }

    final SoundListCallback3 recommendedMusicCallback;

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        recommendedMusicCallback.apiCallManager.fetchSuggestedSounds(
                recommendedMusicCallback.page,
                recommendedMusicCallback.callback,
                recommendedMusicCallback.category
        );
    }
}
