/*
 * Retry hook around a ChannelDetailsCallback2. onHide reissues fetchChannelDetails with the
 * parent's channel id and listener, so the original request repeats unchanged, and onShow does
 * nothing.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class ChannelUsersRetryCallback implements ShowHideCallback {

    final ChannelDetailsCallback2 parent;

    ChannelUsersRetryCallback(ChannelDetailsCallback2 parent) {
        this.parent = parent;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {

        // call api callback
        parent.apiCallManager.fetchChannelDetails(parent.channelId, parent.callback);

    }
}
