/*
 * Retry hook for a session refresh: onShow does nothing, and onHide sends fetchBlockReasons again
 * with the callback and reason type held by the outer callback.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class BlockReasonRetry implements ShowHideCallback {
            final BlockReasonCallback2 outer;
            BlockReasonRetry(BlockReasonCallback2 outer) { this.outer = outer; }
            @Override public void onShow() {}
            @Override public void onHide() {
                outer.apiCallManager.fetchBlockReasons(outer.callback, outer.reasonType);
            }
        }
