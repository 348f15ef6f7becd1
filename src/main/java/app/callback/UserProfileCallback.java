package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.UserProfileDetailsResponse;

/**
 * Two callbacks: one receives a UserProfileDetailsResponse, while onUserProfileError takes no
 * arguments.
 */
public interface UserProfileCallback {
    void onUserProfileLoaded(UserProfileDetailsResponse response);
    void onUserProfileError();
}
