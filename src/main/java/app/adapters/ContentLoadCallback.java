/*
 * Handles the reply to a recommended user's content request by decrypting the encrypted payload
 * and parsing it into a content response. On code 200 it caches the content on the list item and
 * hands it to that row's inner video adapter. On code 403 it asks ApiCallManager to refresh the
 * auth token and passes a ContentRetryAction that can resend the same request. Every outcome,
 * including network failure and exceptions, hides the row's loading animation and shows the user
 * info layout.
 */
package app.adapters;

import android.view.View;

import com.google.gson.Gson;
import com.jetsynthesys.encryptor.JetEncryptor;

import app.util.AppUtils;
import app.util.CryptoUtils;
import app.util.Logger;

import in.weldalix.vi_tok.application.ApiCallManager;
import in.weldalix.vi_tok.model.apimodel.WakauEncryptedResponse;
import in.weldalix.vi_tok.model.apimodel.response.ContentByUserCodeResponse;
import in.weldalix.vi_tok.model.apimodel.response.RecommendedSearchUserResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fields keep every argument of the original loadUserContent call, so ContentRetryAction can
 * reissue the request unchanged after a token refresh.
 */
class ContentLoadCallback implements Callback {
    final FollowersFollowingAdapter adapter;
    final int position;
    final SearchRecommendedAdapter contentAdapter;
    final String userCode;
    final int page;
    final FollowersFollowingAdapter.RecommendedUserViewHolder holder;

    ContentLoadCallback(FollowersFollowingAdapter adapter,
                        int position,
                        SearchRecommendedAdapter contentAdapter,
                        String userCode,
                        int page,
                        FollowersFollowingAdapter.RecommendedUserViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.contentAdapter = contentAdapter;
        this.userCode = userCode;
        this.page = page;
        this.holder = holder;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // A network failure ends the loading state without content, so the row still shows the
        // user's name and follow button.
        holder.placeholderLottie.setVisibility(View.GONE);
        holder.userInfoRootLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            // A null body makes getData throw, which lands in the catch block and only restores
            // the row's visibility.
            WakauEncryptedResponse wakauEncryptedResponse = (WakauEncryptedResponse) response.body();
            if (wakauEncryptedResponse.getData() != null) {
                String jsonString = CryptoUtils.decrypt(JetEncryptor.getInstance().getApiHashKey(), wakauEncryptedResponse.getData());
                ContentByUserCodeResponse contentByUserResponse = new Gson().fromJson(jsonString, ContentByUserCodeResponse.class);
                Logger.logDebug("FollowersFollowingAdapter", "callRecommendedSearchUserContentByUserCode onResponse: " + jsonString);
                // The data wrapper and its content list must both be non-null; a 200 reply without
                // them leaves the inner adapter empty.
                if (contentByUserResponse != null && contentByUserResponse.getCode() == 200 && contentByUserResponse.getData() != null && contentByUserResponse.getData().getContentList() != null) {
                    // Storing the response on the list item lets the next bind of this row show it
                    // without another request; position is the one captured when the request was
                    // sent, and a non-matching item makes the cast throw into the catch block.
                    RecommendedSearchUserResponse.DataBean.UserListBean user = (RecommendedSearchUserResponse.DataBean.UserListBean) FollowersFollowingAdapter.getItemsOf(adapter).get(position);
                    user.setContentList(contentByUserResponse);
                    contentAdapter.setContentResponse(contentByUserResponse);
                } else if (contentByUserResponse != null && contentByUserResponse.getCode() == 403) {
                    // The token refresh uses the device id and the saved region;
                    // ContentRetryAction's onHide re-runs loadUserContent with the same arguments.
                    ApiCallManager.getInstance(FollowersFollowingAdapter.getContext(adapter)).refreshAuthToken(FollowersFollowingAdapter.getContext(adapter),
                            "com.jet.wakau",
                            AppUtils.getAndroidId(FollowersFollowingAdapter.getContext(adapter)),
                            FollowersFollowingAdapter.getPrefs(adapter).getRegion(FollowersFollowingAdapter.getContext(adapter)), new ContentRetryAction(this));
                }
                holder.placeholderLottie.setVisibility(View.GONE);
            } else {
                holder.placeholderLottie.setVisibility(View.GONE);
            }
            holder.userInfoRootLayout.setVisibility(View.VISIBLE);
        } catch (Exception ignored) {
            holder.placeholderLottie.setVisibility(View.GONE);
            holder.userInfoRootLayout.setVisibility(View.VISIBLE);
        }
    }
}
