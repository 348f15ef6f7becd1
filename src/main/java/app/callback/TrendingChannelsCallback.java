package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.TrendingChannelResponse;

/**
 * Same shape as TrendingChannelCallback, a TrendingChannelResponse and an error string, under
 * other method names.
 */
public interface TrendingChannelsCallback {
    void onTrendingChannelsLoaded(TrendingChannelResponse response);
    void onTrendingChannelsError(String msg);
}
