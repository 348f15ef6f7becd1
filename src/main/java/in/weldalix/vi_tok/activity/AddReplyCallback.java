/*
 * Handles the server reply to posting a reply in CommentReplyRedirectionActivity. On 200, it
 * either merges the new reply into the loaded list or, when page 1 is not tracked, clears the list
 * and reloads from page 1. A 404 carrying exactly the turned-off message shows that message as a
 * toast. A 403 refreshes the auth token with an AddReplyRetryListener that posts the same text to
 * the same comment id again.
 */
package in.weldalix.vi_tok.activity;

import android.content.Context;

import app.util.AppUtils;

import in.weldalix.vi_tok.application.ApiCallManager;
import in.weldalix.vi_tok.application.ContentCache;
import in.weldalix.vi_tok.model.ReplyUpdateModel;
import in.weldalix.vi_tok.model.apimodel.response.AddCommentResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class AddReplyCallback implements Callback<AddCommentResponse> {
    final CommentReplyRedirectionActivity activity;
    final Context context;
    final String text;
    final String commentId;

    AddReplyCallback(CommentReplyRedirectionActivity activity, Context context, String text, String commentId) {
        this.activity = activity;
        this.context = context;
        this.text = text;
        this.commentId = commentId;
    }

    @Override
    public void onFailure(Call<AddCommentResponse> call, Throwable t) {
    }

    @Override
    public void onResponse(Call<AddCommentResponse> call, Response<AddCommentResponse> response) {
        try {
            AddCommentResponse addCommentResponse = response.body();
            if (addCommentResponse != null && addCommentResponse.getCode() == 200 ) {
                // Page 1 being present in the page-state map means the top of the thread is
                // already loaded, so the response is merged in place, a "reply_added" update is
                // published through ContentCache, and the list scrolls back to its first row.
                if (CommentReplyRedirectionActivity.getPageStates(activity) != null && CommentReplyRedirectionActivity.getPageStates(activity).containsKey(1)) {
                    CommentReplyRedirectionActivity.handleAddCommentResponse(activity,addCommentResponse);
                    ReplyUpdateModel replyUpdateModel = new ReplyUpdateModel();
                    replyUpdateModel.setType("reply_added");
                    ContentCache.getInstance().publishReply(replyUpdateModel);
                    CommentReplyRedirectionActivity.getCommentRecyclerView(activity).smoothScrollToPosition(0);
                } else {
                    // Otherwise the list holds a slice of the thread that does not start at page
                    // 1, so tracked pages and adapter rows are cleared before page 1 is requested
                    // with 0 as the last argument.
                    CommentReplyRedirectionActivity.getPageStates(activity).clear();
                    if (CommentReplyRedirectionActivity.getCommentAdapter(activity) != null && CommentReplyRedirectionActivity.getCommentAdapter(activity).getComments() != null){
                        CommentReplyRedirectionActivity.getCommentAdapter(activity).getComments().clear();
                        CommentReplyRedirectionActivity.getCommentAdapter(activity).notifyDataSetChanged();
                    }
                    activity.loadRepliesPage(activity, 1, 0);
                    // Page 1 is recorded with value 0; the reply list callbacks set a tracked
                    // page's value to 1 once its rows arrive.
                    CommentReplyRedirectionActivity.getPageStates(activity).put(1, 0);
                }
            } else if (addCommentResponse != null && addCommentResponse.getCode() == 404 && addCommentResponse.getMessage().equals("Commenting has been turned off for this Post")) {
                AppUtils.showToast(context, addCommentResponse.getMessage());
            } else if (addCommentResponse != null && addCommentResponse.getCode() == 403){
                ApiCallManager.getInstance(context).refreshAuthToken(context, "com.jet.wakau", AppUtils.getAndroidId(context),
                        CommentReplyRedirectionActivity.getPrefs(activity).getRegion(context), new AddReplyRetryListener(this));

            }
        } catch (Exception ignored) {
        }
    }

}
