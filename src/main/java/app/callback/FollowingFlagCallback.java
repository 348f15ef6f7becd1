/*
 * Two callbacks: one receives a ResetFollowingVideoUpdateFlagResponse, the other an error message
 * string.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.ResetFollowingVideoUpdateFlagResponse;

public interface FollowingFlagCallback {
    void onResetFlagSucceeded(ResetFollowingVideoUpdateFlagResponse response);
    void onResetFlagError(String msg);
}
