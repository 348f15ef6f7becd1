/*
 * Follow toggle callback that receives an error message, or the list position with the
 * ChannelFollowUnFollowResponse result.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.ChannelFollowUnFollowResponse;

public interface ChannelFollowCallback {
    void onFollowError(String msg);

    void onFollowToggled(int pos, ChannelFollowUnFollowResponse res);
}
