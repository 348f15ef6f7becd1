/*
 * On onHide, repeats the follower fetch with the user ID, page and result callback held by the
 * wrapped FollowerCallback2; onShow does nothing.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class FollowerReauthCallback implements ShowHideCallback {
    public FollowerReauthCallback(FollowerCallback2 followerCallback) {
        this.followerCallback = followerCallback;
    }

    final FollowerCallback2 followerCallback;

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        followerCallback.apiCallManager.fetchFollowers(followerCallback.userId, followerCallback.page, followerCallback.callback);
    }
}
