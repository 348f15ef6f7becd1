/*
 * Handles the reply to registering the device's Firebase messaging token and reduces it to a
 * StartStopCallback signal. onResponse decrypts the body data with the API hash key and parses a
 * RegisterFirebaseTokenResponse. Code 200 calls onStart, 403 refreshes the auth token and hands
 * over a RegisterFirebaseTokenRetry that resends the stored request, and every other outcome calls
 * onStop.
 */
package in.weldalix.vi_tok.application;

import com.google.gson.Gson;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.callback.StartStopCallback;
import app.util.AppUtils;
import app.util.CryptoUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.request.RegisterFirebaseTokenRequest;
import in.weldalix.vi_tok.model.apimodel.response.RegisterFirebaseTokenResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for Register Firebase Token API
 */
class RegisterFirebaseTokenCallback implements Callback {
    /**
     * Parent instance used to refresh the auth token
     */
    final ApiCallManager apiCallManager;
    /**
     * onStart means the server answered code 200; onStop covers every failure, so the caller
     * learns no reason.
     */
    final StartStopCallback callback;
    /**
     * Kept whole so the retry can pass this same request object to sendFirebaseToken after the
     * refresh; the retry passes only the request, not this callback.
     */
    final RegisterFirebaseTokenRequest request;

    RegisterFirebaseTokenCallback(ApiCallManager apiCallManager, StartStopCallback callback, RegisterFirebaseTokenRequest request) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void onFailure(Call call, Throwable e) {
        // Transport failures such as a lost connection end in onStop, just like server errors.
        callback.onStop();
    }

    /**
     * Handle API Success Response and handle invalid tokens or any different code.
     */
    @Override
    public void onResponse(Call call, Response response) {
        // A failed decrypt or parse reports onStop to the callback.
        try {
            WakauEncryptedResponse wakauEncryptedResponse = (WakauEncryptedResponse) response.body();
            // A null body or null data reports onStop.
            if(wakauEncryptedResponse != null && wakauEncryptedResponse.getData()!=null){
                String decryptedResposne = CryptoUtils.decrypt(JetEncryptor.getInstance().getApiHashKey(), wakauEncryptedResponse.getData());
                RegisterFirebaseTokenResponse registerFirebaseTokenResponse = new Gson().fromJson(decryptedResposne, RegisterFirebaseTokenResponse.class);
                // Logs the raw decrypted text before the code is checked, so rejected replies are
                // logged too.
                Logger.log("ApiCallManager", "callRegisterFirebaseToken onResponse: " + decryptedResposne);
                if (registerFirebaseTokenResponse != null && registerFirebaseTokenResponse.getCode() == 200) {

                    callback.onStart();

                } else if (registerFirebaseTokenResponse != null && registerFirebaseTokenResponse.getCode() == 403) {
                    // Token expired, refresh and retry
                    apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()),
                            ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new RegisterFirebaseTokenRetry(this));

                } else {
                    // Any code other than 200 or 403 lands here, and so does a null parse result,
                    // which Gson returns for empty input.
                    callback.onStop();
                }
            } else {
                callback.onStop();
            }
        } catch (Exception e) {
            callback.onStop();
        }
    }
}
