/*
 * Shows a list of comments in a RecyclerView, filling each row from a CommentListBean and sending
 * row taps either to a CommentActionCallback or to the profile and liked-user screens.
 * bindCommentViewHolder turns the bean's comma-separated tagUsers into SpannableTags and renders
 * the comment's HTML with its link spans removed. When any tag matched, setTaggedComment and
 * linkifyTags then add clickable spans over the matching @mentions. The shared comments list is
 * replaced or extended by setComments, addCommentAtTop, appendComments and addComments, and each
 * of them notifies the adapter. A comment whose id equals highlightCommentId is tinted for three
 * seconds, and a one-time like tooltip is shown and recorded in Prefs.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.jet.wakau.R;

import com.tooltip.Tooltip;

import de.hdodenhof.circleimageview.CircleImageView;

import app.util.AppUtils;
import app.util.Logger;

import app.callback.CommentActionCallback;
import app.collection.sheet.UnderlinedSpan;

import in.weldalix.vi_tok.activity.LikedUserListActivity;
import in.weldalix.vi_tok.activity.UserProfileActivity;
import in.weldalix.vi_tok.model.apimodel.CommentListBean;
import in.weldalix.vi_tok.model.appmodel.SpannableTags;
import in.weldalix.vi_tok.sharedPrefs.Prefs;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentListAdapter extends RecyclerView.Adapter<CommentListAdapter.CommentViewHolder> {
    private static final String TAG = "CommentAdapterFromActivity";
    private List<CommentListBean> comments;
    private Context context;
    private CommentActionCallback listener;
    /**
     * Set when the like tooltip is shown in this adapter, and checked together with the Prefs flag
     * in bindCommentViewHolder, so this adapter shows the tooltip at most once.
     */
    private boolean tooltipShown;
    private Tooltip tooltip;
    private Prefs prefs;
    /**
     * Id of the comment to tint when bound. The delayed reset clears it to an empty string so
     * later binds use the normal background. It stays null when the two-argument constructor is
     * used.
     */
    private String highlightCommentId;


    /**
     * Reads the tooltip flag from Prefs up front, so a user who has already been shown the tooltip
     * skips that check on every bind.
     */
    public CommentListAdapter(Context context, CommentActionCallback listener) {
        this.context = context;
        this.listener = listener;
        comments = new ArrayList<>();
        this.prefs = new Prefs(this.context);
        tooltipShown = prefs.isRecommendedOnce();
    }

    /**
     * tooltipShown keeps its default false here, which leaves the Prefs check in
     * bindCommentViewHolder to decide whether the tooltip appears.
     */
    public CommentListAdapter(Context context, CommentActionCallback listener, String highlightCommentId) {
        this.context = context;
        this.listener = listener;
        comments = new ArrayList<>();
        this.highlightCommentId = highlightCommentId;
        this.prefs = new Prefs(this.context);

    }

    /**
     * Replaces the bean at an existing position and redraws only that row. The position must lie
     * in 0..size-1, or List.set throws.
     */
    public void updateComment(CommentListBean item, int position) {
        comments.set(position, item);
        notifyItemChanged(position);
    }

    /**
     * Returns the adapter's own list rather than a copy, so changes made through it do not notify
     * the RecyclerView.
     */
    public List<CommentListBean> getComments() {
        return comments;
    }

    public void setTaggedComment(TextView tv,
                                 ArrayList<SpannableTags> resultTags,
                                 String commentText) {

        try {

            // The raw text is set first, so if parsing or linking throws, the view keeps the
            // unparsed comment instead of the text from an earlier bind.
            tv.setText(commentText);
            SpannableStringBuilder strBuilder = linkifyTags(withoutUrlSpans(Html.fromHtml(commentText)), resultTags, tv);
            tv.setText(strBuilder, TextView.BufferType.SPANNABLE);
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            Logger.log(TAG, "Max line:  " + tv.getText().toString() + " : " + e);
        }
    }

    /**
     * Every step runs inside one try, so an exception at any point is logged and leaves the row
     * only partly filled.
     */
    public void bindCommentViewHolder(CommentViewHolder holder, int position) {
        try {
            CommentListBean bean = comments.get(position);


            ArrayList<SpannableTags> resultTags = new ArrayList<>();

            if (!TextUtils.isEmpty(bean.getTagUsers())) {


                // Example: "alpha#A1,beta#B2" splits into "alpha#A1" and "beta#B2", and each entry
                // is then split on '#' into a name and a user code.
                String[] abcd = bean.getTagUsers().split(",");

                resultTags.clear();

                // Each tagged user is given as "name#userCode"
                for (String aBcd : abcd) {

                    // An entry without '#' makes lmn[1] throw. The outer catch logs it, and the
                    // rest of this bind is skipped.
                    String[] lmn = aBcd.split("#");

                    // A tag is kept only if its name occurs in the comment, and start/end mark the
                    // first occurrence. For example, "beta" in "hi @beta" gives start 4 and end 8;
                    // linkifyTags later overwrites these with the @mention's own position.
                    if (bean.getComment().contains(lmn[0])) {

                        SpannableTags tags = new SpannableTags();
                        tags.setUserName(lmn[0]);
                        tags.setUserCode(lmn[1]);
                        tags.setStart(bean.getComment().indexOf(lmn[0]));
                        tags.setEnd((bean.getComment().indexOf(lmn[0]) + lmn[0].length()));
                        resultTags.add(tags);
                    }
                }
            }

            // Click handlers below disable their views to block repeat taps, so a recycled holder
            // has to be re-enabled on every bind.
            holder.commentText.setEnabled(true);
            AppUtils.setVerifiedBadge(context, holder.verifiedLayout, bean.getIsPremium());

            holder.commentorName.setEnabled(true);
            holder.commentorName.setText(bean.getName().trim());
            holder.commentorName.setOnClickListener(view -> {
                // The name stays disabled until the next bind, so a quick second tap cannot open
                // the profile twice.
                holder.commentorName.setEnabled(false);
                openUserProfile(bean.getUserCode());
            });

            holder.commentImageLayout.setEnabled(true);
            holder.commentImageLayout.setOnClickListener(view -> {
                holder.commentImageLayout.setEnabled(false);
                openUserProfile(bean.getUserCode());
            });

            String commentText = bean.getComment();
            // API 24 and later use FROM_HTML_MODE_LEGACY, and older devices use the
            // single-argument form. In both branches, anchors end up as plain text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.commentText.setText(withoutUrlSpans(Html.fromHtml(commentText, Html.FROM_HTML_MODE_LEGACY)));
            } else {
                holder.commentText.setText(withoutUrlSpans(Html.fromHtml(commentText)));
            }

            // Only when at least one tag matched is the text rendered again with mention spans.
            if (resultTags.size() > 0) {
                setTaggedComment(holder.commentText, resultTags, commentText);
            }

            String timeAgo = AppUtils.getTimeAgoFromSeconds(bean.getCreated_at());

            // An empty result from getTimeAgoFromSeconds falls back to the "just now" string.
            if (!TextUtils.isEmpty(timeAgo)) {
                holder.commentTime.setText(timeAgo);
            } else {
                holder.commentTime.setText(context.getString(R.string.just_now));
            }

            // With a photo URL the image is loaded and the initial is hidden; without one, the
            // name's initial is drawn over a rounded background from
            // AppUtils.getRandomRoundedBackground.
            if (!TextUtils.isEmpty(bean.getProfilePhoto())) {

                holder.circleBgText.setVisibility(View.GONE);
                AppUtils.loadImageWithPlaceholder(context, holder.commentatorIcon, bean.getProfilePhoto(), R.drawable.rounded_backgroud_bg_one);
            } else {
                holder.circleBgText.setVisibility(View.VISIBLE);
                holder.circleBgText.setText(AppUtils.getInitial(bean.getName().trim()));
                holder.commentatorIcon.setImageDrawable(AppUtils.getRandomRoundedBackground(context));
            }


            // Only likedByMe == 1 shows the active icon; every other value shows the inactive one.
            holder.likeImage.setImageDrawable(bean.getLikedByMe() == 1 ? context.getResources().getDrawable(R.drawable.ic_comment_like_active) : context.getResources().getDrawable(R.drawable.ic_comment_like_inactive));

            // An abbreviated count always takes the plural label. Otherwise 0 or 1 take the
            // singular, e.g. "1 like" or "5 likes", and an empty count shows "0 like".
            if (!TextUtils.isEmpty(bean.getLikeCount())) {

                if (AppUtils.isAbbreviatedCount(bean.getLikeCount())) {
                    holder.likeCount.setText(bean.getLikeCount() + " " + context.getString(R.string.likes));
                } else {
                    if (AppUtils.parseIntSafe(bean.getLikeCount()) <= 1) {
                        holder.likeCount.setText(bean.getLikeCount() + " " + context.getString(R.string.like));

                    } else {
                        holder.likeCount.setText(bean.getLikeCount() + " " + context.getString(R.string.likes));

                    }
                }
            } else {
                holder.likeCount.setText("0 " + context.getString(R.string.like));
            }


            // An empty reply count hides the link. A count that is not abbreviated goes through
            // Integer.parseInt, which throws on non-numeric text and ends the bind through the
            // outer catch. A count of 0 hides the link, 1 takes the singular and larger counts the
            // plural.
            if (!TextUtils.isEmpty(bean.getReplyCount())) {

                holder.viewMoreComment.setEnabled(true);
                holder.viewMoreComment.setVisibility(View.VISIBLE);
                if (AppUtils.isAbbreviatedCount(bean.getReplyCount())) {
                    holder.viewMoreComment.setText(context.getString(R.string.views) +
                            " " + bean.getReplyCount() + " " + context.getString(R.string.replies));
                } else {
                    if (Integer.parseInt(bean.getReplyCount()) == 0) {
                        holder.viewMoreComment.setVisibility(View.GONE);

                    } else if (Integer.parseInt(bean.getReplyCount()) == 1) {
                        holder.viewMoreComment.setVisibility(View.VISIBLE);
                        holder.viewMoreComment.setText(context.getString(R.string.views) +
                                " " + bean.getReplyCount() + " " + context.getString(R.string.reply));
                    } else {
                        holder.viewMoreComment.setVisibility(View.VISIBLE);
                        holder.viewMoreComment.setText(context.getString(R.string.views) +
                                " " + bean.getReplyCount() + " " + context.getString(R.string.replies));
                    }
                }


            } else {
                holder.viewMoreComment.setVisibility(View.GONE);
            }


            holder.moreOptionLayout.setEnabled(true);
            holder.moreOptionLayout.setOnClickListener(v -> {

                // Picks the option set from the comment's edit/delete flags
                String params = "";


                // isDeletable 1 with isEdit 1 gives self_video, isEdit 0 with isDeletable 1 gives
                // other_video_self_comment, and both 0 give other_video_other_comment.
                if (bean.getIsDeletable() == 1 && bean.getIsEdit() == 1) {
                    params = "self_video";
                } else if (bean.getIsEdit() == 0 && bean.getIsDeletable() == 1) {
                    params = "other_video_self_comment";
                } else if (bean.getIsEdit() == 0 && bean.getIsDeletable() == 0) {
                    params = "other_video_other_comment";
                }


                // The remaining combination, isEdit 1 with isDeletable 0, leaves params empty and
                // falls back to other_video_other_comment.
                params = TextUtils.isEmpty(params) ? "other_video_other_comment" : params;

                // The position passed here is the one captured when the row was bound.
                listener.onCommentReplied(bean, position, params);
            });

            holder.likeContainer.setEnabled(true);
            holder.likeContainer.setOnClickListener(view -> {
                listener.onCommentLiked(bean, position);
            });

            holder.replyButton.setEnabled(true);
            holder.replyButton.setOnClickListener(view -> {

                // The button stays disabled until the next bind; the bean and position are then
                // handed to the listener.
                holder.replyButton.setEnabled(false);

                listener.onCommentDeleted(bean, position);
            });

            holder.likeTextContainer.setEnabled(true);
            holder.likeTextContainer.setOnClickListener(v -> {
                // Opens the liker list only when the label differs from the zero-count text. Both
                // an empty count and a count of "0" produce that text.
                if (!holder.likeCount.getText().equals("0 " + context.getString(R.string.like))) {
                    holder.likeTextContainer.setEnabled(false);
                    Intent intent = new Intent(context, LikedUserListActivity.class);
                    intent.putExtra("liked_user_screen_type", "commentLike");
                    intent.putExtra("likes_content_id", bean.getCommentId());
                    intent.putExtra("likes_count", bean.getLikeCount());
                    context.startActivity(intent);
                }
            });

            holder.viewMoreComment.setEnabled(true);
            holder.viewMoreComment.setOnClickListener(view -> {
                // The link stays disabled until the next bind; the bean and position are then
                // handed to the listener.
                holder.viewMoreComment.setEnabled(false);
                listener.onCommentUnliked(bean, position);
            });

            // Ids are compared without regard to case. After 3000 ms the row returns to the normal
            // color and highlightCommentId is cleared. Because of that, the re-bind triggered by
            // notifyItemChanged takes the else branch and does not tint the row again.
            if (!TextUtils.isEmpty(highlightCommentId) && highlightCommentId.equalsIgnoreCase(bean.getCommentId())) {
                holder.commentRoot.setBackgroundColor(context.getResources().getColor(R.color.third_background));
                // Reset the background color after a delay and notify adapter
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (holder.commentRoot != null) {
                                holder.commentRoot.setBackgroundColor(context.getResources().getColor(R.color.screen_background));
                                highlightCommentId = "";
                                notifyItemChanged(position);
                            }
                        } catch (Exception e) {
                            Logger.log(TAG, "" + e);
                        }
                    }
                }, 3000); // 3000 milliseconds = 3 seconds

            } else {
                // Recycled rows may carry the highlight color, so the normal background is set
                // explicitly.
                holder.commentRoot.setBackgroundColor(context.getResources().getColor(R.color.screen_background));
            }

            // The tooltip is shown on the first row bound with a positive like count, provided
            // neither this adapter nor Prefs has recorded it. showLikeTooltip catches its own
            // errors, so Prefs is marked even when the tooltip fails to appear.
            if (!tooltipShown && !prefs.isRecommendedOnce()) {
                if (!TextUtils.isEmpty(bean.getLikeCount()) && (AppUtils.parseIntSafe(bean.getLikeCount()) > 0)) {
                    tooltipShown = true;
                    showLikeTooltip(context, holder);
                    prefs.setRecommendedOnce(true);
                }
            }


        } catch (
                Exception e) {
            Logger.logException(TAG, e);

        }


    }


    // Makes each @mention that matches a tagged user open that user's profile
    private SpannableStringBuilder linkifyTags(Spanned messageStr,
                                               final ArrayList<SpannableTags> resultTags,
                                               TextView tv) {

        // The plain text has the same characters as strBuilder, so match offsets found here can be
        // used directly as span offsets.
        String html = messageStr.toString();
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(messageStr);
        try {

            // Matches '@' followed by letters, digits, '.', '_' or '-'. In "hey @beta.k!" it
            // matches "@beta.k" at 4..11, and s becomes "beta.k".
            Pattern pattern = Pattern.compile("[@][a-zA-Z0-9._-]+");
            Matcher matcher = pattern.matcher(html);
            while (matcher.find()) {

                int matcherStart = matcher.start();
                int matcherEnd = matcher.end();
                // Every occurrence of a tagged name is linked, not just the first. The span
                // includes the '@' (matcherStart), while the tag's start skips it.
                if (resultTags.size() > 0) {
                    String s = html.substring(matcherStart + 1, matcherEnd);
                    for (SpannableTags tags : resultTags) {
                        if (tags.getUserName().equals(s)) {
                            try {

                                tags.setEnd(matcherEnd);
                                tags.setStart(matcherStart + 1);
                                UnderlinedSpan underlinedSpan = new UnderlinedSpan() {
                                    @Override
                                    public void onClick(@NonNull View widget) {
                                        openUserProfile(tags.getUserCode());
                                    }
                                };
                                strBuilder.setSpan(underlinedSpan,
                                        matcherStart,
                                        matcherEnd,
                                        0);
                            } catch (Exception e) {
                                Logger.logException(TAG, e);
                            }
                            // Only the first tag with an equal name is linked for each match.
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.logException(TAG, e);

        }
        return strBuilder;
    }

    /**
     * Copies the parsed HTML and removes every URLSpan, so anchors show as plain text that cannot
     * be followed. Other spans, such as bold, are kept.
     */
    private static Spanned withoutUrlSpans(Spanned html) {
        SpannableStringBuilder builder = new SpannableStringBuilder(html);
        for (URLSpan span : builder.getSpans(0, builder.length(), URLSpan.class)) {
            builder.removeSpan(span);
        }
        return builder;
    }

    private void openUserProfile(String userCode) {
        // A null or empty user code does nothing.
        if (!TextUtils.isEmpty(userCode)) {
            Intent intent = new Intent(context, UserProfileActivity.class);

            intent.putExtra("sourceScreen", "Comment");
            intent.putExtra("creator_user_code", userCode);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.activity_in, R.anim.activity_out);

        }
    }

    private void showLikeTooltip(Context context, CommentViewHolder holder) {
        try {
            Logger.log(TAG, "showTooltip");
            // Anchored to the like count of the row being bound; the user can dismiss it by
            // tapping it or by cancelling.
            tooltip = new Tooltip.Builder(holder.likeCount)
                    .setText(context.getString(R.string.like_comment_info))
                    .setCancelable(true)
                    .setDismissOnClick(true)
                    .setTextSize(R.dimen.sp12)
                    .setBackgroundColor(context.getResources().getColor(R.color.highlighted_text_color))
                    .setCornerRadius(R.dimen.dp5)
                    .setTextColor(context.getResources().getColor(R.color.white))
                    .show();
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
    }

    @Override
    public int getItemCount() {
        try {
            // A null or empty list yields 0 rows.
            if (comments != null && comments.size() > 0) {
                return comments.size();
            }
        } catch (Exception e) {
        }
        return 0;
    }


    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {
        bindCommentViewHolder(holder, position);
    }


    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_adapter_row, parent, false);
        return new CommentViewHolder(view);
    }

    public void setComments(List commentList) {
        // Keeps the caller's list itself, so later adds change that list.
        this.comments = commentList;
        notifyDataSetChanged();
    }

    /**
     * Inserts at index 0 and redraws every row.
     */
    public void addCommentAtTop(CommentListBean bean) {
        comments.size();
        this.comments.add(0, bean);
        notifyDataSetChanged();
    }

    public void appendComments(List commentList) {
        if (commentList != null) {
            // The old size is the first inserted position. For example, 10 existing rows plus 5
            // new ones notify positions 10..14.
            int pos = comments.size();
            this.comments.addAll(commentList);
            notifyItemRangeInserted(pos, commentList.size());
        }
    }

    /**
     * When isPaginated is false, the page is appended after the current rows. When it is true, the
     * page is prepended at index 0: with 10 rows and 5 new ones, positions 0..4 are notified as
     * inserted and the old rows shift to 5..14.
     */
    public void addComments(List commentList, boolean isPaginated) {
        if (!isPaginated) {
            int posStart = comments.size();
            comments.addAll(commentList);
            notifyItemRangeInserted(posStart, commentList.size());
        }
        else {
            int posInserted = commentList.size();
            this.comments.addAll(0, commentList);
            notifyItemRangeInserted(0, posInserted);
        }

    }

    /**
     * Looks up each row view once when the holder is created, so binds reuse the references.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {
        public ImageView deleteButton;
        public TextView circleBgText, commentTime, commentText;
        public TextView likeCount;
        TextView commentorName, replyButton, viewMoreComment;
        FrameLayout moreOptionLayout;
        public LinearLayout likeTextContainer;
        public LinearLayout likeContainer;
        ImageView likeImage, moreOption;
        RelativeLayout commentRoot;
        FrameLayout commentImageLayout;
        FrameLayout verifiedLayout;
        public CircleImageView commentatorIcon;
        CardView cardView;

        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);
            moreOptionLayout = itemView.findViewById(R.id.more_option_layout);
            commentImageLayout = itemView.findViewById(R.id.comment_image_layout);
            commentorName = itemView.findViewById(R.id.commentor_name);
            circleBgText = itemView.findViewById(R.id.text_with_circle_bg);
            deleteButton = itemView.findViewById(R.id.delete_comment);
            commentTime = itemView.findViewById(R.id.comment_time);
            commentatorIcon = itemView.findViewById(R.id.commentator_icon);
            commentText = itemView.findViewById(R.id.comment_text);
            likeCount = itemView.findViewById(R.id.like_count);
            replyButton = itemView.findViewById(R.id.reply_button);
            viewMoreComment = itemView.findViewById(R.id.view_more_comment);
            likeImage = itemView.findViewById(R.id.like_image);
            likeContainer = itemView.findViewById(R.id.like_container);
            likeTextContainer = itemView.findViewById(R.id.like_text_container);
            moreOption = itemView.findViewById(R.id.more_option);
            cardView = itemView.findViewById(R.id.card_view);
            commentRoot = itemView.findViewById(R.id.comment_root);
            verifiedLayout = itemView.findViewById(R.id.verified_layout);
        }
    }

}
