/*
 * Two callbacks: one receives a FollowingContentResponse, while onFollowingContentError takes no
 * arguments.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.FollowingContentResponse;

public interface FollowingContentCallback {

    void onFollowingContentLoaded(FollowingContentResponse response);
    void onFollowingContentError();
}
