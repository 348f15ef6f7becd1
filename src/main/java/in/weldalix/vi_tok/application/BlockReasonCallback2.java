/*
 * Handles the block-reasons reply: it decrypts and parses the body, passes a 200 response that has
 * data to onBlockReasonsLoaded, and refreshes the auth token on 403. Transport errors, empty
 * bodies, other codes and exceptions all report the same localized "something went wrong" string
 * instead of server text. Each of these is skipped when the shared context is null, because the
 * string lookup needs it. The reason type is stored for the object handed to the token refresh.
 */
package in.weldalix.vi_tok.application;

import com.google.gson.Gson;
import com.jet.wakau.R;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.util.AppUtils;
import app.util.CryptoUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.BlockReasonResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class BlockReasonCallback2 implements Callback {
    final ApiCallManager apiCallManager;
    final app.callback.BlockReasonCallback callback;
    final String reasonType;

    BlockReasonCallback2(ApiCallManager apiCallManager, app.callback.BlockReasonCallback callback, String reasonType) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.reasonType = reasonType;
    }
    @Override
    public void onFailure(Call call, Throwable t) {
        // Without a context the error is dropped, and the listener receives no callback for this
        // failure.
        if (ApiCallManager.getContext() != null)
        callback.onBlockReasonsError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            WakauEncryptedResponse encryptedResponses = (WakauEncryptedResponse) response.body();
            String blockReasonData;
            // This guard returns early on a null body (Retrofit's result for a non-2xx status) or
            // a wrapper without data, since neither can be decrypted.
            if (encryptedResponses == null || encryptedResponses.getData() == null) {
                if (ApiCallManager.getContext() == null) return;
                callback.onBlockReasonsError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
                return;
            }
            blockReasonData = CryptoUtils.decrypt(JetEncryptor.getInstance().getApiHashKey(),
                    encryptedResponses.getData());
            // A null parse result is handled by the failure branch below.
            BlockReasonResponse blockReasonResponse = new Gson().fromJson(blockReasonData, BlockReasonResponse.class);
            Logger.info("ApiCallManager", "callBlockReason onResponse: " + blockReasonData);
            // This test is the negation of "code 200 with data present", so a 200 without data
            // counts as an error, not an empty result.
            if (blockReasonResponse == null || blockReasonResponse.getCode() != 200 || blockReasonResponse.getData() == null) {
                if (blockReasonResponse != null && blockReasonResponse.getCode() == 403) {
                    // Session expired: refresh the auth token, then retry the request
                    apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()), ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new BlockReasonRetry(this));
                }else {
                    if (ApiCallManager.getContext() == null) return;
                    callback.onBlockReasonsError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
                }
            }
            else callback.onBlockReasonsLoaded(blockReasonResponse);
        } catch (Exception e) {
            // Exceptions from decryption or parsing map to the same generic message, again only
            // when a context exists.
            if (ApiCallManager.getContext() != null)
            callback.onBlockReasonsError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
        }
    }
}
