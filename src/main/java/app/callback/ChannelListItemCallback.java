/*
 * Single-method callback that reports a selected ChannelList entry together with its list
 * position.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.ChannelListResponse;

public interface ChannelListItemCallback {
    void onChannelListItemSelected(ChannelListResponse.Data.ChannelList channelList, int position);
}
