/*
 * Two callbacks: one receives a ContentDetailResponse, while onContentDetailError takes no
 * arguments.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.ContentDetailResponse;

public interface ContentDetailCallback {
    void onContentDetailLoaded(ContentDetailResponse body);
    void onContentDetailError();
}
