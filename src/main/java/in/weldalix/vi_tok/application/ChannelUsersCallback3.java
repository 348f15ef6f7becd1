/*
 * Handles the reply to a channel users request. The body's data is decrypted with the API hash
 * key, parsed into a ChannelDetailsResponse and routed by its code. Code 200 binds the details to
 * the held view holder, and 403 starts a token refresh with a retry listener built from this
 * instance. Every other outcome ends in onDetailsFailed, carrying either a message or exception
 * text.
 */
package in.weldalix.vi_tok.application;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.util.AppUtils;
import app.util.CryptoUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.ChannelDetailsResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.callback.ChannelDetailsViewCallback;

/**
 * The manager, callback, holder and channel id stay package-visible on the instance that the 403
 * branch hands to the retry listener.
 */
class ChannelUsersCallback3 implements Callback {
    final ApiCallManager apiCallManager;
    final ChannelDetailsViewCallback callback;
    final RecyclerView.ViewHolder holder;
    final String channelId;

    ChannelUsersCallback3(ApiCallManager apiCallManager, ChannelDetailsViewCallback callback, RecyclerView.ViewHolder holder, String channelId) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.holder = holder;
        this.channelId = channelId;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // A transport failure passes the throwable's toString text straight to the callback.
        callback.onDetailsFailed(t.toString());
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            WakauEncryptedResponse encryptedResponse = (WakauEncryptedResponse) response.body();
            if (encryptedResponse != null && encryptedResponse.getData() != null) {
                // The payload arrives encrypted and is decrypted before parsing; a decryption or
                // JSON error drops to the catch below.
                String apiSecretdecodedString = CryptoUtils.decrypt(JetEncryptor.getInstance().getApiHashKey(), encryptedResponse.getData());
                final Gson gson = new Gson();
                ChannelDetailsResponse channelDetailsResponse = gson.fromJson(apiSecretdecodedString, ChannelDetailsResponse.class);
                Logger.debug("ApiCallManager", "callChannelUsersList onResponse: " + apiSecretdecodedString);
                if (channelDetailsResponse != null && channelDetailsResponse.getCode() == 200) {
                    // The holder goes back with the details, so the callback binds them to the
                    // same row that started the request.
                    callback.onDetailsBound(channelDetailsResponse, holder);
                } else if (channelDetailsResponse != null && channelDetailsResponse.getCode() == 403) {
                    // Re-authenticate; the listener repeats this request afterwards
                    apiCallManager.refreshAuthToken(
                            ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()), ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()),
                            new ChannelDetailsHolderRetry(this)
                    );
                } else {
                    // If parsing produced null, getMessage throws here and the catch reports the
                    // exception text instead.
                    callback.onDetailsFailed(channelDetailsResponse.getMessage());
                }
            } else {
                callback.onDetailsFailed("encryptedResponse is null");
            }
        } catch (Exception ex) {
            callback.onDetailsFailed(ex.toString());
        }
    }
}
