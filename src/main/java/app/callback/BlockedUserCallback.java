/*
 * Three callbacks: a whole BlockedUserResponse, a single nested UserListBean with its int
 * position, and onBlockedUsersEmpty, which carries no data.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.BlockedUserResponse;

public interface BlockedUserCallback {
    void onBlockedUsersLoaded(BlockedUserResponse response);
    void onBlockedUserClicked(BlockedUserResponse.DataBean.UserListBean data, int position);
    void onBlockedUsersEmpty();
}
