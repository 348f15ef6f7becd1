/*
 * Once onHide fires, this calls fetchCategorySoundList again with the owner's page and callback;
 * onShow is left empty.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class TrendingSoundRetryListener implements ShowHideCallback {
    final SoundListCallback4 owner;

    TrendingSoundRetryListener(SoundListCallback4 owner) {
        this.owner = owner;
    }

    @Override
    public void onShow() {}

    @Override
    public void onHide() {
        owner.apiCallManager.fetchCategorySoundList(owner.page, owner.callback);
    }
}
