/*
 * Two callbacks: a LikedUserResponse, and an error message string.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.LikedUserResponse;

public interface LikedUsersCallback {
    void onLikedUsersLoaded(LikedUserResponse response);
    void onLikedUsersError(String msg);
}
