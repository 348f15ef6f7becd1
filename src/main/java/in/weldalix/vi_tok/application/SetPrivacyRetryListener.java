/*
 * Retry hook built on a ContentLikeCallback. onHide calls setContentLikeStatus again with the
 * content code, user id, position and callback held by that owner, and onShow does nothing.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class SetPrivacyRetryListener implements ShowHideCallback {

    final ContentLikeCallback owner;

    SetPrivacyRetryListener(ContentLikeCallback owner) {
        this.owner = owner;
    }

    @Override public void onShow() {}

    @Override
    public void onHide() {
        owner.apiManager.setContentLikeStatus(
                owner.contentCode, owner.userId, owner.position, owner.callback);
    }
}
