/*
 * Loads a page of favourite templates. The encrypted body is decrypted with the API hash key and
 * parsed into a TemplateListResponse. Code 200 goes to onTemplateListLoaded, and code 403 starts a
 * token refresh with FavouriteTemplateRetryListener. Errors go to onTemplateListError, using the
 * server message when there is one and otherwise the localized generic error string. Each
 * generic-string report is skipped when ApiCallManager has no context, and then the caller gets no
 * callback at all.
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

import app.callback.TemplateListCallback;

class FavouriteTemplateListCallback2 implements retrofit2.Callback {
    final TemplateListCallback callback;
    final ApiCallManager apiCallManager;
    final int page;

    FavouriteTemplateListCallback2(ApiCallManager apiCallManager, TemplateListCallback callback, int page) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.page = page;
    }

    @Override
    public void onFailure(Call call, Throwable t) {

        // The throwable is not used; the caller only sees the generic string.
        if (ApiCallManager.getContext() != null)
        callback.onTemplateListError(AppUtils.getString(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
    }

    @Override
    public void onResponse(Call call, Response response) {

        try {
            WakauEncryptedResponse encryptedResponse=(WakauEncryptedResponse)response.body();

            // A null body throws and ends in the catch. When data is null, the generic error is
            // reported.
            if (encryptedResponse.getData() != null) {
                String jsonResponseStr= CryptoUtils.decrypt(JetEncryptor.getInstance().getApiHashKey(),encryptedResponse.getData());
                TemplateListResponse favouriteTemplateListResponse=new Gson().fromJson(jsonResponseStr, TemplateListResponse.class);
                // Logs the parsed object re-serialized by Gson, not the raw decrypted text.
                Logger.debug("ApiCallManager",  "favouriteTemplateListResponse " + new Gson().toJson(favouriteTemplateListResponse));
                if(favouriteTemplateListResponse!=null && favouriteTemplateListResponse.getCode() == 200){
                    callback.onTemplateListLoaded(favouriteTemplateListResponse);
                }
                else if(favouriteTemplateListResponse!=null&&favouriteTemplateListResponse.getCode()==403){
                    apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()), ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new FavouriteTemplateRetryListener(this));
                }
                else if(favouriteTemplateListResponse!=null&&favouriteTemplateListResponse.getMessage()!=null){
                    // Any code other than 200 and 403 that carries a message reports that message.
                    callback.onTemplateListError(favouriteTemplateListResponse.getMessage());
                }
                else {
                    // Reached for a null parse result or a null message. For example, code 500
                    // with no message gives the generic string.
                    if (ApiCallManager.getContext() != null)
                    callback.onTemplateListError(AppUtils.getString(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
                }

            }
            else {
                if (ApiCallManager.getContext() != null)
                callback.onTemplateListError(AppUtils.getString(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
            }
        }
        catch (Exception e){
            // Covers the null body case and decrypt or parse failures, again only when a context
            // exists.
            if (ApiCallManager.getContext() != null)
            callback.onTemplateListError(AppUtils.getString(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
        }
    }
}
