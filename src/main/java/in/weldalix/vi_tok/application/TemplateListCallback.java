/*
 * Handles the encrypted response of a template-list request for one category. onResponse decrypts
 * the body's data with the API hash key, parses it into a TemplateListResponse with Gson, and
 * routes it. Success goes to onTemplatesLoaded, code 403 goes to an auth-token refresh that
 * carries a TemplateListRetryListener built from this object's fields, and other results go to
 * onTemplateError. Network failures and exceptions during handling report a generic error string.
 */
package in.weldalix.vi_tok.application;

import com.google.gson.Gson;
import com.jet.wakau.R;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.util.AppUtils;
import app.util.CryptoUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.TemplateListResponse;

import retrofit2.Call;
import retrofit2.Response;

import app.callback.TemplateCallback;

class TemplateListCallback implements retrofit2.Callback {
    final TemplateCallback callback;
    /**
     * TemplateListRetryListener reads these four fields back to rebuild the same fetchTemplateList
     * call.
     */
    final ApiCallManager apiCallManager;
    final int categoryId;
    final String categoryName;

    TemplateListCallback(ApiCallManager apiCallManager, TemplateCallback callback, int categoryId, String categoryName) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }

    @Override
    public void onFailure(Call call, Throwable t) {

        // The error text needs a context to resolve, so with no context the failure is dropped and
        // the caller gets no callback.
        if (ApiCallManager.getContext() != null)
        callback.onTemplateError(AppUtils.getString(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
    }

    @Override
    public void onResponse(Call call, Response response) {

        try {
            // A null body throws a NullPointerException here, and the catch below turns it into
            // the generic error.
            WakauEncryptedResponse encryptedResponse=(WakauEncryptedResponse)response.body();
            // When data is null, no branch runs, so the caller receives neither success nor error.
            if (encryptedResponse.getData() != null) {
                String jsonResponseStr=CryptoUtils.decrypt(JetEncryptor.getInstance().getApiHashKey(),encryptedResponse.getData());
                TemplateListResponse templateListResponse=new Gson().fromJson(jsonResponseStr,TemplateListResponse.class);
                Logger.debug("ApiCallManager","TemplateListResponse "+new Gson().toJson(templateListResponse));
                // Success needs both code 200 and non-null data. A 200 with null data falls
                // through, for example to onTemplateError with the server's message if one is
                // present.
                if(templateListResponse!=null && templateListResponse.getCode() == 200&&templateListResponse.getData()!=null){
                    callback.onTemplatesLoaded(templateListResponse);
                }
                else if(templateListResponse!=null&&templateListResponse.getCode()==403){
                    // On a 403 nothing is reported to the caller here. Instead, the retry
                    // listener's onHide reissues the same category request through apiCallManager.
                    apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()), ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new TemplateListRetryListener(this));
                }
                else if(templateListResponse!=null&&templateListResponse.getMessage()!=null){
                    callback.onTemplateError(templateListResponse.getMessage());
                }
                else {
                    if (ApiCallManager.getContext() != null)
                    callback.onTemplateError(AppUtils.getString(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
                }

            }
        }
        catch (Exception e){
            if (ApiCallManager.getContext() != null)
            callback.onTemplateError(AppUtils.getString(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
        }
    }
}
