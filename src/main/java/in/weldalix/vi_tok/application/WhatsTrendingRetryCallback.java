/*
 * Retry hook around a WhatsTrendingCallback2. onHide reissues fetchWhatsTrending with only the
 * parent's listener, since that request takes no other argument, and onShow does nothing.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class WhatsTrendingRetryCallback implements ShowHideCallback {

    final WhatsTrendingCallback2 parent;

    WhatsTrendingRetryCallback(WhatsTrendingCallback2 parent) {
        this.parent = parent;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {

        // call api callback
        parent.apiCallManager.fetchWhatsTrending(parent.callback);

    }
}
