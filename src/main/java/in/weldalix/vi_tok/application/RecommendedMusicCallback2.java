/*
 * Handles an encrypted recommended music response for one page and reports it to a
 * RecommendedMusicListener. The data string is decrypted with the API hash key and parsed into a
 * RecommendedMusicResponse. A non-empty sound list goes to onMusicLoaded, and a 403 starts a token
 * refresh carrying a RecommendedMusicRetry that wraps this object. Every other result sends the
 * generic error text through onQueryChanged. Each error path first checks that the manager has a
 * context and returns silently when it has none.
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

import music.util.RecommendedMusicListener;

class RecommendedMusicCallback2 implements Callback {

    final ApiCallManager manager;
    final RecommendedMusicListener listener;
    /**
     * Page of this request; it decides whether an empty sound list is reported, and the retry
     * reuses it.
     */
    final int page;

    RecommendedMusicCallback2(ApiCallManager manager, RecommendedMusicListener listener, int page) {
        this.manager = manager;
        this.listener = listener;
        this.page = page;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // The throwable is not inspected, so offline and server failures produce the same generic
        // message.
        if(ApiCallManager.getContext() == null) return;

        listener.onQueryChanged(AppUtils.getStringSafe(ApiCallManager.getContext(),
                R.string.some_thing_went_wrong));
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            WakauEncryptedResponse wakauEncryptedResponse = (WakauEncryptedResponse) response.body();
            // A missing body or payload is an error before any decryption is attempted.
            if (wakauEncryptedResponse == null || wakauEncryptedResponse.getData() == null) {
                if(ApiCallManager.getContext() == null) return;

                listener.onQueryChanged(AppUtils.getStringSafe(ApiCallManager.getContext(),
                        R.string.some_thing_went_wrong));
                return;
            }
            String decryptedResponse = CryptoUtils.decrypt(
                    JetEncryptor.getInstance().getApiHashKey(),
                    wakauEncryptedResponse.getData());

            Gson gson = new Gson();
            RecommendedMusicResponse recommendedMusicResponse =
                    gson.fromJson(decryptedResponse, RecommendedMusicResponse.class);
            Logger.debug("ApiCallManager",
                    "callMusicSearchApiList onResponse: " + decryptedResponse);

            // Code 200 with no data, a null list or an empty list all lead to the empty-list
            // handling below.
            if (recommendedMusicResponse != null && recommendedMusicResponse.getCode() == 200) {
                if (recommendedMusicResponse.getData() != null &&
                        recommendedMusicResponse.getData().getSoundList() != null &&
                        recommendedMusicResponse.getData().getSoundList().size() > 0) {
                    listener.onMusicLoaded(recommendedMusicResponse);
                    return;
                }

                // an empty list is only reported for the first page
                if(this.page != 1 || ApiCallManager.getContext() == null) return;

                listener.onQueryChanged(AppUtils.getStringSafe(ApiCallManager.getContext(),
                        R.string.some_thing_went_wrong));
                return;
            }

            if (recommendedMusicResponse != null && recommendedMusicResponse.getCode() == 403) {
                // refresh the token, then repeat the request
                manager.refreshAuthToken(ApiCallManager.getContext(),
                        "com.jet.wakau",
                        AppUtils.getAndroidId(ApiCallManager.getContext()),
                        ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()),
                        new RecommendedMusicRetry(this));
                return;
            }

            // Any code other than 200 and 403, or a null parse result, ends here with the generic
            // error.
            if(ApiCallManager.getContext() == null) return;
            listener.onQueryChanged(AppUtils.getStringSafe(ApiCallManager.getContext(),
                    R.string.some_thing_went_wrong));

        } catch (Exception e) {
            if(ApiCallManager.getContext() == null) return;

            listener.onQueryChanged(AppUtils.getStringSafe(ApiCallManager.getContext(),
                    R.string.some_thing_went_wrong));
        }
    }
}
