/*
 * Retry hook whose onHide re-runs uploadCollection with the same file, title, description,
 * category id, status and callback kept in the outer callback; onShow does nothing.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class CollectionAddEditRetry implements ShowHideCallback {
            final CollectionAddEditCallback2 outer;
            CollectionAddEditRetry(CollectionAddEditCallback2 outer) { this.outer = outer; }
            @Override public void onShow() {}
            @Override public void onHide() {
                outer.apiCallManager.uploadCollection(outer.file, outer.title, outer.description, outer.categoryId, outer.status, outer.callback);
            }
        }
