/*
 * Single-method callback that passes a selected common user list entry and its adapter position.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.CommonUserListResponse;

public interface UserListCallback {

    void onUserSelected(CommonUserListResponse.DataBean.UserListBean commonUserListBean, int adapterPosition);

}
