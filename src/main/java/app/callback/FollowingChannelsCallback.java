/*
 * Two callbacks: one receives a FollowingChannelListResponse, the other an error message string.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.FollowingChannelListResponse;

public interface FollowingChannelsCallback {
    void onFollowingChannelsLoaded(FollowingChannelListResponse response);
    void onFollowingChannelsError(String msg);
}
