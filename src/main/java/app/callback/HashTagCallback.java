/*
 * Two callbacks: one receives a LatestVideoHashTagResponse, the other an error message string.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.LatestVideoHashTagResponse;

public interface HashTagCallback {
    void onLatestHashTagsLoaded(LatestVideoHashTagResponse response);
    void onHashTagError(String msg);
}
