/*
 * Handles the encrypted reply to a channel users list request. The body's data field is decrypted
 * with the API hash key from JetEncryptor, parsed by Gson into ChannelUsersListResponse and
 * logged. The code inside that JSON picks the path: 200 passes the list to onChannelUsersLoaded,
 * 403 asks ApiCallManager to refresh the auth token with a listener built around this object, and
 * other outcomes end in onChannelUsersError. The page and channel id are not read here; they go
 * with this object into that listener.
 */
package in.weldalix.vi_tok.application;

import com.google.gson.Gson;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.util.AppUtils;
import app.util.CryptoUtils;
import app.util.Logger;


import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.ChannelUsersListResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ChannelUsersCallback2 implements Callback {
    final ApiCallManager apiCallManager;
    final app.callback.ChannelUsersCallback callback;
    final int page;
    final String channelId;

    ChannelUsersCallback2(ApiCallManager apiCallManager, app.callback.ChannelUsersCallback callback, int page, String channelId) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.page = page;
        this.channelId = channelId;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // Failures with no HTTP reply reach the caller only as the Throwable's toString text.
        callback.onChannelUsersError(t.toString());
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            WakauEncryptedResponse wakauEncryptedResponse = (WakauEncryptedResponse) response.body();
            // A missing body skips decryption and goes to the error in the else branch. Retrofit's
            // body() is null for a non-2xx status, and a body can also arrive without a data
            // field.
            if (wakauEncryptedResponse != null && wakauEncryptedResponse.getData() != null) {
                String decryptData = CryptoUtils.decrypt(
                        JetEncryptor.getInstance().getApiHashKey(),
                        wakauEncryptedResponse.getData());
                Gson gson = new Gson();
                ChannelUsersListResponse channelUsersListResponse = gson.fromJson(decryptData, ChannelUsersListResponse.class);
                Logger.info("ApiCallManager", "callChannelUsersList onResponse: " + decryptData);
                // Success is judged by the code inside the decrypted JSON, not by the HTTP status.
                // For example, HTTP 200 carrying code 403 takes the refresh branch.
                if (channelUsersListResponse != null && channelUsersListResponse.getCode() == 200) {
                    callback.onChannelUsersLoaded(channelUsersListResponse);
                } else if (channelUsersListResponse != null && channelUsersListResponse.getCode() == 403) {
                    // refresh the session, then retry this request
                    apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()), ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new ChannelUsersRetryListener(this));
                } else {
                    callback.onChannelUsersError(channelUsersListResponse.getMessage());
                }
            } else {
                callback.onChannelUsersError("encryptedResponse is null");
            }
        } catch (Exception e) {
            // Decryption errors, JSON parsing errors and exceptions thrown by the callbacks above
            // all land here, and the caller gets the exception's text.
            callback.onChannelUsersError(e.toString());
        }
    }
}
