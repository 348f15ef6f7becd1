/*
 * Popular hashtag video callback that reports an error string or a loaded
 * PopularVideoHashTagResponse.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.PopularVideoHashTagResponse;

public interface PopularHashTagCallback {
    void onPopularError(String requestName);

    void onPopularLoaded(PopularVideoHashTagResponse response);
}
