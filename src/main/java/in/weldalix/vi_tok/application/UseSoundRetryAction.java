/*
 * Repeats a popular sound videos request: onHide calls fetchPopularSoundVideos with the callback,
 * page, page size and keyword held by the wrapped UseSoundCallback3; onShow does nothing.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class UseSoundRetryAction implements ShowHideCallback {

    final UseSoundCallback3 context;

    UseSoundRetryAction(UseSoundCallback3 context) {
        this.context = context;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {
        context.apiCallManager.fetchPopularSoundVideos(context.callback, context.page, context.pageSize, context.keyword);
    }
}
