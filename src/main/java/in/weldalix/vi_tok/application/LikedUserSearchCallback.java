/*
 * Handles the reply to a liked-user search for one piece of content. The encrypted body is
 * decrypted with the JetEncryptor API key and parsed with Gson into a LikedUserResponse. A 200
 * reply with data goes to onLikedUsersLoaded. A 403 refreshes the auth token so that
 * LikedUserSearchRetryListener can repeat the search with the stored query, page, content id and
 * page size. Other replies become onLikedUsersError with the server message, or "Error code N"
 * when there is none; transport failures and exceptions pass their toString text.
 */
package in.weldalix.vi_tok.application;

import com.google.gson.Gson;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.util.AppUtils;
import app.util.CryptoUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.LikedUserResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.callback.LikedUsersCallback;

class LikedUserSearchCallback implements Callback {

    final ApiCallManager apiCallManager;
    final LikedUsersCallback listener;
    final String query, contentId;
    /**
     * The page and page size are stored with the query and content id so that the retry sends an
     * identical search.
     */
    final int page, pageSize;

    LikedUserSearchCallback(ApiCallManager apiCallManager, LikedUsersCallback listener,
                            String query, int page, String contentId, int pageSize) {
        this.apiCallManager = apiCallManager;
        this.listener       = listener;
        this.query          = query;
        this.page           = page;
        this.contentId      = contentId;
        this.pageSize       = pageSize;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        listener.onLikedUsersError(t.toString());
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            WakauEncryptedResponse encryptedData = (WakauEncryptedResponse) response.body();
            // A null body or null data field is reported to the listener as an error.
            if (encryptedData != null && encryptedData.getData() != null) {
                String json = CryptoUtils.decrypt(
                        JetEncryptor.getInstance().getApiHashKey(), encryptedData.getData());
                LikedUserResponse res = new Gson()
                        .fromJson(json, LikedUserResponse.class);
                // The decrypted JSON is logged before its code is checked, so every parsed reply
                // appears in the debug log.
                Logger.debug("ApiCallManager", "callCommentLikeSearchUser: " + json);

                // A 200 reply without data does not count as success; it falls through to the
                // message branches.
                if (res != null && res.getCode() == 200
                        && res.getData() != null) {
                    listener.onLikedUsersLoaded(res);
                } else if (res != null && res.getCode() == 403) {
                    apiCallManager.refreshAuthToken(ApiCallManager.getContext(),
                            "com.jet.wakau",
                            AppUtils.getAndroidId(ApiCallManager.getContext()),
                            ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()),
                            new LikedUserSearchRetryListener(this));
                } else if (res.getMessage() != null) {
                    listener.onLikedUsersError(res.getMessage());
                } else {
                    // Example: a code of 500 with no message reaches the listener as "Error code
                    // 500".
                    listener.onLikedUsersError("Error code " + res.getCode());
                }
            } else {
                // Here the text comes from the HTTP layer: the status code and the reason phrase,
                // joined by a space.
                listener.onLikedUsersError(response.code() + " " + response.message());
            }
        } catch (Exception e) {
        	// The raw exception text, not a localized string, is what reaches the listener.
        	listener.onLikedUsersError(e.toString());
        }
    }
}
