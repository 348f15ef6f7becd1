/*
 * Turns the encrypted reply of a name-wise sound request into calls on a RecommendedMusicCallback.
 * The body's data is decrypted with the encryptor's API hash key and parsed into a
 * RecommendedMusicResponse. Code 200 delivers the response through onRecommendedMusicLoaded. Code
 * 403 starts a token refresh through ApiCallManager, with this callback wrapped in
 * VideoReauthCallback. Other outcomes report the localized generic error string through
 * onRecommendedMusicError.
 */
package in.weldalix.vi_tok.application;

import com.google.gson.Gson;
import com.jet.wakau.R;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.callback.RecommendedMusicCallback;
import app.util.AppUtils;
import app.util.CryptoUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.RecommendedMusicResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class NameWiseSoundCallback implements Callback {

    final RecommendedMusicCallback callback;
    final int page;
    final String keyword;
    final String type;
    final ApiCallManager apiCallManager;

    NameWiseSoundCallback(ApiCallManager apiCallManager, RecommendedMusicCallback callback, int page, String keyword, String type) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.page = page;
        this.keyword = keyword;
        this.type = type;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        callback.onRecommendedMusicError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            WakauEncryptedResponse encryptedResponse = (WakauEncryptedResponse) response.body();
            RecommendedMusicResponse recommendedMusicResponse;

            if (encryptedResponse != null && encryptedResponse.getData() != null) {
                String decryptedString = CryptoUtils.decrypt(JetEncryptor.getInstance().getApiHashKey(), encryptedResponse.getData());
                recommendedMusicResponse = new Gson().fromJson(decryptedString, RecommendedMusicResponse.class);
                Logger.info("ApiCallManager", "nameWise Sound onResponse: " + decryptedString);


                // Only code 200 counts as success; the data and its sound list are null-checked
                // before their size is read.
                if (recommendedMusicResponse != null && recommendedMusicResponse.getCode()==200) {
                    if (recommendedMusicResponse.getData()!=null && recommendedMusicResponse.getData().getSoundList()!=null && recommendedMusicResponse.getData().getSoundList().size()>0) {
                        callback.onRecommendedMusicLoaded(recommendedMusicResponse);
                    }
                    else if (page==1){
                        callback.onRecommendedMusicLoaded(recommendedMusicResponse);
                    }
                } else if (recommendedMusicResponse != null && recommendedMusicResponse.getCode()==403) {
                    // The reauth wrapper receives this callback, so the page, keyword and type of
                    // the request are available to it.
                    apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()), ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new VideoReauthCallback(NameWiseSoundCallback.this));
                } else {
                    // The error text is a string resource, so it is sent only while ApiCallManager
                    // holds a context; with none, the reply is dropped without a callback.
                    if (ApiCallManager.getContext() != null)
                        callback.onRecommendedMusicError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
                }
            }
             else {
                if (ApiCallManager.getContext() != null)
                    callback.onRecommendedMusicError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));

            }
        } catch (Exception e) {
            // Any exception from decryption, parsing or the listener itself ends here with the
            // same generic error, again only when a context exists.
            if (ApiCallManager.getContext() != null)
                callback.onRecommendedMusicError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));

        }
    }
}
