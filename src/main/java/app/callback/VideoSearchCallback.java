/*
 * Video search callback that reports a VideoSearchResponse or an error string.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.VideoSearchResponse;

public interface VideoSearchCallback {
    void onSearchResult(VideoSearchResponse response);

    void onSearchError(String requestName);
}
