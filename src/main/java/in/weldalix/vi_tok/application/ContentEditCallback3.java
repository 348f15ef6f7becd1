/*
 * Handles the reply to a content edit request. The body is an encrypted wrapper. Its data string
 * is decrypted with the API hash key and parsed by Gson into an edit response. Code 200 goes to
 * onContentDetailsEdited. Code 403 starts a token refresh and hands this instance to
 * ApiRetryCallback. Every other outcome ends in onEditError, including network failure and any
 * exception.
 */
package in.weldalix.vi_tok.application;

import com.google.gson.Gson;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.callback.EditContentCallback;
import app.util.AppUtils;
import app.util.CryptoUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.EditCollectionContentDetailsResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ContentEditCallback3 implements Callback {
        final ApiCallManager apiCallManager;
        final EditContentCallback callback;
        /**
         * Kept on the instance, which is passed whole to ApiRetryCallback on a 403.
         */
        final List contentList;

        ContentEditCallback3(ApiCallManager apiCallManager, EditContentCallback editResponse, List list) {
            this.apiCallManager = apiCallManager;
            callback = editResponse;
            contentList = list;
        }

        @Override
        public void onFailure(Call call, Throwable t) {
            callback.onEditError();
        }

        @Override
        public void onResponse(Call call, Response response) {
            try {
                WakauEncryptedResponse encryptedResponse = (WakauEncryptedResponse) response.body();
                if (encryptedResponse != null && encryptedResponse.getData() != null) {
                    String decrypted = CryptoUtils.decrypt(JetEncryptor.getInstance().getApiHashKey(), encryptedResponse.getData());
                    EditCollectionContentDetailsResponse editResponse =
                            new Gson().fromJson(decrypted, EditCollectionContentDetailsResponse.class);
                    Logger.log("ApiCallManager", "callContentEdit onResponse: " + decrypted);
                    if (editResponse != null && editResponse.getCode() == 200) {
                        callback.onContentDetailsEdited(editResponse);
                        // Returning here stops the shared error call below from also firing after
                        // success.
                        return;
                    }
                    if (editResponse != null && editResponse.getCode() == 403) {
                        // Session expired: refresh it, then retry the request
                        apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau",
                                AppUtils.getAndroidId(ApiCallManager.getContext()),
                                ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new ApiRetryCallback(this));
                        return;
                    }
                }
                // Reached for a null body, null data, a null parse result, or any code other than
                // 200 and 403.
                callback.onEditError();
            } catch (Exception e) {
                callback.onEditError();
            }
        }
    }
