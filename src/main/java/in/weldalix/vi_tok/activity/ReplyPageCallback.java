/*
 * Handles a further page of replies for CommentReplyRedirectionActivity, sharing the activity's
 * stored response, page-state map and loading flag with ReplyListCallback. Unlike that callback,
 * it never changes the view-more layout or searches for a target comment; instead it scrolls based
 * on the captured position and the page's row count. It logs any exception before refreshing the
 * empty state. A 403 refreshes the auth token and retries with loadComments for the same page.
 */
package in.weldalix.vi_tok.activity;

import android.content.Context;
import android.util.Log;
import android.view.View;

import app.util.AppUtils;

import in.weldalix.vi_tok.application.ApiCallManager;
import in.weldalix.vi_tok.model.apimodel.response.ReplyCommentsListResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Further page load for replies: adds the fetched rows, updates page tracking and scrolls
 * the list; shows the empty state when the page has no rows.
 */
class ReplyPageCallback implements Callback<ReplyCommentsListResponse> {
    final CommentReplyRedirectionActivity activity;
    /**
     * Position passed to scrollRecyclerToFrom together with the last index of the fetched page.
     */
    final int position;
    final Context context;
    final int page;

    ReplyPageCallback(CommentReplyRedirectionActivity activity, int position, Context context, int page) {
        this.activity = activity;
        this.position = position;
        this.context = context;
        this.page = page;
    }

    @Override
    public void onFailure(Call<ReplyCommentsListResponse> call, Throwable t) {
        // Clears the loading flag on failure too, then refreshes the empty state.
        CommentReplyRedirectionActivity.setLoadingPage(activity,false);
        CommentReplyRedirectionActivity.updateEmptyStateFrom(activity);

    }

    @Override
    public void onResponse(Call<ReplyCommentsListResponse> call, Response<ReplyCommentsListResponse> response) {
        try {
            CommentReplyRedirectionActivity.setLoadingPage(activity,false);

            CommentReplyRedirectionActivity.getCommentsProgress(activity).setVisibility(View.GONE);
            CommentReplyRedirectionActivity.setReplyListResponse(activity,response.body());
            if (CommentReplyRedirectionActivity.getReplyListResponse(activity) != null && CommentReplyRedirectionActivity.getReplyListResponse(activity).getCode() == 200) {

                if (CommentReplyRedirectionActivity.getReplyListResponse(activity) != null && CommentReplyRedirectionActivity.getReplyListResponse(activity).getData().getCommentList().size() > 0) {
                    // As in ReplyListCallback, only pages already tracked in the map get value 1.
                    if (CommentReplyRedirectionActivity.getPageStates(activity).containsKey(CommentReplyRedirectionActivity.getReplyListResponse(activity).getData().getCurrentPage())) {
                        CommentReplyRedirectionActivity.getPageStates(activity).put(CommentReplyRedirectionActivity.getReplyListResponse(activity).getData().getCurrentPage(), 1);
                    }

                    CommentReplyRedirectionActivity.getCommentAdapter(activity).insertComments(CommentReplyRedirectionActivity.getReplyListResponse(activity).getData().getCommentList(),CommentReplyRedirectionActivity.isScrollingDown(activity));

                    // Example: with position 4 and a page of 6 rows, the call receives 4 and 5.
                    CommentReplyRedirectionActivity.scrollRecyclerToFrom(activity, position, CommentReplyRedirectionActivity.getReplyListResponse(activity).getData().getCommentList().size()-1);
                }else {
                    // A 200 with no rows refreshes the empty state; a page with rows does not call
                    // it here.
                    CommentReplyRedirectionActivity.updateEmptyStateFrom(activity);
                }
            }else if (CommentReplyRedirectionActivity.getReplyListResponse(activity) != null && CommentReplyRedirectionActivity.getReplyListResponse(activity).getCode() == 403){
                ApiCallManager.getInstance(context).refreshAuthToken(context, "com.jet.wakau", AppUtils.getAndroidId(context),
                        CommentReplyRedirectionActivity.getPrefs(activity).getRegion(context), new ReplyPageRetryListener(this));
            }
        } catch (Exception e) {
            // A failure in any step above, such as a null data block, is logged, and the empty
            // state is refreshed.
            Log.e("ReplyPageCallback", "Failed to process reply page", e);
            CommentReplyRedirectionActivity.updateEmptyStateFrom(activity);
        }
    }

}
