/*
 * Two callbacks: one receives a RecommendedSearchUserResponse, the other an error message string.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.RecommendedSearchUserResponse;

public interface SearchUserCallback {
    void onRecommendedUsersLoaded(RecommendedSearchUserResponse response);
    void onRecommendedUsersError(String msg);
}
