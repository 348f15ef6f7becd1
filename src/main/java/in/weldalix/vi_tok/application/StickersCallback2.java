/*
 * Handles the Retrofit result of a stickers request whose body is a plain StickersResponse, with
 * no decryption step. Code 200 passes the code and the response to onStickersLoaded. A 403 starts
 * an auth token refresh with a StickersRetryListener wrapping this callback. Every other outcome,
 * including network failure and thrown exceptions, reports onStickersEmpty.
 */
package in.weldalix.vi_tok.application;

import app.util.AppUtils;

import in.weldalix.vi_tok.model.apimodel.response.StickersResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class StickersCallback2 implements Callback {
    /**
     * The fields are final and are carried along when this object is passed to the retry listener.
     */
    final ApiCallManager apiCallManager;
    final app.callback.StickersCallback callback;
    final int page;

    StickersCallback2(ApiCallManager apiCallManager, app.callback.StickersCallback callback, int page) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.page = page;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        callback.onStickersEmpty();
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            // Retrofit leaves body() null for non-2xx HTTP responses, so those fall through to the
            // final else and report empty.
            StickersResponse stickerResponse = (StickersResponse) response.body();
            if (stickerResponse != null && stickerResponse.getCode() == 200) {
                callback.onStickersLoaded(stickerResponse.getCode(), stickerResponse);
            } else if (stickerResponse != null && stickerResponse.getCode() == 403) {
                // Re-authenticate; the listener repeats this request afterwards
                apiCallManager.refreshAuthToken(
                        ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()), ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()),
                        new StickersRetryListener(this)
                );
            } else {
                callback.onStickersEmpty();
            }
        } catch (Exception ex) {
            callback.onStickersEmpty();
        }
    }
}
