package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.UserSearchResponse;

/**
 * Four callbacks: a UserSearchResponse, an error string, and a nested DataBean passed either with
 * its position or alone.
 */
public interface UserSearchCallback {
    void onUserSearchLoaded(UserSearchResponse response);
    void onUserSearchError(String msg);
    void onUserClicked(UserSearchResponse.DataBeanX.DataBean item, int position);

    void onUserSelected( UserSearchResponse.DataBeanX.DataBean selectedSound);
}
