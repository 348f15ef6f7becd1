/*
 * Submits a language preference again when onHide is called, handing the stored result callback
 * and bean from the wrapped LanguagePreferenceCallback2 back to addLanguagePreference; onShow
 * performs no work.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class LanguageReauthCallback implements ShowHideCallback {
    public LanguageReauthCallback(LanguagePreferenceCallback2 languagePreferenceCallback) {
        this.languagePreferenceCallback = languagePreferenceCallback;
    }

    final LanguagePreferenceCallback2 languagePreferenceCallback;

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        languagePreferenceCallback.apiCallManager.addLanguagePreference(languagePreferenceCallback.callback, languagePreferenceCallback.bean);
    }
}
