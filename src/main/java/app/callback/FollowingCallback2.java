/*
 * Reports following data either as an empty signal or as a loaded FollowingResponse.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.FollowingResponse;

public interface FollowingCallback2 {
    void onFollowingEmpty2();

    void onFollowingLoaded(FollowingResponse response);
}
