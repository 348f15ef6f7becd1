/*
 * Two callbacks: one receives an AddLanguageUserPreferenceResponse, the other an error message
 * string.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.AddLanguageUserPreferenceResponse;

public interface LanguagePreferenceCallback {
    void onLanguageSaved(AddLanguageUserPreferenceResponse response);
    void onLanguageError(String msg);
}
