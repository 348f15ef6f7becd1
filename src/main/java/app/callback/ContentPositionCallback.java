package app.callback;

import in.weldalix.vi_tok.model.apimodel.ContentListBean;

import java.util.List;

/**
 * Only one abstract method; List<Object> rejects a List of any narrower type.
 */
public interface ContentPositionCallback {
    void onContentListChanged(int newCount, ContentListBean contentItem, List<Object> items, int position);
}
