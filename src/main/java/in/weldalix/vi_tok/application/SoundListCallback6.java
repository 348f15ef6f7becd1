/*
 * Handles the Retrofit result of a category sound list request. The body is an encrypted envelope:
 * its data field is decrypted with the encryptor's API hash key and parsed by Gson into a
 * CategorySoundListResponse. A code of 200 with a non-empty sound list goes to
 * onCategorySoundsLoaded. A 403 starts an auth token refresh, handing a RecommendedContentRetry
 * that wraps this callback. Network failure, a missing body or data field, any other code and any
 * thrown exception all end in onEmpty.
 */
package in.weldalix.vi_tok.application;

import com.google.gson.Gson;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.util.AppUtils;
import app.util.CryptoUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.CategorySoundListResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.callback.SoundListCallback2;

class SoundListCallback6 implements Callback {
    /**
     * The request parameters are kept as final fields, so the object given to the retry listener
     * on a 403 still carries them.
     */
    final ApiCallManager apiCallManager;
    final SoundListCallback2 callback;
    final int page;
    final String keyword;

    SoundListCallback6(ApiCallManager apiCallManager, SoundListCallback2 callback, int page, String keyword) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.page = page;
        this.keyword = keyword;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        callback.onEmpty();
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            WakauEncryptedResponse encryptedResponse = (WakauEncryptedResponse) response.body();
            if (encryptedResponse != null && encryptedResponse.getData() != null) {
                // Decryption and JSON parsing sit inside the try. A wrong key, a corrupt payload
                // or malformed JSON therefore reaches the catch and reports onEmpty instead of
                // escaping the callback.
                String apiSecretdecodedString = CryptoUtils.decrypt(JetEncryptor.getInstance().getApiHashKey(), encryptedResponse.getData());
                final Gson gson = new Gson();
                CategorySoundListResponse soundListResponse = gson.fromJson(apiSecretdecodedString, CategorySoundListResponse.class);
                Logger.debug("ApiCallManager", "callCategorySoundList onResponse: " + apiSecretdecodedString);
                if (soundListResponse != null && soundListResponse.getCode() == 200) {
                    // Success needs data, a non-null sound list and at least one entry.
                    if (soundListResponse.getData() != null && soundListResponse.getData().getSoundList() != null && soundListResponse.getData().getSoundList().size() > 0) {
                        callback.onCategorySoundsLoaded(soundListResponse);
                    } else if (page == 1) {
                        callback.onEmpty();
                    }
                } else if (soundListResponse != null && soundListResponse.getCode() == 403) {
                    // Re-authenticate; the listener repeats this request afterwards
                    apiCallManager.refreshAuthToken(
                            ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()), ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()),
                            new RecommendedContentRetry(this)
                    );
                } else {
                    callback.onEmpty();
                }
            } else {
                callback.onEmpty();
            }
        } catch (Exception e) {
            callback.onEmpty();
        }
    }
}
