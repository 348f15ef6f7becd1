/*
 * Handles the reply to a single-content favourite toggle and reports it to an IndexCallback for
 * the list position the request was made for. onResponse decrypts the encrypted body with the API
 * hash key and parses an AddRemoveContentFromFavouriteResponse. Code 200 hands the stored position
 * to onPositionSelected, and 403 refreshes the auth token and resends through
 * AddRemoveFavouriteRetry. Other outcomes become a message: the server's own when it has one,
 * otherwise a localized generic string that is only sent while ApiCallManager has a context.
 */
package in.weldalix.vi_tok.application;

import com.google.gson.Gson;
import com.jet.wakau.R;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.callback.IndexCallback;
import app.util.AppUtils;
import app.util.CryptoUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.AddRemoveContentFromFavouriteResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for Add/Remove Favourite API
 */
class AddRemoveFavouriteCallback implements Callback {
    /**
     * Parent instance used to refresh the auth token
     */
    final ApiCallManager apiCallManager;
    /**
     * Receives only onPositionSelected or onMessageReceived from this class.
     */
    final IndexCallback callback;
    /**
     * Echoed back unchanged on success rather than read from the reply, and resent with contentId
     * by the retry.
     */
    final int position;
    final String contentId;

    AddRemoveFavouriteCallback(ApiCallManager apiCallManager, IndexCallback callback, int position, String contentId) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.position = position;
        this.contentId = contentId;
    }

    @Override
    public void onFailure(Call call, Throwable e) {
        // The generic text comes from a string resource that needs a context; without one, a
        // transport failure is dropped with no callback.
        if (ApiCallManager.getContext()!= null ) {
            callback.onMessageReceived(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            WakauEncryptedResponse wakauEncryptedResponse = (WakauEncryptedResponse) response.body();
            // A null body throws here and ends in the catch. A body with null data gets the
            // generic message.
            if(wakauEncryptedResponse.getData()!=null){
                String decryptedResposne = CryptoUtils.decrypt(JetEncryptor.getInstance().getApiHashKey(), wakauEncryptedResponse.getData());
                AddRemoveContentFromFavouriteResponse addRemoveContentFromFavouriteResponse = new Gson().fromJson(decryptedResposne, AddRemoveContentFromFavouriteResponse.class);

                // Logs the parsed object re-serialized, not the decrypted text, so fields the
                // model does not declare are absent from the log.
                Logger.log("ApiCallManager", "addRemoveContentFromFavouriteResponse "+ new Gson().toJson(addRemoveContentFromFavouriteResponse));
                if (addRemoveContentFromFavouriteResponse != null && addRemoveContentFromFavouriteResponse.getCode() == 200) {

                    // Success - notify callback
                    callback.onPositionSelected(position);


                } else if (addRemoveContentFromFavouriteResponse != null && addRemoveContentFromFavouriteResponse.getCode() == 403) {
                    // Token expired, refresh and retry
                    apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()),
                            ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new AddRemoveFavouriteRetry(this));


                } else if (addRemoveContentFromFavouriteResponse != null && addRemoveContentFromFavouriteResponse.getMessage() != null) {

                    // API returned an error message
                    callback.onMessageReceived(addRemoveContentFromFavouriteResponse.getMessage());


                } else {
                    // Reached when the parse gave null, or the code is neither 200 nor 403 and the
                    // reply has no message.
                    if (ApiCallManager.getContext()!= null ) {
                        callback.onMessageReceived(AppUtils.getStringSafe(ApiCallManager.getContext(),R.string.some_thing_went_wrong));
                    }
                }

            } else if (ApiCallManager.getContext()!= null ) {
                // A body whose data field is null gets the same generic text as an unexpected
                // code.
                callback.onMessageReceived(AppUtils.getStringSafe(ApiCallManager.getContext(),R.string.some_thing_went_wrong));
            }
        } catch (Exception e) {
            // Decrypt, parse and cast failures all end here with the generic text.
            if (ApiCallManager.getContext()!= null ) {
                callback.onMessageReceived(AppUtils.getStringSafe(ApiCallManager.getContext(),R.string.some_thing_went_wrong));
            }
        }

    }
}
