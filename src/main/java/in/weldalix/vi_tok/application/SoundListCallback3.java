/*
 * Loads one page of recommended music for a category and reports it to the app's
 * RecommendedMusicCallback2. The encrypted envelope is decrypted with the API hash key and parsed
 * by Gson into a RecommendedMusicResponse. A 200 with a non-empty sound list goes to
 * onMusicLoaded, and a 200 with no sounds is reported as an error only on page 1. A 403 refreshes
 * the auth token with a RecommendedMusicReauthCallback around this instance, which carries page
 * and category. Each error path sends the generic localized message and is skipped when the static
 * context is null.
 */
package in.weldalix.vi_tok.application;

import com.google.gson.Gson;
import com.jet.wakau.R;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.util.AppUtils;
import app.util.CryptoUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.RecommendedMusicResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SoundListCallback3 implements Callback {
    public SoundListCallback3(ApiCallManager apiCallManager, app.callback.RecommendedMusicCallback2 callback, int page, String category) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.page = page;
        this.category = category;
    }

    final ApiCallManager apiCallManager;
    final app.callback.RecommendedMusicCallback2 callback;
    final int page;
    final String category;

    @Override
    public void onFailure(Call call, Throwable t) {
        if (ApiCallManager.getContext() != null) {
            callback.onMusicError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            WakauEncryptedResponse encryptedResponse = (WakauEncryptedResponse) response.body();
            // A null body or an envelope without data skips decryption entirely.
            if (encryptedResponse == null || encryptedResponse.getData() == null) {
                if (ApiCallManager.getContext() == null) {
                    return;
                }
                callback.onMusicError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));

            } else {
                String encrypt_key = JetEncryptor.getInstance().getApiHashKey();
                // The key is fetched on every response, and a decryption error throws into the
                // outer catch.
                String decryptedData = CryptoUtils.decrypt(encrypt_key, encryptedResponse.getData());
                Gson gson = new Gson();
                RecommendedMusicResponse recommendedMusicResponse = gson.fromJson(decryptedData, RecommendedMusicResponse.class);
                Logger.log("ApiCallManager", "Suggested category onResponse: " + decryptedData);
                // Every reply that is null or not 200 is handled in this block; only a 403 leads
                // to a refresh.
                if (recommendedMusicResponse == null || recommendedMusicResponse.getCode() != 200) {
                    if (recommendedMusicResponse != null && recommendedMusicResponse.getCode() == 403) {
                        // No listener call is made here; the reauth callback receives this
                        // instance and decides what follows.
                        apiCallManager.refreshAuthToken(
                                ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()),
                                ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new RecommendedMusicReauthCallback(this)
                        );
                    } else {
                        if (ApiCallManager.getContext() == null) {
                            return;
                        }
                        callback.onMusicError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
                    }

                } else if (recommendedMusicResponse.getData() != null && recommendedMusicResponse.getData().getSoundList() != null && recommendedMusicResponse.getData().getSoundList().size() > 0) {
                    callback.onMusicLoaded(recommendedMusicResponse);
                } else if (page == 1) {
                    // Failures while reporting an empty first page are ignored
                    try {
                        // Example: page 1 with an empty sound list reports the error, while page 2
                        // with an empty list falls through with no callback at all.
                        if (ApiCallManager.getContext() != null) {
                            callback.onMusicError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        } catch (Exception e) {
            // Also reached when onMusicLoaded itself throws, so the listener may then get an error
            // after the loaded call.
            if (ApiCallManager.getContext() != null) {
                callback.onMusicError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
            }
        }
    }
}
