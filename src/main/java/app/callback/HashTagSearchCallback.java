/*
 * Hashtag search callback with three outcomes: a selected result entry, the full search response,
 * or an error string.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.HashTagSearchResultResponse;

public interface HashTagSearchCallback {
    void onHashTagSelected(HashTagSearchResultResponse.DataBeanX.DataBean dataBean);

    void onHashTagResult(HashTagSearchResultResponse response);

    void onHashTagError(String requestName);
}
