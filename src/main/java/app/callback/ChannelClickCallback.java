/*
 * Single callback taking one nested TrendingChannelResponse.DataBean.Channel; with one abstract
 * method it can be a lambda.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.TrendingChannelResponse;

public interface ChannelClickCallback {
    void onChannelClicked(TrendingChannelResponse.DataBean.Channel channel);
}
