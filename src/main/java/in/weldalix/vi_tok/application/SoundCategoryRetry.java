/*
 * Retry hook whose onHide re-runs fetchDiscoverSoundCategories with the page and callback stored
 * on the outer sound category callback; onShow does nothing.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class SoundCategoryRetry implements ShowHideCallback {
            final SoundCategoryCallback2 outer;
            SoundCategoryRetry(SoundCategoryCallback2 outer) { this.outer = outer; }
            @Override public void onShow() {}
            @Override public void onHide() {
                outer.apiCallManager.fetchDiscoverSoundCategories(outer.page, outer.callback);
            }
        }
