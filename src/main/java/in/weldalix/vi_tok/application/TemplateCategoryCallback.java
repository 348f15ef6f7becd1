/*
 * Turns the Retrofit reply to a template category list request into calls on
 * app.callback.TemplateCategoryCallback, the listener that shares this class's simple name. The
 * data of the encrypted body is decrypted with the API hash key and parsed by Gson into a
 * TemplateCategoryListResponse. Code 200 with non-null data goes to onTemplateCategoriesLoaded.
 * Code 403 triggers a token refresh with a TemplateCategoryRetry that repeats the fetch with the
 * same type and listener, and every other case reports an error text.
 */
package in.weldalix.vi_tok.application;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.jet.wakau.R;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.util.AppUtils;
import app.util.CryptoUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.TemplateCategoryListResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class TemplateCategoryCallback implements Callback {
    final ApiCallManager apiManager;
    final app.callback.TemplateCategoryCallback listener;
    /**
     * This class never reads type; it is stored only so the retry can repeat
     * fetchTemplateCategories with the same argument.
     */
    final int type;

    TemplateCategoryCallback(ApiCallManager apiManager, app.callback.TemplateCategoryCallback listener, int type) {
        this.apiManager = apiManager;
        this.listener = listener;
        this.type = type;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull Throwable t) {
        // The error text comes from a string resource, so it is sent only when ApiCallManager has
        // a context; with no context the listener hears nothing.
        if (ApiCallManager.getContext()!=null) listener.onTemplateCategoryError(AppUtils.getStringSafe(ApiCallManager.getContext(),R.string.some_thing_went_wrong));
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        try {
            WakauEncryptedResponse encryptedResponse = (WakauEncryptedResponse) response.body();
            // A null body makes getData throw a NullPointerException, which the catch turns into
            // the generic error.
            if (encryptedResponse.getData() != null) {
                String decryptedResponse = CryptoUtils.decrypt(JetEncryptor.getInstance().getApiHashKey(), encryptedResponse.getData());
                Gson gson = new Gson();
                TemplateCategoryListResponse templateCategoryListResponse = gson.fromJson(decryptedResponse, TemplateCategoryListResponse.class);
                Logger.debug("ApiCallManager", "TemplateCategoryListResponse " + gson.toJson(templateCategoryListResponse));
                // A 200 whose data is null falls through to the error branch, which uses the
                // server message when one is present.
                if (templateCategoryListResponse != null && templateCategoryListResponse.getCode() == 200 && templateCategoryListResponse.getData() != null) {
                    listener.onTemplateCategoriesLoaded(templateCategoryListResponse);
                } else if (templateCategoryListResponse != null && templateCategoryListResponse.getCode() == 403) {
                    apiManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()), ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new TemplateCategoryRetry(this));
                } else {
                    if (templateCategoryListResponse != null && templateCategoryListResponse.getMessage() != null) {
                        listener.onTemplateCategoryError(templateCategoryListResponse.getMessage());
                    } else {
                        if (ApiCallManager.getContext()!=null) listener.onTemplateCategoryError(AppUtils.getStringSafe(ApiCallManager.getContext(),R.string.some_thing_went_wrong));
                    }
                }
            } else {
                if (ApiCallManager.getContext()!=null) listener.onTemplateCategoryError(AppUtils.getStringSafe(ApiCallManager.getContext(),R.string.some_thing_went_wrong));
            }
        } catch (Exception e) {
            if (ApiCallManager.getContext()!=null) listener.onTemplateCategoryError(AppUtils.getStringSafe(ApiCallManager.getContext(),R.string.some_thing_went_wrong));
        }
    }

}
