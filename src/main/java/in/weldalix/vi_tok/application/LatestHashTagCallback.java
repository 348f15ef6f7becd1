/*
 * Handles one encrypted response for a page of latest hashtag videos and reports the outcome to a
 * HashTagCallback. The body's data string is decrypted with the API hash key and parsed into a
 * LatestVideoHashTagResponse. Its content list is then passed to a step chosen by the request
 * type, after which the page is delivered, used to fetch the next page, sent to a token refresh on
 * 403, or turned into an error message. The fields keep the request arguments so
 * LatestHashTagRetry can repeat the same call. Error messages are localized strings and are
 * skipped entirely when the manager has no context.
 */
package in.weldalix.vi_tok.application;

import com.google.gson.Gson;
import com.jet.wakau.R;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.util.AppUtils;
import app.util.AppUtils2;
import app.util.CryptoUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.LatestVideoHashTagResponse;

import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.callback.HashTagCallback;

class LatestHashTagCallback implements Callback {

    final ApiCallManager manager;
    final HashTagCallback callback;
    final String hashTag;
    final int page;
    /**
     * Selects the step the content list goes through; only the two exact values checked in
     * onResponse trigger a step, and any other value leaves the list untouched.
     */
    final String type;

    LatestHashTagCallback(ApiCallManager manager,
                          String type,
                          HashTagCallback callback,
                          String hashTag,
                          int page) {
        this.manager = manager;
        this.type = type;
        this.callback = callback;
        this.hashTag = hashTag;
        this.page = page;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // Connection refused and unknown host failures get the check-internet message; every other
        // throwable, including a null one, gets the generic message.
        if (t != null && (t instanceof ConnectException ||
                t instanceof UnknownHostException)) {
            // Without a context no string can be resolved, so the callback is not told about the
            // failure at all.
            if (ApiCallManager.getContext() == null) return;

            callback.onHashTagError(AppUtils
                    .getStringSafe(ApiCallManager.getContext(),
                            R.string.please_check_internet_connection));

            return;
        }
        if (ApiCallManager.getContext() == null) return;

        callback.onHashTagError(AppUtils.getStringSafe(ApiCallManager.getContext(),
                R.string.some_thing_went_wrong));
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            WakauEncryptedResponse wakauEncryptedResponse = (WakauEncryptedResponse) response.body();
            // A missing body or empty encrypted payload is reported as the generic error before
            // any decryption is attempted.
            if (wakauEncryptedResponse == null || wakauEncryptedResponse.getData() == null) {
                if (ApiCallManager.getContext() == null) return;

                callback.onHashTagError(AppUtils.getStringSafe(ApiCallManager.getContext(),
                        R.string.some_thing_went_wrong));
                return;
            }

            // Decryption and parsing failures throw into the catch below, which reports the
            // generic error.
            String decryptedResponse = CryptoUtils.decrypt(
                    JetEncryptor.getInstance().getApiHashKey(),
                    wakauEncryptedResponse.getData());

            Gson gson = new Gson();
            LatestVideoHashTagResponse latestVideoHashTagResponse =
                    gson.fromJson(decryptedResponse, LatestVideoHashTagResponse.class);
            Logger.debug("ApiCallManager",
                    "callLatestVideoHashTag onResponse: " + decryptedResponse);
            // Success needs both code 200 and a data object; code 200 with null data falls through
            // to the message branch.
            if (latestVideoHashTagResponse != null && latestVideoHashTagResponse.getCode() == 200 &&
                    latestVideoHashTagResponse.getData() != null) {
                // The content list goes to an AppUtils2 step chosen by type before its size is
                // checked below.
                if (type.equals("LatestHashTagVideoSearch")) {
                    AppUtils2.INSTANCE
                            .removeLatestHashTagVideoSearchCollectionContent(latestVideoHashTagResponse
                                    .getData().getContentList());
                } else if (type.equals("LatestHashTagVideo")) {
                    AppUtils2.INSTANCE
                            .removeLatestHashTagVideoCollectionContent(latestVideoHashTagResponse
                                    .getData().getContentList());
                }
                // A non-empty content list is delivered. An empty page that is not the last one
                // fetches the next page; an empty last page is delivered as loaded.
                if (latestVideoHashTagResponse.getData().getContentList().size() > 0) {
                    callback.onLatestHashTagsLoaded(latestVideoHashTagResponse);
                } else {
                    // empty page: load the next one while there are more
                    if (latestVideoHashTagResponse.getData().getContentList().size() == 0 &&
                            latestVideoHashTagResponse.getData().getCurrentPage() <
                                    latestVideoHashTagResponse.getData().getLastPage()) {
                        // For example, if page 2 of 5 comes back empty, page 3 is requested with
                        // the same callback and type. If the empty page is the last one, nothing
                        // is requested and the callback gets the empty page.
                        manager.fetchLatestHashTagVideos(callback, hashTag,
                                latestVideoHashTagResponse.getData().getCurrentPage() + 1, type);
                    } else {
                        callback.onLatestHashTagsLoaded(latestVideoHashTagResponse);
                    }
                }
            } else if (latestVideoHashTagResponse != null &&
                    latestVideoHashTagResponse.getCode() == 403) {
                // refresh the token, then repeat the request
                manager.refreshAuthToken(ApiCallManager.getContext(),
                        "com.jet.wakau",
                        AppUtils.getAndroidId(ApiCallManager.getContext()),
                        ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()),
                        new LatestHashTagRetry(this));
            } else {
                // For any other code the server's own message is preferred; the generic string is
                // used only when that message is missing or the parse gave null.
                if (latestVideoHashTagResponse != null
                        && latestVideoHashTagResponse.getMessage() != null) {
                    callback.onHashTagError(latestVideoHashTagResponse.getMessage());
                } else {
                    if (ApiCallManager.getContext() == null) return;
                    callback.onHashTagError(AppUtils.getStringSafe(ApiCallManager.getContext(),
                            R.string.some_thing_went_wrong));
                }
            }
        } catch (Exception e) {
            // Any exception while decrypting, parsing or dispatching ends here, and it is reported
            // only when a context is available.
            if (ApiCallManager.getContext() == null) return;

            callback.onHashTagError(AppUtils.getStringSafe(ApiCallManager.getContext(),
                    R.string.some_thing_went_wrong));
        }
    }

}
