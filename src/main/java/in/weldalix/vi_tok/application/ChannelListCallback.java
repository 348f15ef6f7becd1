/*
 * Handles the reply to a paged channel list request by decrypting the encrypted body's data with
 * the API hash key, parsing it into a ChannelListResponse and reporting to the
 * ChannelListCallback2. A 403 code inside the payload calls refreshAuthToken with a
 * ChannelListRetryAction, which reads this object's page, callback and apiCallManager to request
 * the same page again.
 */
package in.weldalix.vi_tok.application;

import com.google.gson.Gson;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.callback.ChannelListCallback2;
import app.util.AppUtils;
import app.util.CryptoUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.ChannelListResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ChannelListCallback implements Callback {

    /**
     * Read by ChannelListRetryAction so that the repeated request targets the same page.
     */
    final int page;
    final ChannelListCallback2 callback;
    final ApiCallManager apiCallManager;


    ChannelListCallback(ApiCallManager apiCallManager,ChannelListCallback2 callback, int page) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.page = page;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        callback.onChannelListError(t.toString());
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            WakauEncryptedResponse encryptedResponse = (WakauEncryptedResponse) response.body();
            // Decryption runs only when both the body and its data are non-null; otherwise the
            // caller gets a fixed error text.
            if (encryptedResponse != null && encryptedResponse.getData() != null) {
                String decryptedString = CryptoUtils.decrypt(JetEncryptor.getInstance().getApiHashKey(), encryptedResponse.getData());
                ChannelListResponse channelListResponse = new Gson().fromJson(decryptedString, ChannelListResponse.class);
                Logger.info("ApiCallManager", "getChannelList onResponse: " + decryptedString);

                // The branch is chosen by the code in the decrypted JSON: 200 loads the list, 403
                // refreshes the token, and anything else reports the payload's message.
                if (channelListResponse != null && channelListResponse.getCode()==200) {
                    callback.onChannelListLoaded(channelListResponse);
                } else if (channelListResponse != null && channelListResponse.getCode()==403) {
                    apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()), ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new ChannelListRetryAction(this));
                } else {
                    callback.onChannelListError(channelListResponse.getMessage());
                }
            } else {
                callback.onChannelListError("encryptedResponse is null");
            }
        } catch (Exception e) {
            callback.onChannelListError(e.toString());
        }
    }
}
