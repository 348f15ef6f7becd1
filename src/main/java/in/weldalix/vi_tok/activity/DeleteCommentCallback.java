/*
 * Handles the server reply to deleting a reply in CommentReplyRedirectionActivity. After a 200,
 * the page index is reset to the remaining item count, the empty state is refreshed and
 * "reply_removed" is reported. A 403 refreshes the auth token with a DeleteCommentRetryListener
 * that calls deleteReply again with the same comment and position.
 */
package in.weldalix.vi_tok.activity;

import android.content.Context;

import app.util.AppUtils;

import in.weldalix.vi_tok.application.ApiCallManager;
import in.weldalix.vi_tok.model.apimodel.CommentListBean;
import in.weldalix.vi_tok.model.apimodel.response.DeleteCommentResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Removes the deleted row locally after a 200, locating it by the comment captured when the
 * delete was sent.
 */
class DeleteCommentCallback implements Callback<DeleteCommentResponse> {
    final CommentReplyRedirectionActivity activity;
    /**
     * The captured position is not used to find the row here; it is passed on only when the delete
     * is retried.
     */
    final int position;
    final Context context;
    final CommentListBean comment;

    DeleteCommentCallback(CommentReplyRedirectionActivity activity, int position, Context context, CommentListBean comment) {
        this.activity = activity;
        this.position = position;
        this.context = context;
        this.comment = comment;
    }

    @Override
    public void onFailure(Call<DeleteCommentResponse> call, Throwable t) {
    }

    @Override
    public void onResponse(Call<DeleteCommentResponse> call, Response<DeleteCommentResponse> response) {
        try {
            // Runs on every response, before the body or its code is checked.
            CommentReplyRedirectionActivity.trackDeleteFromActivity(activity);
            DeleteCommentResponse deleteCommentResponse = response.body();
            if (deleteCommentResponse != null && deleteCommentResponse.getCode() == 200) {
                if (CommentReplyRedirectionActivity.getCommentAdapter(activity) != null) {
                    // Looks up the deleted comment's current index, since earlier removals may
                    // have shifted rows since the request was sent.
                    int index = CommentReplyRedirectionActivity.getCommentAdapter(activity).getComments().indexOf(comment);
                    // indexOf gives -1 when the comment is no longer in the list; nothing is
                    // removed then, yet the full refresh, page index, empty state and update below
                    // still run. Example: rows A, B, C with B deleted give index 1, leaving A, C
                    // and a page index of 2 if the adapter counts only these rows.
                    if (index >= 0) {
                        CommentReplyRedirectionActivity.getCommentAdapter(activity).getComments().remove(index);
                        CommentReplyRedirectionActivity.getCommentAdapter(activity).notifyItemRemoved(index);
                    }
                    CommentReplyRedirectionActivity.getCommentAdapter(activity).notifyDataSetChanged();
                    CommentReplyRedirectionActivity.setPageIndex(activity,CommentReplyRedirectionActivity.getCommentAdapter(activity).getItemCount());
                    CommentReplyRedirectionActivity.updateEmptyStateFrom(activity);
                    CommentReplyRedirectionActivity.onCommentTextUpdatedFrom(activity,"reply_removed");
                }

            }else if (deleteCommentResponse != null && deleteCommentResponse.getCode() == 403) {
                ApiCallManager.getInstance(context).refreshAuthToken(context, "com.jet.wakau", AppUtils.getAndroidId(context),
                        CommentReplyRedirectionActivity.getPrefs(activity).getRegion(context), new DeleteCommentRetryListener(this));
            }
        } catch (Exception ignored) {
        }
    }
}
