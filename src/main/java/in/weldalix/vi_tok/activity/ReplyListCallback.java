/*
 * Loads a page of replies into CommentReplyRedirectionActivity: the response is stored on the
 * activity, its rows are inserted in the current scroll direction, and a tracked page is marked
 * with value 1. While only one page is tracked, it scrolls to the row whose id matches the
 * activity's comment id, and a short last page can trigger another load. Failures and 200
 * responses end with an empty-state refresh. A 403 refreshes the auth token, retrying loadComments
 * with the same page.
 */
package in.weldalix.vi_tok.activity;

import android.content.Context;
import android.view.View;

import app.util.AppUtils;

import in.weldalix.vi_tok.application.ApiCallManager;
import in.weldalix.vi_tok.model.apimodel.response.ReplyCommentsListResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ReplyListCallback implements Callback<ReplyCommentsListResponse> {
    final CommentReplyRedirectionActivity activity;
    final Context context;
    final int page;

    ReplyListCallback(CommentReplyRedirectionActivity activity, Context context, int page) {
        this.activity = activity;
        this.context = context;
        this.page = page;
    }

    @Override
    public void onFailure(Call<ReplyCommentsListResponse> call, Throwable t) {
        // The loading flag is cleared on failure as well as on success.
        CommentReplyRedirectionActivity.setLoadingPage(activity,false);
        CommentReplyRedirectionActivity.updateEmptyStateFrom(activity);

    }

    @Override
    public void onResponse(Call<ReplyCommentsListResponse> call, Response<ReplyCommentsListResponse> response) {

        try {
            CommentReplyRedirectionActivity.setLoadingPage(activity,false);
            CommentReplyRedirectionActivity.getCommentsProgress(activity).setVisibility(View.GONE);
            // The body is stored on the activity before use, so the reads below go through the
            // activity's copy; a null body stores null and skips both branches.
            CommentReplyRedirectionActivity.setReplyListResponse(activity,response.body());
            if (CommentReplyRedirectionActivity.getReplyListResponse(activity) != null && CommentReplyRedirectionActivity.getReplyListResponse(activity).getCode() == 200) {
                if (CommentReplyRedirectionActivity.getReplyListResponse(activity) != null && CommentReplyRedirectionActivity.getReplyListResponse(activity).getData().getCommentList().size() > 0) {
                    // Only pages already present in the map are marked 1; rows from a page the map
                    // does not track are inserted without being recorded.
                    if (CommentReplyRedirectionActivity.getPageStates(activity).containsKey(CommentReplyRedirectionActivity.getReplyListResponse(activity).getData().getCurrentPage())) {
                        CommentReplyRedirectionActivity.getPageStates(activity).put(CommentReplyRedirectionActivity.getReplyListResponse(activity).getData().getCurrentPage(), 1);
                    }

                    CommentReplyRedirectionActivity.getCommentAdapter(activity).insertComments(CommentReplyRedirectionActivity.getReplyListResponse(activity).getData().getCommentList(),CommentReplyRedirectionActivity.isScrollingDown(activity));

                    // A single tracked page other than 1 means the list does not start at page 1,
                    // so the view-more layout is shown; once page 1 is tracked it is hidden, and
                    // other cases leave it as it is.
                    if (CommentReplyRedirectionActivity.getPageStates(activity) != null && CommentReplyRedirectionActivity.getPageStates(activity).size() == 1 && !CommentReplyRedirectionActivity.getPageStates(activity).containsKey(1)) {
                        CommentReplyRedirectionActivity.setLayoutVisibilityFrom(activity,CommentReplyRedirectionActivity.getViewMoreLayout(activity), View.VISIBLE);
                    } else if (CommentReplyRedirectionActivity.getPageStates(activity) != null && CommentReplyRedirectionActivity.getPageStates(activity).containsKey(1)) {
                        CommentReplyRedirectionActivity.setLayoutVisibilityFrom(activity,CommentReplyRedirectionActivity.getViewMoreLayout(activity), View.GONE);
                    }

                    if (CommentReplyRedirectionActivity.getPageStates(activity) != null && CommentReplyRedirectionActivity.getPageStates(activity).size() == 1) {

                        // With only one page tracked, the list is scrolled after a delay to the
                        // first row whose comment id equals the activity's comment id, ignoring
                        // case; otherwise the list is not moved here.
                        for (int i = 0; i < CommentReplyRedirectionActivity.getCommentAdapter(activity).getComments().size(); i++) {
                            if (CommentReplyRedirectionActivity.getCommentAdapter(activity).getComments().get(i).getCommentId().equalsIgnoreCase(CommentReplyRedirectionActivity.getCommentId(activity))) {
                                CommentReplyRedirectionActivity.scrollRecyclerDelayedFrom(activity, i);
                                break;  // Break out of the loop once the condition is met
                            }
                        }
                    }

                    // Example: 12 records in total, the response's current page equals its last
                    // page, and the adapter holds 2 rows; then scrolling is forced downward and
                    // loadNextPageIfNeeded is called.
                    if (CommentReplyRedirectionActivity.getCommentAdapter(activity).getComments().size() <= 10 && CommentReplyRedirectionActivity.getReplyListResponse(activity).getData().getCurrentPage() == CommentReplyRedirectionActivity.getReplyListResponse(activity).getData().getLastPage() && CommentReplyRedirectionActivity.getReplyListResponse(activity).getData().getTotalRecords() > 10) {
                        CommentReplyRedirectionActivity.setScrollingDown(activity,true);
                        CommentReplyRedirectionActivity.loadNextPageIfNeeded(activity);
                    }
                }
                CommentReplyRedirectionActivity.updateEmptyStateFrom(activity);
            } else if (CommentReplyRedirectionActivity.getReplyListResponse(activity) != null && CommentReplyRedirectionActivity.getReplyListResponse(activity).getCode() == 403) {
                ApiCallManager.getInstance(context).refreshAuthToken(context, "com.jet.wakau", AppUtils.getAndroidId(context),
                        CommentReplyRedirectionActivity.getPrefs(activity).getRegion(context), new ReplyListRetryListener(this));
            }
        } catch (Exception ignored) {
        }
    }
}
