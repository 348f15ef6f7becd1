/*
 * Handles the channel-details reply. The wrapper's data is decrypted with the API hash key, parsed
 * into a details response and logged. Code 200 calls onDetailsLoaded, 403 refreshes the auth token
 * with a retry callback built from this object, and other codes report the server message. A null
 * body, a missing data field, transport failures and exceptions all go to onDetailsError with a
 * descriptive string.
 */
package in.weldalix.vi_tok.application;

import com.google.gson.Gson;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.callback.ChannelDetailsCallback;
import app.util.AppUtils;
import app.util.CryptoUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.ChannelDetailsResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ChannelDetailsCallback2 implements Callback {

    final ApiCallManager apiCallManager;
    final ChannelDetailsCallback callback;
    /**
     * Channel id of the original request, kept for the retry callback.
     */
    final String channelId;

    ChannelDetailsCallback2(ApiCallManager apiCallManager, ChannelDetailsCallback callback, String channelId) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.channelId = channelId;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // Transport failures report the throwable's class name and message.
        callback.onDetailsError(t.toString());
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            WakauEncryptedResponse encryptedResponse = (WakauEncryptedResponse) response.body();
            // A null body, which Retrofit returns for non-2xx statuses, and a wrapper without data
            // both skip decryption and go to the final else.
            if (encryptedResponse != null && encryptedResponse.getData() != null) {
                String decryptedResponse = CryptoUtils.decrypt(JetEncryptor.getInstance().getApiHashKey(), encryptedResponse.getData());
                ChannelDetailsResponse channelListResponse = new Gson()
                        .fromJson(decryptedResponse, ChannelDetailsResponse.class);

                Logger.debug("ApiCallManager", "callChannelUsersList onResponse: " + decryptedResponse);

                if (channelListResponse != null && channelListResponse.getCode() == 200) {
                    callback.onDetailsLoaded(channelListResponse);
                } else if (channelListResponse != null && channelListResponse.getCode() == 403) {
                    // refresh auth token operation
                    apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()), ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new ChannelUsersRetryCallback(this));
                } else
                    callback.onDetailsError(channelListResponse.getMessage());

            } else
                callback.onDetailsError("encryptedResponse is null");

        } catch (Exception e) {
            // Exceptions from decryption, parsing or the listener are reported by their toString
            // text.
            callback.onDetailsError(e.toString());
        }
    }
}
