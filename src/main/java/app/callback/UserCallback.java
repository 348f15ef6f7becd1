/*
 * Single-method callback that passes the clicked user entry from a common user list.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.CommonUserListResponse;

public interface UserCallback {
    void onUserClicked(CommonUserListResponse.DataBean.UserListBean userBean);
}
