/*
 * Processes the encrypted reply to a channel search and delivers it to a TrendingChannelsCallback.
 * Data is decrypted with the API hash key, turned into a TrendingChannelResponse by Gson and
 * logged. Code 200 goes to onTrendingChannelsLoaded. Code 403 starts an auth-token refresh
 * carrying a SearchChannelDetailsRetry, and other codes report the server message. Query and type
 * are kept so the retry can repeat searchChannels with identical arguments.
 */
package in.weldalix.vi_tok.application;

import com.google.gson.Gson;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.callback.TrendingChannelsCallback;
import app.util.AppUtils;
import app.util.CryptoUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.TrendingChannelResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SearchChannelDetailsCallback implements Callback<WakauEncryptedResponse> {
        final ApiCallManager apiCallManager;
        final TrendingChannelsCallback listener;
        /**
         * These two fields serve only the retry path; onResponse itself never reads query or type.
         */
        final String query;
        final int type;

        SearchChannelDetailsCallback(ApiCallManager apiCallManager, TrendingChannelsCallback channelsCallback,
                                      final String query, int type) {
            this.apiCallManager = apiCallManager;
            this.listener = channelsCallback;
            this.query = query;
            this.type = type;
        }

        @Override
        public void onFailure(Call<WakauEncryptedResponse> call,
                              Throwable t) {
            // A transport failure with no HTTP response reports the throwable's text.
            listener.onTrendingChannelsError(t.toString());
        }

        @Override
        public void onResponse(Call<WakauEncryptedResponse> call,
                               Response<WakauEncryptedResponse> response) {
            try {
                WakauEncryptedResponse encryptedResponse = response.body();
                // A null body, as Retrofit gives for a non-2xx HTTP status, or missing data ends
                // here without decrypting.
                if (encryptedResponse == null || encryptedResponse.getData() == null) {
                    listener.onTrendingChannelsError("encryptedResponse is null");
                    return;
                }
                String decrypted = CryptoUtils.decrypt(JetEncryptor.getInstance().getApiHashKey(), encryptedResponse.getData());
                TrendingChannelResponse trendingChannelResponse = new Gson().fromJson(decrypted, TrendingChannelResponse.class);
                // The log runs after parsing, so it records the payload for every response code
                // but is skipped when Gson throws.
                Logger.log("ApiCallManager", "getSearchChannelDetails onResponse: " + decrypted);
                if (trendingChannelResponse != null && trendingChannelResponse.getCode() == 200) {
                    listener.onTrendingChannelsLoaded(trendingChannelResponse);
                } else if (trendingChannelResponse != null && trendingChannelResponse.getCode() == 403) {
                    // Session expired: refresh it, then retry the request
                    apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau",
                            AppUtils.getAndroidId(ApiCallManager.getContext()),
                            ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new SearchChannelDetailsRetry(this));
                } else {
                    // A null parse result throws here and is reported by the catch block as
                    // exception text.
                    listener.onTrendingChannelsError(trendingChannelResponse.getMessage());
                }
            } catch (Exception e) {
                listener.onTrendingChannelsError(e.toString());
            }
        }
    }
