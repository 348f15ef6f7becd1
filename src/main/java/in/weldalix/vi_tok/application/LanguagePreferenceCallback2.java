/*
 * Handles the response to saving a content-language preference. On 200 it records the bean's
 * English name as the analytics user attribute "Content Language", then calls onLanguageSaved. A
 * 403 refreshes the auth token with a LanguageReauthCallback of this instance, and other codes
 * report the server message through onLanguageError.
 */
package in.weldalix.vi_tok.application;

import com.jet.wakau.R;
import com.moengage.core.analytics.MoEAnalyticsHelper;

import app.callback.LanguagePreferenceCallback;
import app.util.AppUtils;

import in.weldalix.vi_tok.model.apimodel.response.AddLanguageUserPreferenceResponse;
import in.weldalix.vi_tok.model.apimodel.response.LanguageListResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class LanguagePreferenceCallback2 implements Callback {
    public LanguagePreferenceCallback2(ApiCallManager apiCallManager, LanguageListResponse.DataBean dataBean, LanguagePreferenceCallback callback) {
        this.apiCallManager = apiCallManager;
        this.bean = dataBean;
        this.callback = callback;
    }

    final ApiCallManager apiCallManager;
    /**
     * Read only for getEnglishName on success; a null bean there throws and ends in the generic
     * error path.
     */
    final LanguageListResponse.DataBean bean;
    final LanguagePreferenceCallback callback;

    @Override
    public void onFailure(Call call, Throwable t) {
        // With no static context, the failure is dropped and the listener is never called.
        if (ApiCallManager.getContext() != null) {
            callback.onLanguageError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            AddLanguageUserPreferenceResponse addLanguageUserPreferenceResponse = (AddLanguageUserPreferenceResponse) response.body();
            if (addLanguageUserPreferenceResponse != null && addLanguageUserPreferenceResponse.getCode() == 200) {
                // The attribute is set before onLanguageSaved, so it is recorded even if the
                // listener throws; such a throw then also leads to onLanguageError.
                MoEAnalyticsHelper.INSTANCE.setUserAttribute(ApiCallManager.getContext(), "Content Language", bean.getEnglishName());
                callback.onLanguageSaved(addLanguageUserPreferenceResponse);
            } else if (addLanguageUserPreferenceResponse != null && addLanguageUserPreferenceResponse.getCode() == 403) {
                apiCallManager.refreshAuthToken(
                        ApiCallManager.getContext(), "com.jet.wakau",
                        AppUtils.getAndroidId(ApiCallManager.getContext()),
                        ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()),
                        new LanguageReauthCallback(this));
            } else {
                callback.onLanguageError(addLanguageUserPreferenceResponse.getMessage());
            }
        } catch (Exception ex) {
            if (ApiCallManager.getContext() != null) {
                callback.onLanguageError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
            }
        }
    }
}
