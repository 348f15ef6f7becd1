/*
 * Retry hook whose onHide repeats verifySocialAccount with the access token, login type, user id,
 * platform, mode and callback from the outer callback; onShow does nothing.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class SocialVerifyRetry implements ShowHideCallback {
            final SocialVerifyCallback outer;
            SocialVerifyRetry(SocialVerifyCallback outer) { this.outer = outer; }
            @Override public void onShow() {}
            @Override public void onHide() {
                outer.apiCallManager.verifySocialAccount(outer.accessToken, outer.loginType, outer.userId, outer.platform, outer.mode, outer.callback);
            }
        }
