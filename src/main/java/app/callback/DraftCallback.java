/*
 * Four callbacks keyed by int position. onDraftSaved passes the strings projectName, desc and path
 * instead of a DraftVideoBean.
 */
package app.callback;

import in.weldalix.vi_tok.model.dbmodel.DraftVideoBean;

public interface DraftCallback {
    void onDraftUpdated(int position, DraftVideoBean bean);
    void onDraftRemoved(int position);
    void onDraftSelected(DraftVideoBean item, int position);
    void onDraftSaved(String projectName, String desc,String path, int position);
}
