/*
 * Decrypts the following-content feed with the JetEncryptor API hash key, parses it with Gson into
 * a FollowingContentResponse, and updates shared state before telling the listener. A non-empty
 * 200 page sets the following-updated preference (page 1 only), filters the list and merges it
 * into the ContentCache singleton, starts preloading and delivers the response. A 403 refreshes
 * the token with a FollowingContentRetry. Other results clear or keep the cache depending on the
 * page.
 */
package in.weldalix.vi_tok.application;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.callback.FollowingContentCallback;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.AppUtils2;
import app.util.CryptoUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.ContentListBean;
import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.FollowingContentResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for Following Content API
 */
class FollowingContentCallback2 implements Callback {
    /**
     * Parent instance used to refresh the auth token and cache content
     */
    final ApiCallManager apiCallManager;
    /**
     * page decides cache handling: 1 replaces or clears the cached items, and higher pages append.
     */
    final int page;
    final FollowingContentCallback callback;

    FollowingContentCallback2(ApiCallManager apiCallManager, int page, FollowingContentCallback callback) {
        this.apiCallManager = apiCallManager;
        this.page = page;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, Throwable e) {
        callback.onFollowingContentError();
        Logger.log("ApiCallManager", "callFollowingContent: "+ e.toString());
    }

    /**
     * Parse response, cache content, and invoke callback with loaded data.
     * Handles new following flag, content removal, and pagination.
     */
    @Override
    public void onResponse(Call call, Response response) {
        try {
            WakauEncryptedResponse encryptedResponse = (WakauEncryptedResponse) response.body();
            // When the body or its data is null, the error callback fires.
            if (encryptedResponse != null && encryptedResponse.getData() != null) {
                String decryptedResponse = CryptoUtils.decrypt(JetEncryptor.getInstance().getApiHashKey(), encryptedResponse.getData());
                FollowingContentResponse followingContentResponse = new Gson().fromJson(decryptedResponse, FollowingContentResponse.class);
                Logger.log("ApiCallManager", "callFollowingContent onResponse: " + decryptedResponse);

                if (followingContentResponse != null && followingContentResponse.getCode() == 200 && followingContentResponse.getData() != null && followingContentResponse.getData().getContentList() != null && followingContentResponse.getData().getContentList().size() > 0) {

                    // Only the first page updates the preference; newFollowingData of 1 sets it
                    // true, and any other value sets it false.
                    if (page == 1) {
                        if (followingContentResponse.getData().getNewFollowingData() == 1) {
                            ApiCallManager.getPrefs().setFollowingVideoUpdated(true);
                        } else {
                            ApiCallManager.getPrefs().setFollowingVideoUpdated(false);
                        }
                    }
                    AppUtils2.INSTANCE.removeFollowingCollectionContent(followingContentResponse.getData().getContentList());

                    List<ContentListBean> contentList = new ArrayList<>();
                    // With a non-empty pendingToken, only the items that filterContentById selects
                    // for pendingSessionId are cached; otherwise the whole page is cached.
                    if (!TextUtils.isEmpty(AppConstants.pendingToken))
                        contentList.addAll(AppUtils2.INSTANCE.filterContentById(followingContentResponse.getData().getContentList(), AppConstants.pendingSessionId));
                    else
                        contentList.addAll(followingContentResponse.getData().getContentList());

                    // Example: the cache holds 10 items. Page 1 with enabled false replaces them
                    // with the new list. Page 2, or page 1 with enabled true, appends to the 10
                    // and resets enabled to false, so the next page-1 load replaces again.
                    if (ContentCache.getInstance().getFollowingItems() != null && ContentCache.getInstance().getFollowingItems().size() > 0) {
                        if (page == 1 && !AppConstants.enabled) {
                            ContentCache.getInstance().getFollowingItems().clear();
                            ContentCache.getInstance().setFollowingItems(contentList);
                        } else {
                            AppConstants.enabled = false;
                            ContentCache.getInstance().getFollowingItems().addAll(contentList);
                        }
                    } else {
                        // An empty or null cache is simply set to the new list, whatever the page.
                        ContentCache.getInstance().setFollowingItems(contentList);
                    }

                    // Preload receives the unfiltered server list, not contentList; the cast
                    // relies on Gson building a List field as an ArrayList.
                    List<ContentListBean> tempData = followingContentResponse.getData().getContentList();
                    apiCallManager.startFollowingPreload(ApiCallManager.getContext(), (ArrayList<ContentListBean>) tempData);
                    // The listener is called before setFollowingContent, so it sees the cached
                    // items already updated but the stored response not yet replaced.
                    callback.onFollowingContentLoaded(followingContentResponse);
                    ContentCache.getInstance().setFollowingContent(followingContentResponse);
                } else if (followingContentResponse != null && followingContentResponse.getCode() == 403) {
                    apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()),
                            ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new FollowingContentRetry(this));
                } else {
                    // Reached for a null parse, a code other than 200 or 403, or a 200 with an
                    // empty or missing list.
                    if (page == 1) {
                        // An explicitly empty list on page 1 clears the cached items; a missing
                        // list leaves them in place.
                        if (followingContentResponse.getData() != null && followingContentResponse.getData().getContentList() != null && followingContentResponse.getData().getContentList().size() <= 0) {
                            if (ContentCache.getInstance().getFollowingItems() != null) {
                                ContentCache.getInstance().getFollowingItems().clear();
                            }
                        }
                        ContentCache.getInstance().setFollowingContent(followingContentResponse);
                        // A null list is signalled as onFollowingContentLoaded(null), not as an
                        // error.
                        if (followingContentResponse.getData().getContentList() != null)
                            callback.onFollowingContentLoaded(followingContentResponse);
                        else
                            callback.onFollowingContentLoaded(null);
                    } else {
                        // Later pages with nothing usable report an error, though a present list
                        // still replaces the stored response.
                        if (followingContentResponse != null && followingContentResponse.getData().getContentList() != null)
                            ContentCache.getInstance().setFollowingContent(followingContentResponse);
                        callback.onFollowingContentError();
                    }

                }
            } else {
                callback.onFollowingContentError();
            }
        } catch (Exception e) {
            // If decryption, JSON parsing, the ArrayList cast or a cache write throws, control
            // falls through to this error path.
            callback.onFollowingContentError();
        }
    }
}
