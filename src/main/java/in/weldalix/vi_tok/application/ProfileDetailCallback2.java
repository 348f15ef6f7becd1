/*
 * Turns the encrypted reply of a profile details request into a ProfileDetailsCallback result. The
 * body's data is decrypted with the encryptor's API hash key and parsed into a
 * ProfileDetailsResponse. Code 200 is delivered through onProfileDetailsLoaded. Code 403 starts a
 * token refresh through ApiCallManager, with a ProfileDetailRetry wrapping this callback.
 */
package in.weldalix.vi_tok.application;

import com.google.gson.Gson;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.callback.ProfileDetailsCallback;
import app.util.AppUtils;
import app.util.CryptoUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.ProfileDetailsResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ProfileDetailCallback2 implements Callback<WakauEncryptedResponse> {
        final ApiCallManager apiCallManager;
        final ProfileDetailsCallback listener;

        ProfileDetailCallback2(ApiCallManager apiCallManager, ProfileDetailsCallback profileCallback) {
            this.apiCallManager = apiCallManager;
            this.listener = profileCallback;
        }

        @Override
        public void onFailure(Call<WakauEncryptedResponse> call, Throwable t) {
            // The error callback takes no arguments, so the cause of a failure is never passed on.
            listener.onProfileLoadError();
        }

        @Override
        public void onResponse(Call<WakauEncryptedResponse> call,
                               Response<WakauEncryptedResponse> response) {
            try {
                WakauEncryptedResponse encryptedResponse = response.body();
                if (encryptedResponse != null && encryptedResponse.getData() != null) {
                    String decrypted = CryptoUtils.decrypt(JetEncryptor.getInstance().getApiHashKey(), encryptedResponse.getData());
                    ProfileDetailsResponse profileResponse = new Gson().fromJson(decrypted, ProfileDetailsResponse.class);
                    Logger.log("ApiCallManager", "callProfileDetail onResponse: " + decrypted);
                    // The early returns on 200 and 403 leave a single fall-through path. Any other
                    // code, a null parse result or a missing body all reach the error call below.
                    if (profileResponse != null && profileResponse.getCode() == 200) {
                        listener.onProfileDetailsLoaded(profileResponse);
                        return;
                    } else if (profileResponse != null && profileResponse.getCode() == 403) {
                        // Session expired: refresh it, then retry the request
                        apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau",
                                AppUtils.getAndroidId(ApiCallManager.getContext()),
                                ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new ProfileDetailRetry(this));
                        return;
                    }
                }
                // Reached for every reply that is neither 200 nor 403, including a 200-less server
                // error with its own message, which is discarded.
                listener.onProfileLoadError();
            } catch (Exception e) {
                // Exceptions end the same way as bad replies, with no detail for the listener.
                listener.onProfileLoadError();
            }
        }
    }
