/*
 * Two callbacks: a FollowerResponse, and a no-argument onFollowerError.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.FollowerResponse;

public interface FollowerCallback {

    void onFollowersLoaded(FollowerResponse response);
    void onFollowerError();
}
