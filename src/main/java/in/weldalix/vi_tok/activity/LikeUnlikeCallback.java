/*
 * Applies the result of a like or unlike toggle to one row of the comment adapter. The server's
 * liked flag decides the direction, while the new count is computed locally from the row's current
 * count text and written back as a string. notifyItemChanged then runs for that position. A 403
 * refreshes the auth token with a LikeUnlikeRetryListener that calls likeComment again for the
 * same comment and position.
 */
package in.weldalix.vi_tok.activity;

import android.content.Context;
import android.text.TextUtils;

import app.util.AppUtils;

import in.weldalix.vi_tok.application.ApiCallManager;
import in.weldalix.vi_tok.model.apimodel.CommentListBean;
import in.weldalix.vi_tok.model.apimodel.response.LikeUnlikeResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class LikeUnlikeCallback implements Callback<LikeUnlikeResponse> {
    final CommentReplyRedirectionActivity activity;
    /**
     * position indexes the adapter's list directly, while comment is kept only for the retry.
     */
    final int position;
    final Context context;
    final CommentListBean comment;

    LikeUnlikeCallback(CommentReplyRedirectionActivity activity, int position, Context context, CommentListBean comment) {
        this.activity = activity;
        this.position = position;
        this.context = context;
        this.comment = comment;
    }

    @Override
    public void onFailure(Call<LikeUnlikeResponse> call, Throwable t) {
    }

    @Override
    public void onResponse(Call<LikeUnlikeResponse> call, Response<LikeUnlikeResponse> response) {
        try {
            LikeUnlikeResponse likeUnlikeResponse = response.body();
            if (likeUnlikeResponse != null && likeUnlikeResponse.getCode() == 200 && likeUnlikeResponse.getData() != null) {
                // The row is edited only when the adapter and its list exist, the list is
                // non-empty, and the row's count text is non-null and not reported as abbreviated
                // by AppUtils.isAbbreviatedCount; abbreviated counts stay as shown. A position
                // past the end of the list throws, and the outer catch leaves the list unchanged.
                if (CommentReplyRedirectionActivity.getCommentAdapter(activity) != null && CommentReplyRedirectionActivity.getCommentAdapter(activity).getComments() != null && CommentReplyRedirectionActivity.getCommentAdapter(activity).getComments().size() > 0 && CommentReplyRedirectionActivity.getCommentAdapter(activity).getComments().get(position).getLikeCount() != null && !AppUtils.isAbbreviatedCount(CommentReplyRedirectionActivity.getCommentAdapter(activity).getComments().get(position).getLikeCount())) {
                    // An empty count has no number to adjust, so it becomes "1" with likedByMe 1
                    // when the server says liked, and "0" with likedByMe 0 otherwise.
                    if (TextUtils.isEmpty(CommentReplyRedirectionActivity.getCommentAdapter(activity).getComments().get(position).getLikeCount())) {
                        if (likeUnlikeResponse.getData().getLiked() != 1) {
                            CommentReplyRedirectionActivity.getCommentAdapter(activity).getComments().get(position).setLikeCount("0");
                            CommentReplyRedirectionActivity.getCommentAdapter(activity).getComments().get(position).setLikedByMe(0);
                        } else {
                            CommentReplyRedirectionActivity.getCommentAdapter(activity).getComments().get(position).setLikeCount("1");
                            CommentReplyRedirectionActivity.getCommentAdapter(activity).getComments().get(position).setLikedByMe(1);
                        }
                    } else {
                        // Count text that Integer.parseInt cannot read throws
                        // NumberFormatException, which the outer catch absorbs without touching
                        // the row.
                        int likeCount = Integer.parseInt(CommentReplyRedirectionActivity.getCommentAdapter(activity).getComments().get(position).getLikeCount());
                        if (likeCount >= 0) {
                            if (likeUnlikeResponse.getData().getLiked() != 1) {
                                // Unliking never goes below zero: "0" stays "0", while "5" becomes
                                // "4"; liking "5" gives "6".
                                if (likeCount == 0) {
                                    CommentReplyRedirectionActivity.getCommentAdapter(activity).getComments().get(position).setLikeCount("0");
                                } else {
                                    CommentReplyRedirectionActivity.getCommentAdapter(activity).getComments().get(position).setLikeCount(likeCount - 1 + "");
                                }
                                CommentReplyRedirectionActivity.getCommentAdapter(activity).getComments().get(position).setLikedByMe(0);
                            } else {
                                CommentReplyRedirectionActivity.getCommentAdapter(activity).getComments().get(position).setLikeCount(likeCount + 1 + "");
                                CommentReplyRedirectionActivity.getCommentAdapter(activity).getComments().get(position).setLikedByMe(1);
                            }
                        } else {
                            // A negative count is reset rather than adjusted, to "1" when liked
                            // and "0" otherwise.
                            if (likeUnlikeResponse.getData().getLiked() != 1) {
                                CommentReplyRedirectionActivity.getCommentAdapter(activity).getComments().get(position).setLikeCount("0");
                                CommentReplyRedirectionActivity.getCommentAdapter(activity).getComments().get(position).setLikedByMe(0);
                            } else {
                                CommentReplyRedirectionActivity.getCommentAdapter(activity).getComments().get(position).setLikeCount("1");
                                CommentReplyRedirectionActivity.getCommentAdapter(activity).getComments().get(position).setLikedByMe(1);
                            }
                        }
                    }
                    // Runs after every branch that edited the row, so the item rebinds with the
                    // new count and liked state.
                    CommentReplyRedirectionActivity.getCommentAdapter(activity).notifyItemChanged(position);
                }
            }else if (likeUnlikeResponse != null && likeUnlikeResponse.getCode() == 403){
                ApiCallManager.getInstance(context).refreshAuthToken(context, "com.jet.wakau", AppUtils.getAndroidId(context),
                        CommentReplyRedirectionActivity.getPrefs(activity).getRegion(context), new LikeUnlikeRetryListener(this));
            }

        } catch (Exception ignored) {
        }
    }
}
