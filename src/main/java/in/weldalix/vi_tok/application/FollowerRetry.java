/*
 * Re-runs a channel follower fetch when onHide fires, taking the channel id, page, keyword and
 * result callback from the wrapped callback object.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class FollowerRetry implements ShowHideCallback {

    final FollowerCallback3 callback;

    FollowerRetry(FollowerCallback3 callback) {
        this.callback = callback;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        callback.manager.fetchChannelFollowers(callback.channelId, callback.page,
                callback.keyword, callback.callback);
    }
}
