/*
 * Handles one page of contents liked by a user code. The encrypted body is decrypted with the API
 * hash key and parsed into a ContentLikeByUserCodeResponse. When likeType is "Liked", a 200 page
 * with items is filtered first. A page that still has items is cached in ContentCache and then
 * delivered, while a page that filtering emptied can trigger a fetch of the next page through
 * apiCallManager. Codes 401 and 403 and empty pages take their own routes. Anything else reports
 * onContentLikeError.
 */
package in.weldalix.vi_tok.application;

import com.google.gson.Gson;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.util.AppUtils;
import app.util.AppUtils2;
import app.util.CryptoUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.ContentLikeByUserCodeResponse;

import retrofit2.Call;
import retrofit2.Response;

import app.callback.ContentLikeCallback;

class ContentLikeByUserCodeCallback2 implements retrofit2.Callback {

    final app.callback.ContentLikeCallback callback;
    final ApiCallManager apiCallManager;
    final String contentId;
    /**
     * Stored but not used for paging; the next page number comes from the response's currentPage.
     */
    final int page;
    final String likeType;

    ContentLikeByUserCodeCallback2(ApiCallManager apiCallManager, String likeType, app.callback.ContentLikeCallback callback, String contentId, int page) {
        this.apiCallManager = apiCallManager;
        this.likeType = likeType;
        this.callback = callback;
        this.contentId = contentId;
        this.page = page;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        callback.onContentLikeError();
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            final WakauEncryptedResponse encryptedResponse = (WakauEncryptedResponse) response.body();
            if (encryptedResponse != null && encryptedResponse.getData() != null){
                String jsonString = CryptoUtils.decrypt(JetEncryptor.getInstance().getApiHashKey(),encryptedResponse.getData());
                ContentLikeByUserCodeResponse contentLikeByUserCodeResponse =new Gson().fromJson(jsonString, ContentLikeByUserCodeResponse.class);
                Logger.debug("ApiCallManager","callContentLikeByUserCode onResponse: "+jsonString);
                // This branch needs code 200 and a non-empty list. A 200 page that the server
                // sends empty skips it and is handled by the later empty-list branch.
                if (contentLikeByUserCodeResponse != null && contentLikeByUserCodeResponse.getCode() == 200 && contentLikeByUserCodeResponse.getData() != null && contentLikeByUserCodeResponse.getData().getContentList() !=null && contentLikeByUserCodeResponse.getData().getContentList().size() > 0) {
                    // Case-sensitive match; for any other likeType the list is left as returned.
                    if (likeType.equals("Liked")) {
                        AppUtils2.INSTANCE.removeLikedCollectionContent(contentLikeByUserCodeResponse.getData().getContentList());
                    }
                    // The size is checked again because the list was just handed to the filtering
                    // call, and the else branch handles it being empty.
                    if (contentLikeByUserCodeResponse.getData().getContentList().size() > 0) {
                        // The cache is updated before the callback, so a listener that reads
                        // ContentCache sees this page.
                        ContentCache.getInstance().setLikedUserContent(contentLikeByUserCodeResponse);
                        callback.onContentLikesLoaded(contentLikeByUserCodeResponse);
                    } else {
                        // When filtering emptied the page and more pages remain, the next page is
                        // fetched instead of reporting. For example, current page 2 of last page 5
                        // requests page 3. On the last page the empty page is reported as loaded.
                        if (contentLikeByUserCodeResponse.getData().getContentList().size() == 0 && contentLikeByUserCodeResponse.getData().getCurrentPage() < contentLikeByUserCodeResponse.getData().getLastPage()){
                            // The same caller callback and likeType go into the new request.
                            apiCallManager.fetchContentLikedByUserCode(contentId, contentLikeByUserCodeResponse.getData().getCurrentPage() + 1, callback, likeType);
                        } else {
                            callback.onContentLikesLoaded(contentLikeByUserCodeResponse);
                        }
                    }
                } else if (contentLikeByUserCodeResponse != null && contentLikeByUserCodeResponse.getCode() == 401) {
                    // A 401 is delivered as a loaded result, not an error, so listeners must check
                    // the code themselves.
                    callback.onContentLikesLoaded(contentLikeByUserCodeResponse);
                } else if (contentLikeByUserCodeResponse != null && contentLikeByUserCodeResponse.getCode() == 403){
                    apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()), ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new ContentLikeRetryListener(this));
                } else if (contentLikeByUserCodeResponse.getData() != null && contentLikeByUserCodeResponse.getData().getContentList() != null && contentLikeByUserCodeResponse.getData().getContentList().size() <= 0) {
                    callback.onContentLikesLoaded(contentLikeByUserCodeResponse);

                } else {
                    callback.onContentLikeError();
                }
            } else {
                callback.onContentLikeError();
            }
        } catch (Exception e) {
            callback.onContentLikeError();
        }
    }
}
