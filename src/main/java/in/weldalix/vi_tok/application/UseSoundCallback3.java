/*
 * Handles the Retrofit result of a keyword-based popular videos request for a sound. It decrypts
 * the envelope's data and parses a UseSoundLatestPopularVideoResponse. A 200 with data goes to
 * onSoundLoaded and is stored in ContentCache as the popular video result. A 403 refreshes the
 * auth token with a UseSoundRetryAction wrapping this callback. All errors go to onSoundError,
 * either as the server message or as a resource string that is only sent when the static Context
 * is available.
 */
package in.weldalix.vi_tok.application;

import com.google.gson.Gson;
import com.jet.wakau.R;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.callback.SoundPopularCallback2;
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

class UseSoundCallback3 implements Callback {

    /**
     * The page, page size and keyword describe the request and stay with this object when it is
     * handed to the retry action.
     */
    final ApiCallManager apiCallManager;
    final SoundPopularCallback2 callback;
    final int page,pageSize;
    final String keyword;

    UseSoundCallback3(ApiCallManager apiCallManager, SoundPopularCallback2 callback, int page, int pageSize, String keyword) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.page = page;
        this.pageSize = pageSize;
        this.keyword = keyword;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // Connection-refused and unknown-host failures get the check-internet text, while any
        // other Throwable gets the generic text. Without a Context both return with no callback.
        if (null != t && (t instanceof ConnectException || t instanceof UnknownHostException)) {
            if (ApiCallManager.getContext() == null)
                return;
            callback.onSoundError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.please_check_internet_connection));
        } else {
            if (ApiCallManager.getContext() == null)
                return;
            callback.onSoundError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            WakauEncryptedResponse encryptedResponse = (WakauEncryptedResponse) response.body();
            if (encryptedResponse != null && encryptedResponse.getData() != null) {
                String decryptedString = CryptoUtils.decrypt(JetEncryptor.getInstance().getApiHashKey(), encryptedResponse.getData());
                UseSoundLatestPopularVideoResponse popularVideoResponse = new Gson().fromJson(decryptedString, UseSoundLatestPopularVideoResponse.class);
                Logger.info("ApiCallManager", "callUseSoundPopularVideo onResponse: " + decryptedString);
                // A 200 whose data is null is not a success and is reported through the error
                // branch below.
                if (popularVideoResponse != null && popularVideoResponse.getCode() == 200 && popularVideoResponse.getData() != null) {
                    callback.onSoundLoaded(popularVideoResponse);
                    // Caching follows the listener call, so the listener sees the previous cached
                    // value if it reads ContentCache.
                    ContentCache.getInstance().setUseSoundPopularVideo(popularVideoResponse);
                } else if (popularVideoResponse != null && popularVideoResponse.getCode() == 403) {

                    // UseSoundCallback3.this is this same instance; the retry action receives it
                    // together with its stored request parameters.
                    apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()), ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new UseSoundRetryAction(UseSoundCallback3.this));

                } else {
                    // The server message takes priority. The generic text is used only when there
                    // is no message and a Context exists, so a null response with no Context
                    // produces no callback.
                    if (popularVideoResponse != null && popularVideoResponse.getMessage() != null) {
                        callback.onSoundError(popularVideoResponse.getMessage());
                    } else if (ApiCallManager.getContext() != null) {
                        callback.onSoundError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
                    }
                }
            } else {
                // A null body or missing data returns silently when there is no Context to resolve
                // the generic message.
                if (ApiCallManager.getContext() == null)
                    return;
                callback.onSoundError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));

            }
        } catch (Exception e) {
            // Any exception, including decryption or parse failures, reports the generic message
            // when a Context exists.
            if (ApiCallManager.getContext() != null)
                callback.onSoundError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
        }
    }
}
