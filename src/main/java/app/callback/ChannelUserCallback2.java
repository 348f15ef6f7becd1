/*
 * Single-method callback that passes an adapter position and the selected
 * ChannelUsersListResponse.UserList.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.ChannelUsersListResponse;

public interface ChannelUserCallback2 {
    void onChannelUserSelected(int adapterPosition, ChannelUsersListResponse.UserList userList);
}
