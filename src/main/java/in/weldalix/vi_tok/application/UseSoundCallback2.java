/*
 * Handles the Retrofit result of a request for the latest videos that use a given sound. It
 * decrypts the envelope's data and parses a UseSoundLatestPopularVideoResponse. A 200 with data
 * goes to onPopularVideosLoaded and is then stored in ContentCache as the latest use-sound result.
 * A 403 refreshes the auth token with a UseSoundReauthCallback wrapping this callback. Errors
 * reach onPopularVideosError as the server message or a string resource; resource messages need
 * the static Context and are skipped when it is null.
 */
package in.weldalix.vi_tok.application;

import com.google.gson.Gson;
import com.jet.wakau.R;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.callback.SoundPopularCallback;
import app.util.AppUtils;
import app.util.CryptoUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.UseSoundLatestPopularVideoResponse;

import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class UseSoundCallback2 implements Callback {
    /**
     * Stores the sound id, page and page size with the listener so the object passed to the reauth
     * callback carries the full request.
     */
    public UseSoundCallback2(ApiCallManager apiCallManager, SoundPopularCallback callback, int page, int limit, String soundId) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.page = page;
        this.limit = limit;
        this.soundId = soundId;
    }

    final ApiCallManager apiCallManager;
    final SoundPopularCallback callback;
    final int page;
    final int limit;
    final String soundId;

    @Override
    public void onFailure(Call call, Throwable t) {
        // Connection-refused and unknown-host failures get the check-internet text, and every
        // other failure gets the generic text. Both need a Context to resolve the string and
        // return without a callback when it is missing.
        if (t != null && (t instanceof ConnectException || t instanceof UnknownHostException)) {
            if (ApiCallManager.getContext() == null) {
                return;
            }
            callback.onPopularVideosError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.please_check_internet_connection));

        } else {
            if (ApiCallManager.getContext() == null) {
                return;
            }
            callback.onPopularVideosError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));

        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            WakauEncryptedResponse encryptedResponse = (WakauEncryptedResponse) response.body();
            if (encryptedResponse != null && encryptedResponse.getData() != null) {
                String encrypt_key = JetEncryptor.getInstance().getApiHashKey();
                // The key is read again on every response rather than held by the callback.
                String decryptedData = CryptoUtils.decrypt(encrypt_key, encryptedResponse.getData());
                Gson gson = new Gson();
                UseSoundLatestPopularVideoResponse useSoundLatestPopularVideoResponse = gson.fromJson(decryptedData, UseSoundLatestPopularVideoResponse.class);
                Logger.log("ApiCallManager", "callUseSoundLatestVideo onResponse: " + decryptedData);
                // getCode is unboxed with intValue, so a null code throws and is handled by the
                // catch with the generic message. A 200 without data does not count as success and
                // falls through to the message checks.
                if (useSoundLatestPopularVideoResponse != null && useSoundLatestPopularVideoResponse.getCode().intValue() == 200 && useSoundLatestPopularVideoResponse.getData() != null) {
                    callback.onPopularVideosLoaded(useSoundLatestPopularVideoResponse);
                    // The listener is notified before the response is cached, so during that call
                    // ContentCache still holds the previous result.
                    ContentCache.getInstance().setUseSoundLatestVideo(useSoundLatestPopularVideoResponse);
                } else if (useSoundLatestPopularVideoResponse != null && useSoundLatestPopularVideoResponse.getCode().intValue() == 403) {
                    apiCallManager.refreshAuthToken(
                            ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()),
                            ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new UseSoundReauthCallback(this)
                    );
                } else if (useSoundLatestPopularVideoResponse != null && useSoundLatestPopularVideoResponse.getMessage() != null) {
                    // A non-null server message is shown as is, even if empty.
                    callback.onPopularVideosError(useSoundLatestPopularVideoResponse.getMessage());
                } else {
                    // The generic message needs a Context to resolve, and without one the error is
                    // dropped silently.
                    if (ApiCallManager.getContext() == null) {
                        return;
                    }
                    callback.onPopularVideosError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
                }
            } else {
                // A null body (for example a non-2xx status) or a missing data field ends here.
                if (ApiCallManager.getContext() == null) {
                    return;
                }
                callback.onPopularVideosError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
            }
        } catch (Exception e) {
            // Exceptions from decryption, parsing or the listener itself end in the generic
            // message when a Context exists.
            if (ApiCallManager.getContext() != null) {
                callback.onPopularVideosError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
            }
        }
    }
}
