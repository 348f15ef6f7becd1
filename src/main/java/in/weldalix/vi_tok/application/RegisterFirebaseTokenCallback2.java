/*
 * Handles the encrypted reply to a push token registration and has no caller to notify. The data
 * string is decrypted with the API hash key and parsed. On code 200 the token from the original
 * request is saved in the preferences, and on 403 a token refresh is started with a
 * RegisterFirebaseTokenRetry2 wrapping this object. Every other outcome, including null bodies,
 * other codes and exceptions, leaves the stored token as it was.
 */
package in.weldalix.vi_tok.application;

import com.google.gson.Gson;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.util.AppUtils;
import app.util.CryptoUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.request.RegisterFirebaseTokenRequest;
import in.weldalix.vi_tok.model.apimodel.response.RegisterFirebaseTokenResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class RegisterFirebaseTokenCallback2 implements Callback {

    final ApiCallManager manager;
    /**
     * The request that was sent; its token is what gets stored once the server confirms with code
     * 200.
     */
    final RegisterFirebaseTokenRequest request;

    RegisterFirebaseTokenCallback2(ApiCallManager manager, RegisterFirebaseTokenRequest request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // failures are ignored
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            WakauEncryptedResponse encryptedWrapper = (WakauEncryptedResponse) response.body();
            // Nothing is decrypted when the body or its payload is missing, and nothing is
            // recorded.
            if (encryptedWrapper == null || encryptedWrapper.getData() == null) return;

            String decryptedResponse = CryptoUtils.decrypt(
                    JetEncryptor.getInstance().getApiHashKey(),
                    encryptedWrapper.getData());

            Gson gson = new Gson();
            RegisterFirebaseTokenResponse registerFirebaseTokenResponse =
                    gson.fromJson(decryptedResponse, RegisterFirebaseTokenResponse.class);

            Logger.debug("ApiCallManager", "callRegisterFirebaseToken onResponse: " +
                    decryptedResponse);
            if (registerFirebaseTokenResponse != null && registerFirebaseTokenResponse.getCode() == 200) {
                // The token is saved only after a 200, so a rejected registration leaves the
                // preference unchanged.
                ApiCallManager.getPrefs().setFbToken(request.getFirebaseToken());
                return;
            }

            if (registerFirebaseTokenResponse != null && registerFirebaseTokenResponse.getCode() == 403) {
                // refresh the token, then repeat the request
                manager.refreshAuthToken(ApiCallManager.getContext(),
                        "com.jet.wakau",
                        AppUtils.getAndroidId(ApiCallManager.getContext()),
                        ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()),
                        new RegisterFirebaseTokenRetry2(this));
            }
        } catch (Exception e) {
            // failures are ignored
        }
    }
}
