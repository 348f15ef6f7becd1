/*
 * On hide, fetches the channel's users again for the same page and channel id and reports to the
 * callback stored on its ChannelUsersCallback2; onShow does nothing.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class ChannelUsersRetryListener implements ShowHideCallback {
    final ChannelUsersCallback2 channelUsersCallback;

    ChannelUsersRetryListener(ChannelUsersCallback2 channelUsersCallback) {
        this.channelUsersCallback = channelUsersCallback;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        channelUsersCallback.apiCallManager.fetchChannelUsers(channelUsersCallback.page, channelUsersCallback.channelId, channelUsersCallback.callback);
    }
}
