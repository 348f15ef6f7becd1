/*
 * Listener with primary and secondary actions, each receiving a ContentListBean and its list
 * position.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.ContentListBean;

public interface ContentItemListener {
    void onContentPrimary(ContentListBean content, int position);
    void onContentSecondary(ContentListBean content, int position);
}
