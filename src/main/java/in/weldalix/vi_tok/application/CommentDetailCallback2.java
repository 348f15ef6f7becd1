/*
 * Handles the reply to a single-comment request, whose body arrives already as a
 * CommentDetailResponse with no decryption step. Code 200 with data and code 404 both go to
 * onCommentDetailLoaded, so the listener must inspect the code. Code 403 starts a token refresh
 * carrying a CommentDetailRetryCallback built around this instance. Other replies send the server
 * message or, when there is none, a localized fallback string.
 */
package in.weldalix.vi_tok.application;

import app.util.AppUtils;

import com.jet.wakau.R;


import in.weldalix.vi_tok.model.apimodel.response.CommentDetailResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class CommentDetailCallback2 implements Callback {

    final ApiCallManager apiCallManager;
    final app.callback.CommentDetailCallback callback;
    final int commentId;
    /**
     * commentId and contentId are not read here; they travel with the instance given to the retry
     * callback.
     */
    final String contentId;

    CommentDetailCallback2(ApiCallManager apiCallManager, app.callback.CommentDetailCallback callback, int commentId, String contentId) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.commentId = commentId;
        this.contentId = contentId;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // Without a context the fallback string cannot be loaded, so on this path the listener is
        // not called at all.
        if (ApiCallManager.getContext() != null) {
            callback.onCommentDetailError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {

            CommentDetailResponse commentDetailResponse = (CommentDetailResponse) response.body();
            if (commentDetailResponse != null && commentDetailResponse.getCode() == 200 && commentDetailResponse.getData() != null) {
                callback.onCommentDetailLoaded(commentDetailResponse);
            } else if (commentDetailResponse != null && commentDetailResponse.getCode() == 403) {
                // refresh auth token operation
                apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()),
                        ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new CommentDetailRetryCallback(this));
            } else if (commentDetailResponse != null && commentDetailResponse.getCode() == 404) {
                // A 404 reply is delivered as loaded even when its data is null.
                callback.onCommentDetailLoaded(commentDetailResponse);
            } else if (commentDetailResponse != null && commentDetailResponse.getMessage() != null) {
                callback.onCommentDetailError(commentDetailResponse.getMessage());
            } else {
                if (ApiCallManager.getContext() != null) {
                    callback.onCommentDetailError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
                }
            }

        } catch (Exception e) {
            if (ApiCallManager.getContext() != null) {
                callback.onCommentDetailError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
            }
        }
    }

}
