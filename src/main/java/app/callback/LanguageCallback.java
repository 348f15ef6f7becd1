/*
 * Reports a language list load as a LanguageListResponse or an error message.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.LanguageListResponse;

public interface LanguageCallback {
    void onLanguagesLoaded(LanguageListResponse response);

    void onLanguageError(String msg);
}
