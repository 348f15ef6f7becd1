/*
 * Handles the encrypted reply to a content edit request. The data string is decrypted with the
 * JetEncryptor key, parsed into a ContentEditResponse and logged at debug level. Code 200 goes to
 * onContentEdited, and code 403 starts a token refresh with a ContentEditRetryListener built
 * around this instance. Any other code, a null body or data, a transport failure or an exception
 * calls onContentEditError, which carries no detail.
 */
package in.weldalix.vi_tok.application;

import com.google.gson.Gson;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.util.AppUtils;
import app.util.CryptoUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.ContentEditResponse;

import retrofit2.Call;
import retrofit2.Response;


class ContentEditCallback2 implements retrofit2.Callback {
    final ApiCallManager apiCallManager;
    final app.callback.ContentEditCallback callback;
    final String contentId;
    final int mode;
    final String title;
    final String description;
    final String hashtags;
    final String categoryId;
    /**
     * None of the edit fields are read here; they stay with the instance passed to the retry
     * listener.
     */
    final boolean publish;

    /**
     * The constructor takes publish before mode, the reverse of the field order, so callers must
     * pass the boolean ahead of the int.
     */
    ContentEditCallback2(ApiCallManager apiCallManager, app.callback.ContentEditCallback callback, String contentId, String title, String description, String hashtags, String categoryId, boolean publish, int mode) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.contentId = contentId;
        this.title = title;
        this.description = description;
        this.hashtags = hashtags;
        this.categoryId = categoryId;
        this.publish = publish;
        this.mode = mode;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        callback.onContentEditError();
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            final WakauEncryptedResponse encryptedResponse = (WakauEncryptedResponse) response.body();
            if (encryptedResponse != null && encryptedResponse.getData() != null){
                String jsonString = CryptoUtils.decrypt(JetEncryptor.getInstance().getApiHashKey(),encryptedResponse.getData());
                ContentEditResponse contentEditResponse =new Gson().fromJson(jsonString, ContentEditResponse.class);
                Logger.debug("ApiCallManager","callContentEdit onResponse: "+jsonString);
                // A null parse result fails both code checks and falls through to the error call
                // without throwing.
                if (contentEditResponse != null && contentEditResponse.getCode() == 200) {
                    callback.onContentEdited(contentEditResponse);
                } else if (contentEditResponse != null && contentEditResponse.getCode() == 403){
                    apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()), ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new ContentEditRetryListener(this));
                } else {
                    callback.onContentEditError();
                }
            } else {
                callback.onContentEditError();
            }
        } catch (Exception ex) {
            callback.onContentEditError();
        }
    }
}
