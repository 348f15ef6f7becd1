/*
 * Reports a channel users list load as an error message or a ChannelUsersListResponse.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.ChannelUsersListResponse;

public interface ChannelUsersCallback {
    void onChannelUsersError(String msg);

    void onChannelUsersLoaded(ChannelUsersListResponse response);
}
