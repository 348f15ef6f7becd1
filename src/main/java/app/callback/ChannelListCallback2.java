/*
 * Reports a channel list load as an error message or a ChannelListResponse.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.ChannelListResponse;

public interface ChannelListCallback2 {
    void onChannelListError(String msg);

    void onChannelListLoaded(ChannelListResponse response);
}
