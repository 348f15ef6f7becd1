/*
 * Handles the encrypted reply to a paged request for a recommended user's content. The data string
 * is decrypted with the JetEncryptor key and parsed into a ContentByUserCodeResponse. A reply that
 * is not code 200 with a non-null content list either starts a token refresh with a
 * UserContentRetry built around this instance (for 403) or is reported as an error. A valid list
 * is filtered when source names the recommended-user view. It is then cached through ContentCache
 * as own content and delivered, or, when empty, followed to the next page via apiCallManager.
 * Every error call passes an empty string.
 */
package in.weldalix.vi_tok.application;

import com.google.gson.Gson;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.util.AppUtils;
import app.util.AppUtils2;
import app.util.CryptoUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.ContentByUserCodeResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.callback.ContentByUserCallback;

class ContentByUserCodeCallback3 implements Callback {
    final ApiCallManager apiCallManager;
    final String source;
    final ContentByUserCallback callback;
    final String userId;
    /**
     * Not read here; the next page number is taken from the response.
     */
    final int page;

    ContentByUserCodeCallback3(ApiCallManager apiCallManager, String source, ContentByUserCallback callback, String userId, int page) {
        this.apiCallManager = apiCallManager;
        this.source = source;
        this.callback = callback;
        this.userId = userId;
        this.page = page;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        callback.onContentByUserError("");
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            WakauEncryptedResponse encryptedResponses = (WakauEncryptedResponse) response.body();
            if (encryptedResponses == null || encryptedResponses.getData() == null) {
                callback.onContentByUserError("");
                return;
            }
            String contentData = CryptoUtils.decrypt(JetEncryptor.getInstance().getApiHashKey(),
                    encryptedResponses.getData());
            ContentByUserCodeResponse contentByUserCodeResponse = new Gson().fromJson(contentData, ContentByUserCodeResponse.class);
            Logger.info("ApiCallManager", "callRecommendedSearchUserContentByUserCode onResponse: " + contentData);
            // If any single part of this test fails, control goes to the 403 check, so a 403 reply
            // never reaches filtering or caching.
            if (contentByUserCodeResponse == null || contentByUserCodeResponse.getCode() != 200 || contentByUserCodeResponse.getData() == null
                    || contentByUserCodeResponse.getData().getContentList() == null) {
                if (contentByUserCodeResponse != null && contentByUserCodeResponse.getCode() == 403) {
                    // Session expired: refresh the auth token, then retry the request
                    apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()), ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new UserContentRetry(this));
                }else {
                    callback.onContentByUserError("");
                }
                return;
            }

            // source must be non-null, since a null value throws and the catch reports an error.
            // Other source values leave the list unfiltered.
            if (source.equals("SearchRecommendedUserVideo")){
                AppUtils2.INSTANCE.removeSearchRecommendedUserVideoCollectionContent(contentByUserCodeResponse.getData().getContentList());
            }
            // Only non-empty pages are cached and delivered. An empty page with no later pages
            // is reported as an error. Example: current page 2 of last page 5 comes back
            // empty, so page 3 is requested with the same listener and source. That chain
            // continues until a page has items or the last page is reached.
            if (contentByUserCodeResponse.getData().getContentList().size() > 0) {
                // Caching happens before delivery, so the listener receives a response that is
                // already stored.
                ContentCache.getInstance().setOwnContent(contentByUserCodeResponse);
                callback.onContentByUserLoaded(contentByUserCodeResponse);
            } else if (contentByUserCodeResponse.getData().getContentList().size() == 0 &&
                    contentByUserCodeResponse.getData().getCurrentPage() < contentByUserCodeResponse.getData().getLastPage()) {
                // Empty page but more pages remain: load the next one
                apiCallManager.fetchRecommendedUserContent(userId, contentByUserCodeResponse.getData().getCurrentPage() + 1,
                        callback, source);
            } else {
                callback.onContentByUserError("");
            }
        } catch (Exception ignored) {
            // Failures in casting, decryption, parsing, filtering or the cache call all end here.
            callback.onContentByUserError("");
        }
    }
}
