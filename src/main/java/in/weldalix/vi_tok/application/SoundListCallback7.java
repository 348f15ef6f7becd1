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

class SoundListCallback7 implements Callback {

    /**
     * Only the listener and page are stored. No keyword is carried, unlike the category variant.
     */
    final ApiCallManager apiCallManager;
    final SoundListCallback2 callback;
    final int page;


    SoundListCallback7(ApiCallManager apiCallManager, SoundListCallback2 callback, int page) {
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
                // A decryption or Gson failure throws inside the try and is turned into onEmpty by
                // the catch.
                String decryptedResponse = CryptoUtils.decrypt(JetEncryptor.getInstance().getApiHashKey(), encryptedResponse.getData());
                CategorySoundListResponse soundListResponse = new Gson()
                        .fromJson(decryptedResponse, CategorySoundListResponse.class);

                Logger.debug("ApiCallManager", "callCategorySoundList onResponse: " + decryptedResponse);

                if (soundListResponse != null && soundListResponse.getCode() == 200) {
                    // The check looks at getPersonalizedSongs, not getSoundList, although
                    // onCategorySoundsLoaded still receives the whole response object.
                    if (soundListResponse.getData() != null && soundListResponse.getData().getPersonalizedSongs() != null && soundListResponse.getData().getPersonalizedSongs().size() > 0) {
                        callback.onCategorySoundsLoaded(soundListResponse);
                    } else if (page == 1) {
                        callback.onEmpty();
                    }
                } else if (soundListResponse != null && soundListResponse.getCode() == 403) {
                    // refresh auth token operation
                    apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()), ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new PersonalizedSongsRetryCallback(this));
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
