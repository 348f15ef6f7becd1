package app.callback;

import in.weldalix.vi_tok.model.apimodel.ContentListBean;

import java.util.List;

/**
 * Only one abstract method: a row's content adapter reports the tapped item and the row's list.
 */
public interface ContentPositionCallback {
    void onContentListChanged(int newCount, ContentListBean contentItem, List<ContentListBean> items, int position);
}
