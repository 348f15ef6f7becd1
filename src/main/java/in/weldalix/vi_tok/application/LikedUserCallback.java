/*
 * Handles an encrypted liked-users response for a comment and reports it to a LikedUsersCallback.
 * The data string is decrypted with the API hash key and parsed into a LikedUserResponse. Code 200
 * with data is delivered, 403 starts a token refresh with a LikedUserRetry wrapping this object,
 * and any other outcome becomes an error string. The id, page and limit are kept so the retry can
 * resend the identical request.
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

class LikedUserCallback implements Callback {
    final ApiCallManager apiCallManager;
    final LikedUsersCallback callback;
    final String id;
    final int page;
    /**
     * Page size sent with the request and reused unchanged on retry.
     */
    final int limit;

    LikedUserCallback(ApiCallManager apiCallManager, LikedUsersCallback callback, String id, int page, int limit) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.id = id;
        this.page = page;
        this.limit = limit;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // Transport failures are passed on as the throwable's text, with no localized message.
        callback.onLikedUsersError(t.toString());
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            WakauEncryptedResponse encryptedModel = (WakauEncryptedResponse) response.body();
            // If the body or its data field is null, an error is reported with the HTTP status.
            if (encryptedModel != null && encryptedModel.getData() != null) {
                String responseJsonString = CryptoUtils.decrypt(JetEncryptor.getInstance().getApiHashKey(), encryptedModel.getData());
                LikedUserResponse responseModel = new Gson().fromJson(responseJsonString, LikedUserResponse.class);
                Logger.info("ApiCallManager", "callCommentReplyCommentLikeUser: " + responseJsonString);
                if (responseModel != null && responseModel.getCode() == 200 && responseModel.getData() != null) {
                    callback.onLikedUsersLoaded(responseModel);
                } else if (responseModel != null && responseModel.getCode() == 403) {
                    apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()), ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new LikedUserRetry(this));
                } else if (responseModel.getMessage() != null) {
                    callback.onLikedUsersError(responseModel.getMessage());
                } else {
                    callback.onLikedUsersError("Error code " + responseModel.getCode());
                }
            } else {
                callback.onLikedUsersError("HTTP " + response.code() + " " + response.message());
            }
        } catch (Exception e) {
            // Decryption, parsing or callback exceptions are reported as the exception's text.
            callback.onLikedUsersError(e.toString());
        }
    }
}
