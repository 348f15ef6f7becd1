/*
 * Turns a show/hide listener into a retry: onShow does nothing, and onHide repeats the
 * channel-details fetch using the owner's channel id, callback and holder.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class ChannelDetailsHolderRetry implements ShowHideCallback {
    final ChannelUsersCallback3 owner;

    ChannelDetailsHolderRetry(ChannelUsersCallback3 owner) {
        this.owner = owner;
    }

    @Override
    public void onShow() {}

    @Override
    public void onHide() {
        // The owner's fields are read when onHide fires, so the fetch uses whatever values the
        // owner holds at that moment.
        owner.apiCallManager.fetchChannelDetailsWithHolder(owner.channelId, owner.callback, owner.holder);
    }
}
