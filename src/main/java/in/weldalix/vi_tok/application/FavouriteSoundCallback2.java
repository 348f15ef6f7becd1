/*
 * Loads a page of favourite sounds. The encrypted body is decrypted with the API hash key and
 * parsed into a FavouriteSoundListResponse. A 200 with a sound list goes to
 * onFavouriteSoundsLoaded, and a 403 starts a token refresh with FavouriteSoundRetryListener.
 * Every failure ends in onSoundsEmpty, which carries no reason.
 */
package in.weldalix.vi_tok.application;

import com.google.gson.Gson;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.util.AppUtils;
import app.util.CryptoUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.FavouriteSoundListResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.callback.SoundListCallback;

class FavouriteSoundCallback2 implements Callback {
    final ApiCallManager apiCallManager;
    final SoundListCallback callback;
    /**
     * The page of this request; missing data is reported as empty only on page 1.
     */
    final int page;

    FavouriteSoundCallback2(ApiCallManager apiCallManager, SoundListCallback callback, int page) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.page = page;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        callback.onSoundsEmpty();
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            WakauEncryptedResponse wakauEncryptedResponse = (WakauEncryptedResponse) response.body();
            if (wakauEncryptedResponse != null && wakauEncryptedResponse.getData() != null) {
                String decryptData = CryptoUtils.decrypt(
                        JetEncryptor.getInstance().getApiHashKey(),
                        wakauEncryptedResponse.getData());
                Gson gson = new Gson();
                FavouriteSoundListResponse soundListResponse = gson.fromJson(decryptData, FavouriteSoundListResponse.class);
                Logger.info("ApiCallManager", "callCategorySoundList onResponse: " + decryptData);
                if (soundListResponse != null && soundListResponse.getCode() == 200) {
                    // Only null data or a null list count as missing; a non-null empty list is
                    // passed to onFavouriteSoundsLoaded.
                    if (soundListResponse.getData() != null && soundListResponse.getData().getSoundList() != null) {
                        callback.onFavouriteSoundsLoaded(soundListResponse);
                    } else if (page == 1) {
                        callback.onSoundsEmpty();
                    }
                } else if (soundListResponse != null && soundListResponse.getCode() == 403) {
                    // refresh the session, then retry this request
                    apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()), ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new FavouriteSoundRetryListener(this));
                } else {
                    // Codes other than 200 and 403, or a null parse result, report empty.
                    callback.onSoundsEmpty();
                }
            } else {
                callback.onSoundsEmpty();
            }
        } catch (Exception e) {
            // Decrypt, parse and callback exceptions also end here.
            callback.onSoundsEmpty();
        }
    }
}
