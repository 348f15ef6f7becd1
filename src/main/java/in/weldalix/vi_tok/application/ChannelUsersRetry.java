/*
 * Retry hook whose onHide sends fetchTrendingChannels again with the page and callback held by the
 * outer trending channel callback; onShow does nothing.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class ChannelUsersRetry implements ShowHideCallback {
            final TrendingChannelCallback2 outer;
            ChannelUsersRetry(TrendingChannelCallback2 outer) { this.outer = outer; }
            @Override public void onShow() {}
            @Override public void onHide() {
                outer.apiCallManager.fetchTrendingChannels(outer.page, outer.callback);
            }
        }
