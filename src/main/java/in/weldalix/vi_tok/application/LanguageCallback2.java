/*
 * Handles the language-list response: 200 delivers the list through onLanguagesLoaded, 403
 * refreshes the auth token with a SimpleRetry of this instance, and other codes report the server
 * message through onLanguageError.
 */
package in.weldalix.vi_tok.application;

import com.jet.wakau.R;

import app.util.AppUtils;

import in.weldalix.vi_tok.model.apimodel.response.LanguageListResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.callback.LanguageCallback;

class LanguageCallback2 implements Callback {

    final LanguageCallback callback;
    final ApiCallManager apiCallManager;

    LanguageCallback2(ApiCallManager apiCallManager, LanguageCallback callback) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // Failures send a generic localized string, and only when the static context is set; with
        // no context the listener hears nothing.
        if (ApiCallManager.getContext() != null)
        callback.onLanguageError(AppUtils.getString(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
    }

    @Override
    public void onResponse(Call call, Response response) {

        try {
            LanguageListResponse languageListResponse=(LanguageListResponse) response.body();
            if(languageListResponse!=null&&languageListResponse.getCode()==200){
                callback.onLanguagesLoaded(languageListResponse);

            }
            else if(languageListResponse!=null&&languageListResponse.getCode()==403){
                apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()), ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new SimpleRetry(this));
            }
            else {
                // The server's message is passed as it is and may be null.
                callback.onLanguageError(languageListResponse.getMessage());
            }
        }
        catch (Exception e){
            // Any exception, including a failing cast, gets the same context-guarded generic
            // message as onFailure.
            if (ApiCallManager.getContext() != null)
           callback.onLanguageError(AppUtils.getString(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
        }
    }
}
