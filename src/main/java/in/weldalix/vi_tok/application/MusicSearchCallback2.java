/*
 * Handles the encrypted reply of a music search request. The body's data is decrypted with the
 * encryptor's API hash key, parsed by Gson into a MusicSearchResponse and routed to the search
 * listener. Code 200 with a non-empty result list goes to onSearchResults. Code 403 starts a token
 * refresh through ApiCallManager, with a MusicSearchRetry wrapping this callback. Every other
 * outcome ends in onSearchEmpty, including a transport failure and any exception.
 */
package in.weldalix.vi_tok.application;

import com.google.gson.Gson;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.util.AppUtils;
import app.util.CryptoUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.MusicSearchResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;


class MusicSearchCallback2 implements Callback {
    final ApiCallManager apiCallManager;
    final app.callback.MusicSearchCallback callback;
    /**
     * Page number of the request; an empty result is reported only for page 1.
     */
    final int page;
    final String keyword;

    MusicSearchCallback2(ApiCallManager apiCallManager, app.callback.MusicSearchCallback callback, int page, String keyword) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.page = page;
        this.keyword = keyword;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        callback.onSearchEmpty();
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            WakauEncryptedResponse encryptedModel = (WakauEncryptedResponse) response.body();
            if (encryptedModel != null && encryptedModel.getData() != null) {
                String responseJsonString = CryptoUtils.decrypt(JetEncryptor.getInstance().getApiHashKey(), encryptedModel.getData());
                MusicSearchResponse responseModel = new Gson().fromJson(responseJsonString, MusicSearchResponse.class);
                Logger.info("ApiCallManager", "callMusicSearchApiList onResponse: " + responseJsonString);
                if (responseModel != null && responseModel.getCode() == 200) {
                    if (responseModel.getData() != null && responseModel.getData().getData() != null && responseModel.getData().getData().size() > 0) {
                        callback.onSearchResults(responseModel);
                    } else {
                        // An empty later page, for example page 3, returns with no callback at
                        // all, while an empty page 1 is reported through onSearchEmpty.
                        if (page != 1) {
                            return;
                        }
                        callback.onSearchEmpty();
                    }
                } else if (responseModel != null && responseModel.getCode() == 403) {
                    // The retry object receives this callback, so its page and keyword stay
                    // reachable after the refresh.
                    apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()), ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new MusicSearchRetry(this));
                } else {
                    callback.onSearchEmpty();
                }
            } else {
                callback.onSearchEmpty();
            }
        } catch (Exception e) {
            // Decryption, parsing and listener exceptions all collapse into the same empty-result
            // signal, so the listener cannot tell an error from no matches.
            callback.onSearchEmpty();
        }
    }
}
