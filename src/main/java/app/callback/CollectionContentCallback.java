/*
 * Two callbacks take the same types as ContentListCallback's collection methods, a
 * CollectionContentListResponse and an error string. The 2 suffix keeps the pairs distinct when
 * one class implements both interfaces.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.CollectionContentListResponse;

public interface CollectionContentCallback {

    void onCollectionContentLoaded2(CollectionContentListResponse response);
    void onCollectionContentError2(String errMsg);
}
