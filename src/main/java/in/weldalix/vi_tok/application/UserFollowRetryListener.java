/*
 * Repeats a follow request from the user id, user code, progress and callback of its
 * UserFollowCallback when notified on hide; onShow does nothing.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class UserFollowRetryListener implements ShowHideCallback {
    final UserFollowCallback userFollowCallback;

    UserFollowRetryListener(UserFollowCallback userFollowCallback) {
        this.userFollowCallback = userFollowCallback;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        userFollowCallback.apiCallManager.followUser(userFollowCallback.userId, userFollowCallback.userCode, userFollowCallback.progress, userFollowCallback.callback);
    }
}
