/*
 * One callback passing an int position and a ChannelUsersListResponse.UserList entry.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.ChannelUsersListResponse;

public interface ChannelUserCallback {
    void onChannelUserClicked(int position, ChannelUsersListResponse.UserList user);
}
