/*
 * Retry hook whose onHide repeats fetchRecommendedUserContent with the user id, page, callback and
 * source kept by the outer content callback; onShow does nothing.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class UserContentRetry implements ShowHideCallback {
            final ContentByUserCodeCallback3 outer;
            UserContentRetry(ContentByUserCodeCallback3 outer) { this.outer = outer; }
            @Override public void onShow() {}
            @Override public void onHide() {
                outer.apiCallManager.fetchRecommendedUserContent(outer.userId, outer.page, outer.callback, outer.source);
            }
        }
