/*
 * Retry hook around a ChannelFollowCallback2. onHide reissues followChannel with the parent's
 * channel id, follow status and listener, so the original request repeats unchanged, and onShow
 * does nothing.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class ChannelFollowRetryCallback implements ShowHideCallback {

    final ChannelFollowCallback2 parent;

    ChannelFollowRetryCallback(ChannelFollowCallback2 parent) {
        this.parent = parent;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {

        // call api callback
        parent.apiCallManager.followChannel(parent.channelId, parent.followStatus, parent.callback);

    }
}
