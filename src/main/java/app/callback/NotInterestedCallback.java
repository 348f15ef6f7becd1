/*
 * Not-interested action callback with a no-argument start signal and a
 * ContentNotInterestedResponse result.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.ContentNotInterestedResponse;

public interface NotInterestedCallback {
    void onNotInterestedStarted();

    void onNotInterestedResult(ContentNotInterestedResponse response);
}
