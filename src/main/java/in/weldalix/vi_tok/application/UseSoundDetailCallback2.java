/*
 * Handles the Retrofit reply to a sound-detail request. The body is an encrypted envelope whose
 * data field is decrypted with the API hash key and parsed by Gson into a UseSoundDetailResponse.
 * Code 200 with data goes to onSoundDetailLoaded, and code 403 starts an auth-token refresh that
 * hands this callback to a retry listener. Every other outcome becomes onSoundDetailError, and the
 * generic error string is sent only while ApiCallManager holds a context.
 */
package in.weldalix.vi_tok.application;

import com.google.gson.Gson;
import com.jet.wakau.R;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.util.AppUtils;
import app.util.CryptoUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.UseSoundDetailResponse;

import app.callback.SoundDetailCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class UseSoundDetailCallback2 implements Callback {
    final ApiCallManager apiCallManager;
    final SoundDetailCallback callback;
    /**
     * Kept alongside the manager and callback, because the 403 branch passes this whole object on
     * to the retry listener.
     */
    final String soundId;

    UseSoundDetailCallback2(ApiCallManager apiCallManager, SoundDetailCallback callback, String soundId) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.soundId = soundId;
    }
    @Override
    public void onFailure(Call call, Throwable t) {
        // A transport failure carries no server message, so the generic string is sent; with no
        // static context, nothing is reported.
        if (ApiCallManager.getContext() != null)
        callback.onSoundDetailError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            WakauEncryptedResponse encryptedResponses = (WakauEncryptedResponse) response.body();
            // An empty body, or an envelope without data, cannot be decrypted, so it ends here as
            // a generic error.
            if (encryptedResponses == null || encryptedResponses.getData() == null) {
                if (ApiCallManager.getContext() != null )
                callback.onSoundDetailError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
                return;
            }
            String responseData = CryptoUtils.decrypt(JetEncryptor.getInstance().getApiHashKey(), encryptedResponses.getData());
            UseSoundDetailResponse useSoundDetailResponse = new Gson().fromJson(responseData, UseSoundDetailResponse.class);
            Logger.info("ApiCallManager", "callUseSoundDetail response after serverResponse: " + System.currentTimeMillis());
            Logger.info("ApiCallManager", "callUseSoundDetail onResponse: " + responseData);
            // Success needs a parsed object, code 200 and a non-null data payload; a 200 without
            // data falls through to the message branch.
            if (useSoundDetailResponse != null && useSoundDetailResponse.getCode() == 200 && useSoundDetailResponse.getData() != null)
                callback.onSoundDetailLoaded(useSoundDetailResponse);
            else if (useSoundDetailResponse != null && useSoundDetailResponse.getCode() == 403) {
                // Session expired: refresh the auth token, then retry the request
                apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()), ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new ChannelRetryListener(this));
            }else {
                // The server's message is preferred over the generic string; for example, a code
                // 404 that carries a message is reported as that message.
                if (useSoundDetailResponse != null && useSoundDetailResponse.getMessage() != null) {
                    callback.onSoundDetailError(useSoundDetailResponse.getMessage());
                } else {
                    if (ApiCallManager.getContext() == null) return;
                    callback.onSoundDetailError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
                }
            }
        } catch (Exception e) {
            // Decryption, parsing and the callbacks all run inside this try, so any exception they
            // throw becomes the generic error.
            if (ApiCallManager.getContext() != null)
            callback.onSoundDetailError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
        }
    }
}
