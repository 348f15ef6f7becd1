/*
 * Retry hook whose onHide repeats fetchSoundCategoryListByName with the keyword, page and callback
 * taken from the outer sound list callback; onShow does nothing.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class RecommendedContentRetry implements ShowHideCallback {
            final SoundListCallback6 outer;
            RecommendedContentRetry(SoundListCallback6 outer) { this.outer = outer; }
            @Override public void onShow() {}
            @Override public void onHide() {
                outer.apiCallManager.fetchSoundCategoryListByName(outer.keyword, outer.page, outer.callback);
            }
        }
