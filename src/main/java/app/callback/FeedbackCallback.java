/*
 * Two callbacks: one receives a UserFeedbackResponse, the other an error message string.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.UserFeedbackResponse;

public interface FeedbackCallback {
    void onFeedbackSubmitted(UserFeedbackResponse response);
    void onFeedbackError(String msg);
}
