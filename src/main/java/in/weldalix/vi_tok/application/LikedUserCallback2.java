/*
 * Handles the encrypted liked-users response for one content item. The wrapper's data is decrypted
 * with the JetEncryptor API hash key, parsed by Gson into a LikedUserResponse and logged at debug
 * level. A 200 with data goes to onLikedUsersLoaded, and 403 refreshes the auth token with a
 * LikedUserRetry2 wrapping this instance. Every other case calls onLikedUsersError with a text
 * that shows where it stopped, and each branch returns early.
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

class LikedUserCallback2 implements Callback {

    final ApiCallManager manager;
    final LikedUsersCallback callback;
    final String contentId;
    /**
     * contentId and page are not read in this class; they stay on the instance passed to
     * LikedUserRetry2.
     */
    final int page;

    LikedUserCallback2(ApiCallManager manager, LikedUsersCallback callback, String contentId, int page) {
        this.manager = manager;
        this.callback = callback;
        this.contentId = contentId;
        this.page = page;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        callback.onLikedUsersError(t.toString());
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            WakauEncryptedResponse wakauEncryptedResponse = (WakauEncryptedResponse) response.body();
            // A missing wrapper or payload is reported as an error with the HTTP status code.
            if (wakauEncryptedResponse == null || wakauEncryptedResponse.getData() == null) {
                // Example: an HTTP 404, where Retrofit gives a null body, reports "HTTP 404".
                callback.onLikedUsersError("HTTP " + response.code());
                return;
            }

            // If decryption or parsing throws, the catch reports the exception's toString.
            String decryptedResponse = CryptoUtils.decrypt(
                    JetEncryptor.getInstance().getApiHashKey(),
                    wakauEncryptedResponse.getData());
            Gson gson = new Gson();
            LikedUserResponse likedUserResponse = gson.fromJson(decryptedResponse, LikedUserResponse.class);
            Logger.debug("ApiCallManager",
                    "callContentLikeUser: " + decryptedResponse);
            // A 200 without data is not treated as success and continues to the error branches.
            if (likedUserResponse != null && likedUserResponse.getCode() == 200 &&
                    likedUserResponse.getData() != null) {
                callback.onLikedUsersLoaded(likedUserResponse);
                return;
            }

            if (likedUserResponse != null && likedUserResponse.getCode() == 403) {
                // refresh the token, then repeat the request
                manager.refreshAuthToken(ApiCallManager.getContext(),
                        "com.jet.wakau",
                        AppUtils.getAndroidId(ApiCallManager.getContext()),
                        ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()),
                        new LikedUserRetry2(this));
                return;
            }

            // When the server sends no message, the error is reported with its code.
            if (likedUserResponse.getMessage() == null) {
                // Example: a 500 with no message reports "Error code 500".
                callback.onLikedUsersError("Error code " + likedUserResponse.getCode());
                return;
            }

            callback.onLikedUsersError(likedUserResponse.getMessage());
        } catch (Exception e) {
            callback.onLikedUsersError(e.toString());
        }
    }
}
