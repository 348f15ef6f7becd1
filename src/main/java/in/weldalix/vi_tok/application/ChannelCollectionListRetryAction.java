/*
 * Used by ChannelCollectionListCallback as the continuation for refreshAuthToken: onHide calls
 * fetchChannelCollections with the stored page, channel id and callback, and onShow does nothing.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class ChannelCollectionListRetryAction implements ShowHideCallback {
    final ChannelCollectionListCallback context;


    ChannelCollectionListRetryAction(ChannelCollectionListCallback context) {
        this.context = context;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {
        context.apiCallManager.fetchChannelCollections(context.page,context.channelId,context.callback);

    }
}
