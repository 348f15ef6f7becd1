/*
 * Handles the Retrofit result of a trending channel list request. It decrypts the envelope's data
 * with the API hash key and parses it into a TrendingChannelResponse. Code 200 goes to
 * onChannelsLoaded, and a 403 refreshes the auth token with a ChannelUsersRetry wrapping this
 * callback. Every error reaches onChannelsError as a string: the Throwable's text, the server
 * message, a fixed note about a missing envelope, or the exception's text.
 */
package in.weldalix.vi_tok.application;

import com.google.gson.Gson;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.util.AppUtils;
import app.util.CryptoUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.TrendingChannelResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.callback.TrendingChannelCallback;

class TrendingChannelCallback2 implements Callback {
    /**
     * The page is kept with the listener on this object, which is what the retry handler receives.
     */
    final ApiCallManager apiCallManager;
    final TrendingChannelCallback callback;
    final int page;

    TrendingChannelCallback2(ApiCallManager apiCallManager, TrendingChannelCallback callback, int page) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.page = page;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // toString gives the exception class name plus its message, and that is the text the
        // listener sees.
        callback.onChannelsError(t.toString());
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            WakauEncryptedResponse encryptedResponses = (WakauEncryptedResponse) response.body();
            String channelData;
            if (encryptedResponses != null && encryptedResponses.getData() != null) {
                channelData = CryptoUtils.decrypt(JetEncryptor.getInstance().getApiHashKey(), encryptedResponses.getData());
                TrendingChannelResponse trendingChannelResponse = new Gson().fromJson(channelData, TrendingChannelResponse.class);
                // The decrypted JSON is logged at info level, not debug.
                Logger.info("ApiCallManager", "callChannelUsersList onResponse: " + channelData);
                if (trendingChannelResponse != null && trendingChannelResponse.getCode() == 200)
                    callback.onChannelsLoaded(trendingChannelResponse);
                else if (trendingChannelResponse != null && trendingChannelResponse.getCode() == 403) {
                    // Session expired: refresh the auth token, then retry the request
                    apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()), ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new ChannelUsersRetry(this));
                }else {
                    // Any code other than 200 or 403 forwards the server's message, which may be
                    // null. A null parse result makes getMessage throw, and the catch then reports
                    // that exception's text.
                    callback.onChannelsError(trendingChannelResponse.getMessage());
                }
            } else {
                // This is reached when the body is null (for example a non-2xx status) or the
                // envelope has no data.
                callback.onChannelsError("encryptedResponse is null");
            }
        } catch (Exception e) {
            callback.onChannelsError(e.toString());
        }
    }
}
