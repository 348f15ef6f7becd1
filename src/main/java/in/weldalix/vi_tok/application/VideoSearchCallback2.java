/*
 * Handles the Retrofit reply to a paged video search. The encrypted envelope is decrypted with the
 * API hash key and parsed into a VideoSearchResponse. On code 200, AppUtils2 first works on the
 * content list; a non-empty page is then delivered and stored in ContentCache. An empty page that
 * is not the last one triggers a new searchVideos call for the next page, and an empty last page
 * is delivered as it is. Code 403 refreshes the auth token and hands this callback to a retry
 * listener; other failures send the server message or the generic string.
 */
package in.weldalix.vi_tok.application;

import com.google.gson.Gson;
import com.jet.wakau.R;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.util.AppUtils;
import app.util.AppUtils2;
import app.util.CryptoUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.VideoSearchResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;


class VideoSearchCallback2 implements Callback {
    final ApiCallManager apiCallManager;
    final app.callback.VideoSearchCallback callback;
    final String keyword;
    /**
     * The keyword is reused when an empty page moves the search on, and both fields travel with
     * this object to the retry listener.
     */
    final int page;

    VideoSearchCallback2(ApiCallManager apiCallManager, app.callback.VideoSearchCallback callback, String keyword, int page) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.keyword = keyword;
        this.page = page;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        if (ApiCallManager.getContext() != null) {
            callback.onSearchError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            WakauEncryptedResponse encryptedModel = (WakauEncryptedResponse) response.body();
            if (encryptedModel != null && encryptedModel.getData() != null) {
                String responseJsonString = CryptoUtils.decrypt(JetEncryptor.getInstance().getApiHashKey(), encryptedModel.getData());
                VideoSearchResponse responseModel = new Gson().fromJson(responseJsonString, VideoSearchResponse.class);
                Logger.info("ApiCallManager", "callVideoSearchApi onResponse: " + responseJsonString);
                if (responseModel != null && responseModel.getCode() == 200 && responseModel.getData() != null) {
                    // The size checks below run on the list as it stands after this call.
                    AppUtils2.INSTANCE.removeVideoSearchCollectionContent(responseModel.getData().getContentList());
                    if (responseModel.getData().getContentList().size() > 0) {
                        callback.onSearchResult(responseModel);
                        // Only non-empty pages are written to ContentCache; empty pages delivered
                        // below are not.
                        ContentCache.getInstance().setVideoSearch(responseModel);
                    } else if (responseModel.getData().getContentList().size() == 0 && (responseModel.getData().getCurrentPage() < responseModel.getData().getLastPage())) {
                        // An emptied page is skipped by requesting the next one. For example,
                        // current page 2 with last page 5 requests page 3. An empty last page
                        // is reported as loaded.
                        apiCallManager.searchVideos(callback, keyword, responseModel.getData().getCurrentPage() + 1);
                    } else {
                        callback.onSearchResult(responseModel);
                    }
                } else if (responseModel != null && responseModel.getCode() == 403) {
                    // The refresh request carries the device's Android id and the region stored in
                    // the prefs.
                    apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()), ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new VideoSearchRetry(this));
                } else if (responseModel != null && responseModel.getMessage() != null) {
                    callback.onSearchError(responseModel.getMessage());
                } else if (ApiCallManager.getContext() != null) {
                    // This branch is reached when the parse gave null, or when a non-200, non-403
                    // reply had no message.
                    callback.onSearchError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
                }
            } else if (ApiCallManager.getContext() != null) {
                callback.onSearchError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
            }
        } catch (Exception e) {
            if (ApiCallManager.getContext() != null) {
                // Any exception from decryption, parsing, filtering or the callbacks ends as the
                // generic error, and only when a context is present.
                callback.onSearchError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
            }
        }
    }
}
