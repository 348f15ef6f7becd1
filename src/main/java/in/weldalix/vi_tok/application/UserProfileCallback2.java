/*
 * Decrypts the encrypted user-profile reply and routes it to the listener. The data field is
 * decrypted with the API hash key and parsed with Gson, and the parsed code picks the outcome. On
 * 403 the auth token is refreshed and this callback is handed to UserProfileRetry, which uses the
 * stored listener and userCode to fetch the same profile again.
 */
package in.weldalix.vi_tok.application;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.util.AppUtils;
import app.util.CryptoUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.UserProfileDetailsResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for {@link ApiCallManager#fetchUserProfile}.
 */
class UserProfileCallback2 implements Callback {
    final ApiCallManager apiManager;
    final app.callback.UserProfileCallback listener;
    /**
     * userCode is kept so that UserProfileRetry can fetch the same profile again.
     */
    final String userCode;

    UserProfileCallback2(ApiCallManager apiManager, app.callback.UserProfileCallback listener, String userCode) {
        this.apiManager = apiManager;
        this.listener = listener;
        this.userCode = userCode;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull Throwable t) {
        // Every error path calls onUserProfileError with no details.
        listener.onUserProfileError();
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        try {
            WakauEncryptedResponse encryptedResponse = (WakauEncryptedResponse) response.body();
            // A null body, which Retrofit gives for non-2xx statuses, or a missing data field
            // skips decryption and goes straight to the error callback.
            if (encryptedResponse != null && encryptedResponse.getData() != null) {
                String decryptedResponse = CryptoUtils.decrypt(JetEncryptor.getInstance().getApiHashKey(), encryptedResponse.getData());
                Gson gson = new Gson();
                UserProfileDetailsResponse userProfileDetailsResponse = gson.fromJson(decryptedResponse, UserProfileDetailsResponse.class);
                Logger.debug("ApiCallManager", "callUserProfileDetail onResponse: " + decryptedResponse);
                // Only code 200, or the exact 404 case below, reaches onUserProfileLoaded.
                if (userProfileDetailsResponse != null && userProfileDetailsResponse.getCode() == 200) {
                    listener.onUserProfileLoaded(userProfileDetailsResponse);
                } else if (userProfileDetailsResponse != null && userProfileDetailsResponse.getCode() == 403) {
                    // Neither listener method is called here, so the listener hears nothing until
                    // the retry finishes.
                    apiManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()), ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new UserProfileRetry(this));
                } else if (userProfileDetailsResponse != null && userProfileDetailsResponse.getCode() == 404 && userProfileDetailsResponse.getMessage().equals("User not exist")) {
                    // A "User not exist" 404 comes through onUserProfileLoaded like a real
                    // profile, so the listener has to check the code to tell the two apart.
                    listener.onUserProfileLoaded(userProfileDetailsResponse);
                } else {
                    listener.onUserProfileError();
                }
            } else {
                listener.onUserProfileError();
            }
        } catch (Exception e) {
            // Failures in decryption or parsing end here, and so do exceptions thrown by the
            // listener's own onUserProfileLoaded.
            listener.onUserProfileError();
        }
    }

}
