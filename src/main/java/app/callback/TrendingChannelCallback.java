package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.TrendingChannelResponse;

/**
 * Two callbacks: one receives a TrendingChannelResponse, the other an error message string.
 */
public interface TrendingChannelCallback {
    void onChannelsLoaded(TrendingChannelResponse response);
    void onChannelsError(String errorMsg);
}
