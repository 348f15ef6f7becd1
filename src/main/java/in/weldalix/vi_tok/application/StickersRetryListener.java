package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

/**
 * After a token refresh, onHide repeats fetchStickers for the same page and callback; a failed refresh
 * (onShow) reports empty, as the other failures do.
 */
class StickersRetryListener implements ShowHideCallback {
    final StickersCallback2 owner;

    StickersRetryListener(StickersCallback2 owner) {
        this.owner = owner;
    }

    @Override
    public void onShow() {
        owner.callback.onStickersEmpty();
    }

    @Override
    public void onHide() {
        owner.apiCallManager.fetchStickers(owner.callback, owner.page);
    }
}
