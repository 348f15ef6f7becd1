/*
 * Handles the reply to a channel collection list request by decrypting the encrypted body's data
 * with the API hash key, parsing the JSON into a ChannelCollectionListResponse and reporting to
 * the ChannelCollectionCallback2. A 403 code inside the payload calls refreshAuthToken with a
 * ChannelCollectionListRetryAction, which reads this object's page, channelId, callback and
 * apiCallManager fields to issue the same fetch again.
 */
package in.weldalix.vi_tok.application;

import com.google.gson.Gson;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.callback.ChannelCollectionCallback2;
import app.util.AppUtils;
import app.util.CryptoUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.ChannelCollectionListResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ChannelCollectionListCallback implements Callback {

    /**
     * Read directly by ChannelCollectionListRetryAction to repeat the request for the same page
     * and channel.
     */
    final int page;
    final String channelId;
    final ChannelCollectionCallback2 callback;
    final ApiCallManager apiCallManager;

    ChannelCollectionListCallback(ApiCallManager apiCallManager, ChannelCollectionCallback2 callback, int page, String channelId) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.page = page;
        this.channelId = channelId;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        callback.onCollectionError(t.toString());
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            WakauEncryptedResponse encryptedResponse = (WakauEncryptedResponse) response.body();
            // Decryption runs only when both the body and its data field are non-null; otherwise
            // the caller gets a fixed error text.
            if (encryptedResponse != null && encryptedResponse.getData() != null) {
                String decryptedString = CryptoUtils.decrypt(JetEncryptor.getInstance().getApiHashKey(), encryptedResponse.getData());
                ChannelCollectionListResponse channelCollectionListResponse = new Gson().fromJson(decryptedString, ChannelCollectionListResponse.class);
                Logger.info("ApiCallManager", "callChannelCollectionList onResponse: " + decryptedString);
                // The outcome comes from the code in the decrypted JSON, not the HTTP status: 200
                // delivers the response, 403 starts a token refresh, and another value such as 500
                // reports the payload's message.
                if (channelCollectionListResponse != null && channelCollectionListResponse.getCode() == 200) {
                    callback.onCollectionLoaded(channelCollectionListResponse);
                } else if (channelCollectionListResponse != null && channelCollectionListResponse.getCode() == 403) {
                    apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()), ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new ChannelCollectionListRetryAction(this));
                } else {
                    callback.onCollectionError(channelCollectionListResponse.getMessage());
                }
            } else
                callback.onCollectionError("encryptedResponse is null");
        } catch (Exception e) {
            // Exceptions from decryption, parsing or the callback calls inside the try block are
            // reported as their toString text.
            callback.onCollectionError(e.toString());
        }


    }
}
