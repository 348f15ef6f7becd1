/*
 * Reports one page of trending sounds in a category to the app's SoundListCallback2. The encrypted
 * envelope is decrypted with the API hash key and parsed by Gson into a CategorySoundListResponse,
 * and success depends on the trending-music list. A 200 with entries calls onCategorySoundsLoaded,
 * and a 403 refreshes the auth token through a TrendingSoundRetryListener wrapping this instance.
 * All failures, including network errors and exceptions, collapse into onEmpty with no detail.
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

class SoundListCallback4 implements Callback {
    final ApiCallManager apiCallManager;
    final SoundListCallback2 callback;
    final int page;

    SoundListCallback4(ApiCallManager apiCallManager, SoundListCallback2 callback, int page) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.page = page;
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
                String apiSecretdecodedString = CryptoUtils.decrypt(JetEncryptor.getInstance().getApiHashKey(), encryptedResponse.getData());
                final Gson gson = new Gson();
                CategorySoundListResponse soundListResponse = gson.fromJson(apiSecretdecodedString, CategorySoundListResponse.class);
                // The full decrypted body is logged at debug level.
                Logger.debug("ApiCallManager", "callCategorySoundList onResponse: " + apiSecretdecodedString);
                if (soundListResponse != null && soundListResponse.getCode() == 200) {
                    // Only the trending-music list counts: when it is missing or empty, page 1
                    // reports onEmpty and later pages return with no callback.
                    if (soundListResponse.getData() != null && soundListResponse.getData().getTrendingMusic() != null && soundListResponse.getData().getTrendingMusic().size() > 0) {
                        callback.onCategorySoundsLoaded(soundListResponse);
                    } else if (page == 1) {
                        callback.onEmpty();
                    }
                } else if (soundListResponse != null && soundListResponse.getCode() == 403) {
                    // Re-authenticate; the listener repeats this request afterwards
                    apiCallManager.refreshAuthToken(
                            ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()), ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()),
                            new TrendingSoundRetryListener(this)
                    );
                } else {
                    // Any code other than 200 or 403 ends in onEmpty; the server message is not
                    // passed on.
                    callback.onEmpty();
                }
            } else {
                callback.onEmpty();
            }
        } catch (Exception e) {
            // Decryption, parse and listener exceptions all end in onEmpty as well.
            callback.onEmpty();
        }
    }
}
