/*
 * Following list callback that receives a position-only count change, or a position with an
 * updated user entry.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.FollowingResponse;

public interface FollowingListCallback {
    void onFollowingCountChanged(int pos);

    void onFollowingUserUpdated(int pos, FollowingResponse.DataBean.UsersListBean user);
}
