/*
 * Handles the server reply to a comment edit sent from CommentReplyRedirectionActivity. On code
 * 200 with data, it replaces the row at the captured position through the adapter's updateComment.
 * On 403, it asks ApiCallManager to refresh the auth token and passes an AddCommentRetryListener,
 * whose onHide calls editReply again with the same fields kept here.
 */
package in.weldalix.vi_tok.activity;

import android.content.Context;

import app.util.AppUtils;

import in.weldalix.vi_tok.application.ApiCallManager;
import in.weldalix.vi_tok.model.apimodel.CommentListBean;
import in.weldalix.vi_tok.model.apimodel.response.AddCommentResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class AddCommentCallback implements Callback<AddCommentResponse> {
    final CommentReplyRedirectionActivity activity;
    final int position;
    final Context context;
    final CommentListBean comment;
    final String text;
    final String parentId;

    /**
     * Every constructor argument is kept so that the retry listener can send the identical edit
     * again after a token refresh.
     */
    AddCommentCallback(CommentReplyRedirectionActivity activity, int position, Context context, CommentListBean comment, String text, String parentId) {
        this.activity = activity;
        this.position = position;
        this.context = context;
        this.comment = comment;
        this.text = text;
        this.parentId = parentId;
    }

    @Override
    public void onFailure(Call<AddCommentResponse> call, Throwable t) {
    }

    @Override
    public void onResponse(Call<AddCommentResponse> call, Response<AddCommentResponse> response) {
        try {
            AddCommentResponse addCommentResponse = response.body();
            // Only code 200 with non-null data updates the list; a null body, or any code other
            // than 200 and 403, leaves the rows as they are.
            if (addCommentResponse != null && addCommentResponse.getCode() == 200 ) {
                if (addCommentResponse.getData() != null) {
                    CommentReplyRedirectionActivity.getCommentAdapter(activity).updateComment(addCommentResponse.getData(),position);
                }
            }else if (addCommentResponse != null && addCommentResponse.getCode() == 403){
                ApiCallManager.getInstance(context).refreshAuthToken(context, "com.jet.wakau", AppUtils.getAndroidId(context),
                        CommentReplyRedirectionActivity.getPrefs(activity).getRegion(context), new AddCommentRetryListener(this));
            }
        } catch (Exception ignored) {
        }
    }

}
