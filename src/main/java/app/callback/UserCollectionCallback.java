package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.UserCollectionListResponse;

/**
 * Two callbacks: one receives a UserCollectionListResponse, the other an error message string.
 */
public interface UserCollectionCallback {
    void onUserCollectionsLoaded(UserCollectionListResponse response);
    void onUserCollectionsError(String msg);
}
