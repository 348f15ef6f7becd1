/*
 * Processes the encrypted reply for one page of popular videos under a hashtag. The body's data is
 * decrypted with the encryptor's API hash key and parsed into a PopularVideoHashTagResponse. The
 * page's content list then goes through AppUtils2.removePopularHashTagVideoCollectionContent
 * before the size checks. A 200 reply with data reaches onPopularLoaded, unless the list is empty
 * and more pages remain; in that case ApiCallManager fetches the next page with the same listener
 * and hashtag. Code 403 triggers a token refresh with a PopularVideoHashTagRetry wrapping this
 * callback, and other outcomes call onPopularError.
 */
package in.weldalix.vi_tok.application;

import com.google.gson.Gson;
import com.jet.wakau.R;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.callback.PopularHashTagCallback;
import app.util.AppUtils;
import app.util.AppUtils2;
import app.util.CryptoUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.PopularVideoHashTagResponse;

import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class PopularVideoHashTagCallback2 implements Callback<WakauEncryptedResponse> {
        final ApiCallManager apiCallManager;
        final String hashTag;
        final PopularHashTagCallback listener;
        /**
         * Page that was requested; the next page to fetch is taken from the reply's currentPage,
         * not from this field.
         */
        final int page;

        PopularVideoHashTagCallback2(ApiCallManager apiCallManager, PopularHashTagCallback popularHashTagCallback,
                                     final String hashTag, int page) {
            this.apiCallManager = apiCallManager;
            this.listener = popularHashTagCallback;
            this.hashTag = hashTag;
            this.page = page;
        }

        @Override
        public void onFailure(Call<WakauEncryptedResponse> call,
                              Throwable t) {
            // A refused connection or an unresolved host maps to the check-internet string; every
            // other failure gets the generic one.
            if (t != null && (t instanceof ConnectException || t instanceof UnknownHostException)) {
                // Both messages are string resources, so without a context the failure is dropped
                // with no callback.
                if (ApiCallManager.getContext() == null) return;
                listener.onPopularError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.please_check_internet_connection));
            } else {
                if (ApiCallManager.getContext() == null) return;
                listener.onPopularError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
            }
        }

        @Override
        public void onResponse(Call<WakauEncryptedResponse> call,
                               Response<WakauEncryptedResponse> response) {
            try {
                WakauEncryptedResponse encryptedResponse = response.body();
                // A missing body or payload is handled first and returns, so the code below can
                // assume there is data to decrypt.
                if (encryptedResponse == null || encryptedResponse.getData() == null) {
                    if (ApiCallManager.getContext() == null) return;
                    listener.onPopularError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
                    return;
                }
                String decrypted = CryptoUtils.decrypt(JetEncryptor.getInstance().getApiHashKey(), encryptedResponse.getData());
                PopularVideoHashTagResponse videoHashTagResponse = new Gson().fromJson(decrypted, PopularVideoHashTagResponse.class);
                Logger.log("ApiCallManager", "callPopularVideoHashTag onResponse: " + decrypted);
                if (videoHashTagResponse != null && videoHashTagResponse.getCode() == 200 && videoHashTagResponse.getData() != null) {
                    // The removal step runs before the size checks, so an empty list here means
                    // empty after removal, not necessarily empty from the server.
                    AppUtils2.INSTANCE.removePopularHashTagVideoCollectionContent(videoHashTagResponse.getData().getContentList());
                    // An empty page that is not the last one triggers a fetch of the next page.
                    // For example, with currentPage 2 and lastPage 5, page 3 is requested. This
                    // repeats until a page has items. An empty last page is passed on as loaded.
                    if (videoHashTagResponse.getData().getContentList().size() > 0) {
                        listener.onPopularLoaded(videoHashTagResponse);
                    } else if (videoHashTagResponse.getData().getContentList().size() == 0 && videoHashTagResponse.getData().getCurrentPage() < videoHashTagResponse.getData().getLastPage()) {
                        // Page came back empty after filtering: load the next one
                        apiCallManager.fetchPopularHashTagVideos(listener, hashTag, videoHashTagResponse.getData().getCurrentPage() + 1);
                    } else {
                        listener.onPopularLoaded(videoHashTagResponse);
                    }
                } else if (videoHashTagResponse != null && videoHashTagResponse.getCode() == 403) {
                    // Session expired: refresh it, then retry the request
                    apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau",
                            AppUtils.getAndroidId(ApiCallManager.getContext()),
                            ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new PopularVideoHashTagRetry(this));
                } else if (videoHashTagResponse != null && videoHashTagResponse.getMessage() != null) {
                    // For any other code, a server message is passed through unchanged and, unlike
                    // the resource fallbacks, needs no context.
                    listener.onPopularError(videoHashTagResponse.getMessage());
                } else {
                    if (ApiCallManager.getContext() == null) return;
                    listener.onPopularError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
                }
            } catch (Exception e) {
                // Exceptions from decryption, parsing, the removal step or the listener end in the
                // generic error when a context exists.
                if (ApiCallManager.getContext() == null) return;
                listener.onPopularError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
            }
        }
    }
