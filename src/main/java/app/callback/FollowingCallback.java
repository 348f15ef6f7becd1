/*
 * Three callbacks: a UsersListBean with its position, a no-argument empty signal, and a count
 * paired with an int flag.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.FollowingResponse;

public interface FollowingCallback {
    void onFollowingClicked(int position, FollowingResponse.DataBean.UsersListBean users);
    void onFollowingEmpty();
    void onFollowingCountChanged(int count,int flag);
}
