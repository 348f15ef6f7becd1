/*
 * Handles the encrypted reply to a paged request for a user's content and routes it by section
 * type. After decryption with the JetEncryptor key and Gson parsing, a 200 reply with items is
 * first filtered by an AppUtils2 helper chosen by sectionType. It is then cached in ContentCache
 * as user content and delivered. When filtering empties the page, the next page is fetched through
 * apiCallManager with the same listener and section, so one request can chain into several. Code
 * 403 triggers a token refresh with a ContentByUserCodeRetry built around this instance. Most
 * other results end in onContentError, which carries no message.
 */
package in.weldalix.vi_tok.application;

import com.google.gson.Gson;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.util.AppUtils;
import app.util.AppUtils2;
import app.util.CryptoUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.ContentByUserCodeResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.callback.ContentByCodeCallback;

class ContentByUserCodeCallback2 implements Callback {
    final ApiCallManager apiCallManager;
    final String sectionType;
    final ContentByCodeCallback callback;
    final String userCode;
    /**
     * Not read here; the next page number comes from the response instead.
     */
    final int page;

    ContentByUserCodeCallback2(ApiCallManager apiCallManager, String sectionType, ContentByCodeCallback callback, String userCode, int page) {
        this.apiCallManager = apiCallManager;
        this.sectionType = sectionType;
        this.callback = callback;
        this.userCode = userCode;
        this.page = page;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        callback.onContentError();
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            WakauEncryptedResponse encryptedModel = (WakauEncryptedResponse) response.body();
            if (encryptedModel != null && encryptedModel.getData() != null) {
                String responseJsonString = CryptoUtils.decrypt(JetEncryptor.getInstance().getApiHashKey(), encryptedModel.getData());
                ContentByUserCodeResponse responseModel = new Gson().fromJson(responseJsonString, ContentByUserCodeResponse.class);
                Logger.info("ApiCallManager", "callContentByUserCode onResponse: " + responseJsonString);
                if (responseModel != null && responseModel.getCode() == 200 && responseModel.getData() != null && responseModel.getData().getContentList() != null && responseModel.getData().getContentList().size() > 0) {
                    // sectionType is dereferenced without a null check, so a null value throws and
                    // the catch reports onContentError. Section types that match none of the three
                    // names skip filtering.
                    if (sectionType.equals("CreatorVideo")) {
                        AppUtils2.INSTANCE.removeCreatorVideoCollectionContent(responseModel.getData().getContentList());
                    } else if (sectionType.equals("UserVideo")) {
                        AppUtils2.INSTANCE.removeUserVideoCollectionContent(responseModel.getData().getContentList());
                    } else if (sectionType.equals("SearchBannerPromotionView")) {
                        AppUtils2.INSTANCE.removeSearchBannerPromotionCollectionContent(responseModel.getData().getContentList());
                    }
                    // Filtering can empty the list. If a later page exists, it is requested; for
                    // example, current page 1 with last page 3 requests page 2. Otherwise the
                    // empty list is delivered as loaded content.
                    if (responseModel.getData().getContentList().size() <= 0) {
                        if (responseModel.getData().getContentList().size() == 0 && (responseModel.getData().getCurrentPage() < responseModel.getData().getLastPage())) {
                            apiCallManager.fetchContentByUserCode(userCode, responseModel.getData().getCurrentPage() + 1, callback, sectionType);
                            return;
                        }
                        callback.onContentLoaded(responseModel);
                        return;
                    }
                    // Only a page that still has items after filtering is cached.
                    ContentCache.getInstance().setUserContent(responseModel);
                    callback.onContentLoaded(responseModel);
                    return;
                }
                // Reached only when the 200-with-items test failed. A code 200 reply whose list
                // came back empty from the server is therefore delivered below as loaded, without
                // fetching later pages.
                if (responseModel != null && responseModel.getCode() == 403) {
                    apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()), ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new ContentByUserCodeRetry(this));
                } else if (responseModel.getData() != null && responseModel.getData().getContentList() != null && responseModel.getData().getContentList().size() <= 0) {
                    callback.onContentLoaded(responseModel);
                } else {
                    callback.onContentError();
                }
            } else {
                callback.onContentError();
            }
        } catch (Exception e) {
            callback.onContentError();
        }
    }
}
