/*
 * Four callbacks. Two pair a position with a channel, one method for each distinct Channel type,
 * from TrendingChannelResponse and FollowingChannelListResponse. The other two pass only a
 * position.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.FollowingChannelListResponse;
import in.weldalix.vi_tok.model.apimodel.response.TrendingChannelResponse;

public interface ChannelListCallback {
    void onTrendingChannelClicked(int position, TrendingChannelResponse.DataBean.Channel channel);
    void onFollowingChannelClicked(int position, FollowingChannelListResponse.Data.Channel response);

    void onChannelRemoved(int position);
    void onChannelChanged(int position);
}
