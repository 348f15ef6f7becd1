/*
 * Two callbacks: one receives a ProfileDetailsResponse, while onProfileLoadError takes no
 * arguments.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.ProfileDetailsResponse;

public interface ProfileDetailsCallback {
    void onProfileDetailsLoaded(ProfileDetailsResponse response);
    void onProfileLoadError();
}
