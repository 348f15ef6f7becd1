/*
 * Re-runs a following channel fetch when onHide fires, passing the user id, page, keyword and
 * result callback kept on the wrapped callback object.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class FollowingChannelRetry implements ShowHideCallback {

    final FollowingChannelCallback2 callback;

    FollowingChannelRetry(FollowingChannelCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        callback.manager.fetchFollowingChannels(callback.userId, callback.page,
                callback.keyword, callback.callback);
    }
}
