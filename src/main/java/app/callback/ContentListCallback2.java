/*
 * Single-method callback that passes a selected ContentListBean and its adapter position.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.ContentListBean;

public interface ContentListCallback2 {
    void onContentSelected(ContentListBean content, int adapterPosition);
}
