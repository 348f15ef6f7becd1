/*
 * Three callbacks: a ContentListBean with its position, a CollectionContentListResponse, and an
 * error string. A nested helper class sits beside them.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.ContentListBean;
import in.weldalix.vi_tok.model.apimodel.response.CollectionContentListResponse;

public interface ContentListCallback {

    void onContentClicked(ContentListBean item, int position);
    void onCollectionContentLoaded(CollectionContentListResponse response);
    void onCollectionContentError(String errMsg);

    /**
     * As an interface member this class is implicitly public and static. Being abstract, it has no
     * instances, so only the static handleContentClick is usable, and that method ignores its
     * arguments.
     */
    abstract class DefaultContentListCallback {
        public static void handleContentClick(ContentListCallback callback, ContentListBean item, int position) {
            // Default implementation does nothing.
        }
    }
}
