/*
 * Used by ChannelListCallback as the continuation for refreshAuthToken: onHide calls
 * fetchChannelList with the stored page and callback, and onShow does nothing.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class ChannelListRetryAction implements ShowHideCallback {

    final ChannelListCallback context;

    ChannelListRetryAction(ChannelListCallback context) {
        this.context = context;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {
        context.apiCallManager.fetchChannelList(context.page, context.callback);
    }
}
