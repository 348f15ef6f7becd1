package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

/**
 * Refetches the same page of the common user list after a token refresh.
 */
class CommonUserListRetryListener implements ShowHideCallback {

    final CommonUserListCallback owner;

    CommonUserListRetryListener(CommonUserListCallback owner) {
        this.owner = owner;
    }

    @Override public void onShow() {}

    @Override
    public void onHide() {
        owner.apiCallManager.fetchCommonUserList(owner.page);
    }
}
