/*
 * Reports one page of sounds for a named category to the app's SoundListCallback2. The encrypted
 * envelope is decrypted with the API hash key and parsed by Gson into a CategorySoundListResponse,
 * and, unlike SoundListCallback4, success depends on the sound list rather than trending music. A
 * 200 with a non-empty list loads it, and a 403 refreshes the auth token through a
 * SoundListRetryCallback wrapping this instance with its page and categoryName. Every failure
 * becomes onEmpty.
 */
package in.weldalix.vi_tok.application;

import com.google.gson.Gson;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.callback.SoundListCallback2;
import app.util.AppUtils;
import app.util.CryptoUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.CategorySoundListResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SoundListCallback5 implements Callback {

    final ApiCallManager apiCallManager;
    final SoundListCallback2 callback;
    final int page;
    final String categoryName;

    SoundListCallback5(ApiCallManager apiCallManager, SoundListCallback2 callback, int page, String categoryName) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.page = page;
        this.categoryName = categoryName;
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
                // A decryption or parse error throws into the catch and becomes onEmpty.
                String decryptedResponse = CryptoUtils.decrypt(JetEncryptor.getInstance().getApiHashKey(), encryptedResponse.getData());

                CategorySoundListResponse soundListResponse = new Gson()
                        .fromJson(decryptedResponse, CategorySoundListResponse.class);
                Logger.debug("ApiCallManager", "callCategorySoundList onResponse: " + decryptedResponse);

                if (soundListResponse != null && soundListResponse.getCode() == 200) {
                    // Example: a 200 with an empty sound list calls onEmpty on page 1, but on page
                    // 2 it returns with no callback.
                    if (soundListResponse.getData() != null && soundListResponse.getData().getSoundList() != null && soundListResponse.getData().getSoundList().size() > 0) {
                        callback.onCategorySoundsLoaded(soundListResponse);
                    } else if (page == 1) {
                        callback.onEmpty();
                    }

                } else if (soundListResponse != null && soundListResponse.getCode() == 403) {
                    // refresh auth token operation
                    apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()), ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new SoundListRetryCallback(this));
                } else {
                    // Any code other than 200 or 403 ends in onEmpty; the server message is not
                    // passed on.
                    callback.onEmpty();
                }
            } else {
                callback.onEmpty();
            }

        } catch (Exception e) {
            // Exceptions thrown inside onCategorySoundsLoaded also reach this catch, so the
            // listener may get onEmpty after the loaded call.
            callback.onEmpty();
        }
    }
}
