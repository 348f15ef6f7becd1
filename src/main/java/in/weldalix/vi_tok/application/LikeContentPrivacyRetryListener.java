/*
 * Retry hook for a 403 on the privacy update. onHide calls updateContentPrivacy again with the
 * privacy value held by the owning callback.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class LikeContentPrivacyRetryListener implements ShowHideCallback {

    final LikeContentPrivacyCallback owner;

    LikeContentPrivacyRetryListener(LikeContentPrivacyCallback owner) {
        this.owner = owner;
    }

    @Override public void onShow() {}

    @Override
    public void onHide() {
        owner.apiCallManager.updateContentPrivacy(owner.privacy);
    }
}
