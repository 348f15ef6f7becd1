/*
 * Wraps an app-config response callback so that, when onHide is called, the config fetch is issued
 * again with the same manager and the same result callback; onShow does nothing.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class AppConfigReauthCallback implements ShowHideCallback {
    public AppConfigReauthCallback(AppConfigCallback2 appConfigCallback) {
        this.appConfigCallback = appConfigCallback;
    }

    final AppConfigCallback2 appConfigCallback;

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        appConfigCallback.apiCallManager.fetchAppConfig(appConfigCallback.callback);
    }
}
