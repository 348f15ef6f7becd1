/*
 * Retries a channel-permission fetch: onHide calls fetchChannelPermission again with the action
 * and listener stored on the wrapped callback, while onShow does nothing.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class ChannelPermissionRetry implements ShowHideCallback {
        final ChannelPermissionCallback2 callback;

        ChannelPermissionRetry(ChannelPermissionCallback2 callback) {
            this.callback = callback;
        }

        @Override
        public void onShow() {
        }

        @Override
        public void onHide() {
            callback.apiCallManager.fetchChannelPermission(callback.action, callback.listener);
        }
    }
