/*
 * Handles the encrypted reply to a delete-account request and reports the outcome to a
 * DeleteAccountCallback. The body's data is decrypted with the API hash key, parsed by Gson and
 * routed by its code. Code 200 reports deletion. Code 403 starts an auth-token refresh carrying a
 * DeleteUserAccountRetry that can call deleteUserAccount again with the same listener. Any other
 * code reports an error, and every thrown or returned failure ends in onDeleteError.
 */
package in.weldalix.vi_tok.application;

import com.google.gson.Gson;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.callback.DeleteAccountCallback;
import app.util.AppUtils;
import app.util.CryptoUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.DeleteUserAccountResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DeleteUserAccountCallback implements Callback<WakauEncryptedResponse> {
        /**
         * DeleteUserAccountRetry reads both fields to repeat the call.
         */
        final ApiCallManager apiCallManager;
        final DeleteAccountCallback listener;

        DeleteUserAccountCallback(ApiCallManager apiCallManager, DeleteAccountCallback deleteAccountCallback) {
            this.apiCallManager = apiCallManager;
            this.listener = deleteAccountCallback;
        }

        @Override
        public void onFailure(Call<WakauEncryptedResponse> call,
                              Throwable t) {
            listener.onDeleteError(t.toString());
        }

        @Override
        public void onResponse(Call<WakauEncryptedResponse> call,
                               Response<WakauEncryptedResponse> response) {
            try {
                WakauEncryptedResponse encryptedResponse = response.body();
                // An empty body or a missing data field stops here, before any decryption is
                // attempted.
                if (encryptedResponse == null || encryptedResponse.getData() == null) {
                    listener.onDeleteError("encryptedResponse is null");
                    return;
                }
                String decrypted = CryptoUtils.decrypt(JetEncryptor.getInstance().getApiHashKey(), encryptedResponse.getData());
                DeleteUserAccountResponse userAccountResponse = new Gson().fromJson(decrypted, DeleteUserAccountResponse.class);
                Logger.log("ApiCallManager", "delete user account onResponse: " + decrypted);
                if (userAccountResponse != null && userAccountResponse.getCode() == 200) {
                    listener.onAccountDeleted(userAccountResponse);
                } else if (userAccountResponse != null && userAccountResponse.getCode() == 403) {
                    // Session expired: refresh it, then retry the request
                    apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau",
                            AppUtils.getAndroidId(ApiCallManager.getContext()),
                            ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new DeleteUserAccountRetry(this));
                } else {
                    // If Gson returned null, for example from empty decrypted text, this
                    // dereference throws and the catch below reports the exception text instead.
                    listener.onDeleteError(userAccountResponse.getMessage());
                }
            } catch (Exception e) {
                // Decryption, parsing and refresh-setup exceptions all go to the same error
                // callback as text.
                listener.onDeleteError(e.toString());
            }
        }
    }
