/*
 * Handles the Retrofit result of a paged trending content request. It decrypts the envelope's data
 * and parses a TrendingContentResponse. On a 200 with content it first compares trending tokens: a
 * mismatch restarts paging at page 1. Otherwise the page is filtered, delivered, merged into the
 * shared ContentCache, page bounds are stored on the ApiCallManager singleton and video preload
 * starts. A 403 refreshes the auth token with a TrendingContentRetryListener, 404 reports onEmpty,
 * and every other outcome ends in onRetry.
 */
package in.weldalix.vi_tok.application;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.AppUtils2;
import app.util.CryptoUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.TrendingContentResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import app.callback.ItemsCallback;

class TrendingContentCallback2 implements retrofit2.Callback {
    /**
     * The page is the one this response answers. It is compared with the manager's requested page
     * when the cache is merged.
     */
    final ApiCallManager apiCallManager;
    final int page;
    final ItemsCallback callback;

    TrendingContentCallback2(ApiCallManager apiCallManager, int page, ItemsCallback callback) {
        this.apiCallManager = apiCallManager;
        this.page = page;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // Network failure asks the caller to retry rather than reporting empty.
        callback.onRetry();
        Logger.debug("ApiCallManager","callTrendingContent: "+t);

    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            final WakauEncryptedResponse encryptedResponse = (WakauEncryptedResponse) response.body();
            if (encryptedResponse != null && encryptedResponse.getData() != null){
                String jsonString = CryptoUtils.decrypt(JetEncryptor.getInstance().getApiHashKey(),encryptedResponse.getData());
                TrendingContentResponse trendingContentResponse =new Gson().fromJson(jsonString,TrendingContentResponse.class);
                // Success needs code 200 and a non-empty content list. A 200 with an empty or null
                // list drops to the later branches and ends in onRetry. A null data object throws
                // and is caught.
                if (trendingContentResponse != null && trendingContentResponse.getCode() == 200 && trendingContentResponse.getData().getContentList() !=null && trendingContentResponse.getData().getContentList().size() > 0) {
                    // A stored non-empty token that differs from the response's token, or a
                    // response with no token, discards this page: the new token is saved and page
                    // 1 is fetched again with the same callback. With no stored token, as before
                    // any token has been saved, the response is accepted.
                    if (!TextUtils.isEmpty(ApiCallManager.getInstance().getTrendingToken()) && (trendingContentResponse.getData().getTrendingToken() == null || !trendingContentResponse.getData().getTrendingToken().equals(ApiCallManager.getInstance().getTrendingToken()))) {
                        ApiCallManager.getInstance().setTrendingToken(trendingContentResponse.getData().getTrendingToken());
                        apiCallManager.fetchTrendingContent(1, callback);
                    } else {
                        Logger.debug("ApiCallManager","callTrendingContent Page Response added: "+page);
                        ApiCallManager.getInstance().setTrendingToken(trendingContentResponse.getData().getTrendingToken());
                        List contentList = new ArrayList<>();
                        // When AppConstants.pendingToken is set, the list is first passed through
                        // filterContentById with it. The result is copied into a new list, so
                        // removeTrendingCollectionContent edits that copy.
                        contentList.addAll(!TextUtils.isEmpty(AppConstants.pendingToken) ? AppUtils2.INSTANCE.filterContentById(trendingContentResponse.getData().getContentList(), AppConstants.pendingToken) : trendingContentResponse.getData().getContentList());
                        Logger.debug("ApiCallManager","callTrendingContent before contentList "+contentList.size());
                        AppUtils2.INSTANCE.removeTrendingCollectionContent(contentList);
                        Logger.debug("ApiCallManager","callTrendingContent After contentList: "+contentList.size());
                        // The listener gets the items before ContentCache is updated, so anything
                        // it reads from the cache during this call still holds the earlier state.
                        callback.onItemsLoaded(contentList);
                        ContentCache.getInstance().setTrendingContent(trendingContentResponse);
                        if (trendingContentResponse.getData() != null && trendingContentResponse.getData().getBucketInfo() != null){
                            Logger.debug("ApiCallManager", "ttttt " + trendingContentResponse.getData().getBucketInfo());
                            ApiCallManager.getInstance().setBucketInfo(trendingContentResponse.getData().getBucketInfo());
                        }
                        // With a non-empty cache and the requested page, the cache is replaced by
                        // this page unless it holds exactly one item, which is kept with this page
                        // appended after it. Example: 1 cached item plus 10 new ones gives 11,
                        // while 5 cached plus 10 new gives 10. Any other page is appended, and an
                        // empty or null cache is set directly.
                        if (ContentCache.getInstance().getContentItems() != null && ContentCache.getInstance().getContentItems().size() > 0) {
                            if (page == ApiCallManager.getInstance().getRequestedPage()) {
                                if (ContentCache.getInstance().getContentItems().size() != 1){
                                    ContentCache.getInstance().getContentItems().clear();
                                    ContentCache.getInstance().setContentItems(contentList);
                                } else {
                                    ContentCache.getInstance().getContentItems().addAll(contentList);
                                }
                            } else {
                                ContentCache.getInstance().getContentItems().addAll(contentList);
                            }
                        } else {
                            ContentCache.getInstance().setContentItems(contentList);
                        }
                        // Page bounds are stored only after the cache update, and
                        // startVideoPreload runs last.
                        ApiCallManager.getInstance().setCurrentPage(trendingContentResponse.getData().getCurrentPage());
                        ApiCallManager.getInstance().setLastPage(trendingContentResponse.getData().getLastPage());
                        // Preload gets the filtered list, the same items that were delivered and
                        // cached.
                        apiCallManager.startVideoPreload(ApiCallManager.getContext(), contentList);
                    }
                } else if (trendingContentResponse != null && trendingContentResponse.getCode() == 403){
                    apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()), ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new TrendingContentRetryListener(this));}
                else if(trendingContentResponse!=null && trendingContentResponse.getCode() == 404){
                    // 404 is treated as no content, not as a retryable error.
                    callback.onEmpty();
                }
                else if (trendingContentResponse != null && trendingContentResponse.getData() != null) {
                    // A non-success code that still carries data caches the response. It then
                    // either restarts at page 1 on a token mismatch or stores the token and page
                    // bounds, and onRetry follows in both cases.
                    ContentCache.getInstance().setTrendingContent(trendingContentResponse);
                    if(!TextUtils.isEmpty(ApiCallManager.getInstance().getTrendingToken())&&(trendingContentResponse.getData().getTrendingToken() == null || !trendingContentResponse.getData().getTrendingToken().equals(ApiCallManager.getInstance().getTrendingToken()))){
                        ApiCallManager.getInstance().setTrendingToken(trendingContentResponse.getData().getTrendingToken());
                        apiCallManager.fetchTrendingContent(1, callback);
                    }
                    else {
                        ApiCallManager.getInstance().setTrendingToken(trendingContentResponse.getData().getTrendingToken());
                        ApiCallManager.getInstance().setCurrentPage(trendingContentResponse.getData().getCurrentPage());
                        ApiCallManager.getInstance().setLastPage(trendingContentResponse.getData().getLastPage());
                    }
                    callback.onRetry();
                } else {
                    // With no usable data, the cached trending response is cleared before asking
                    // for a retry.
                    ContentCache.getInstance().setTrendingContent(null);
                    callback.onRetry();
                }
            } else {
                callback.onRetry();
            }
        } catch (Exception e){
            callback.onRetry();
            Logger.debug("ApiCallManager","callTrendingContent: "+e);
        }
    }
}
