/*
 * Shows a list of comment replies in a RecyclerView, with the commenter's name, an avatar or
 * initial, HTML comment text with clickable @mentions, a relative time, and the like state and
 * count. bindComment does the work for each row. When the comment's tag-user string names users
 * who appear in the text, it passes the text through setCommentText and buildMentionSpans. Taps on
 * the name, avatar and mentions go through openUserProfile, while option, like and reply taps go
 * to the CommentActionListener. The comments list is shared between binding and the mutators, each
 * of which sends its own change notification. highlightCommentId and tooltipShown carry state
 * across rows: one row can be briefly highlighted, and a one-time tooltip is recorded in Prefs.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.jet.wakau.R;

import com.tooltip.Tooltip;

import de.hdodenhof.circleimageview.CircleImageView;

import app.callback.CommentActionListener;
import app.collection.sheet.UnderlinedSpan;
import app.util.AppUtils;
import app.util.Logger;

import in.weldalix.vi_tok.activity.LikedUserListActivity;
import in.weldalix.vi_tok.activity.UserProfileActivity;
import in.weldalix.vi_tok.model.apimodel.CommentListBean;
import in.weldalix.vi_tok.model.appmodel.SpannableTags;
import in.weldalix.vi_tok.sharedPrefs.Prefs;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentReplyAdapter extends RecyclerView.Adapter {

    /**
     * Holds the tooltip built in showTooltip; nothing else reads it here.
     */
    private Tooltip tooltip;
    private Context context;
    private List<CommentListBean> comments;
    private Prefs prefs;
    private CommentActionListener listener;
    /**
     * Keeps the tooltip to one showing per adapter. The three-argument constructor seeds it from
     * Prefs. The two-argument one leaves it false and relies on the Prefs check in bindComment.
     */
    private boolean tooltipShown;
    /**
     * Comment id whose row gets a temporary background. It is compared case-insensitively, and the
     * highlight timer sets it to empty so later binds use the normal background.
     */
    private String highlightCommentId;

    /**
     * Starts with an empty mutable list, so comments can be appended before setComments is ever
     * called. openUserProfile casts this context to Activity.
     */
    public CommentReplyAdapter(Context context, CommentActionListener listener) {
        this.context = context;
        prefs = new Prefs(context);
        this.listener = listener;
        comments = new ArrayList<>();
    }

    public CommentReplyAdapter(Context context, CommentActionListener listener,
                               String highlightCommentId) {
        this.context = context;
        prefs = new Prefs(context);
        this.listener = listener;
        comments = new ArrayList<>();
        this.highlightCommentId = highlightCommentId;
        tooltipShown = prefs.isRecommendedOnce();
    }

    // Makes each @mention that matches a tagged user clickable, opening that user's profile
    private SpannableStringBuilder buildMentionSpans(Spanned spanned, final TextView textView,
                                                     String query,
                                                     ArrayList tagUserList, String text) {
        String plainText = spanned.toString();
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(spanned);

        try {
            // Matches @ followed by letters, digits, dot, underscore or hyphen. In "hi @ann.b!" it
            // matches "@ann.b" with start 3 and end 9, so tagUser is "ann.b".
            Pattern pattern = Pattern.compile("[@][a-zA-Z0-9._-]+");
            Matcher matcher = pattern.matcher(plainText);

            while (matcher.find()) {
                final int start = matcher.start();
                final int end = matcher.end();

                // With no tagged users the matches are still walked, but no span is added.
                if (tagUserList.size() > 0) {
                    String tagUser = plainText.substring(start + 1, end);

                    // The parameter is a raw ArrayList, so the cast is needed to read
                    // SpannableTags entries.
                    for (final SpannableTags mention : (ArrayList<SpannableTags>) tagUserList) {
                        if (mention.getUserName().equals(tagUser)) {
                            try {
                                SpannableTags spannabletag = new SpannableTags();
                                spannabletag.setEnd(end);
                                spannabletag.setStart(start + 1);
                                spannabletag.setUserCode(mention.getUserCode());
                                spannabletag.setUserName(mention.getUserName());
                                // Replaces the matched entry with one holding this match's
                                // positions; start + 1 skips the @. Changing the list during the
                                // for-each works only because the loop breaks right after, since
                                // another iteration would throw ConcurrentModificationException.
                                tagUserList.remove(mention);
                                tagUserList.add(spannabletag);

                                // The span covers the @ as well as the name. A click disables the
                                // whole TextView so repeated taps can't open several profiles, and
                                // bindComment enables it again on the next bind.
                                stringBuilder.setSpan(new UnderlinedSpan() {
                                    @Override
                                    public void onClick(@NonNull View view) {
                                        textView.setEnabled(false);
                                        openUserProfile(mention.getUserCode());
                                    }
                                }, start, end, 0);
                                break;
                            } catch (Exception e) {
                                Logger.logException("CommentReplyAdapter", e);
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A failure keeps the spans added so far and still returns the builder.
            Logger.logException("CommentReplyAdapter", e);
        }

        return stringBuilder;
    }

    /**
     * onCreateViewHolder only ever makes CommentViewHolder rows, so this cast holds.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CommentViewHolder viewHolder = (CommentViewHolder) holder;
        bindComment(viewHolder, position);
    }

    /**
     * position must be inside the list or List.set throws; only that one row is rebound.
     */
    public void updateComment(CommentListBean commentListBean, int position) {
        comments.set(position, commentListBean);
        notifyItemChanged(position);
    }

    /**
     * Returns the backing list itself. Changing it without a notify call leaves the RecyclerView
     * out of step.
     */
    public List<CommentListBean> getComments() {
        return comments;
    }

    /**
     * The TextView's tag receives its text only the first time, so later calls keep that earliest
     * value. The raw text is set first and then replaced by the parsed HTML carrying mention
     * spans. LinkMovementMethod is what lets the clickable spans receive taps.
     */
    public void setCommentText(final TextView textView, String query,
                               ArrayList tagUserList, String text) {
        if (textView.getTag() == null) {
            textView.setTag(textView.getText());
        }
        try {
            textView.setText(text);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            // Links embedded in the HTML are dropped; other formatting stays.
            SpannableStringBuilder shown = new SpannableStringBuilder(Html.fromHtml(text));
            for (URLSpan span : shown.getSpans(0, shown.length(), URLSpan.class)) shown.removeSpan(span);
            textView.setText(buildMentionSpans(shown, textView, query, tagUserList
                    , text), TextView.BufferType.SPANNABLE);
        } catch (Exception e) {
            // On failure the view keeps whatever text was set last, which may be the raw text.
            Logger.log("CommentReplyAdapter", "Max line:  "
                    + textView.getText().toString() + " : " + e);
        }
    }

    public void bindComment(final CommentViewHolder holder, final int position) {
        final CommentListBean commentListBean = comments.get(position);
        // Rebuilt on every bind, so tag positions always come from the comment now being bound.
        final ArrayList<SpannableTags> userList = new ArrayList<>();

        if (!TextUtils.isEmpty(commentListBean.getTagUsers())) {
            // tagUsers is a comma-separated list of name#code pairs. Only names found in the
            // comment are kept, at their first occurrence. For "ann#U1,bob#U2" and the comment "hi
            // @ann", only ann is kept, with start 4 and end 7.
            String tagUsers[] = commentListBean.getTagUsers().split(",");
            userList.clear();

            for (String tagUser : tagUsers) {
                String user[] = tagUser.split("#");
                if (commentListBean.getComment().contains((user[0]))) {
                    SpannableTags tags = new SpannableTags();
                    tags.setUserName(user[0]);
                    tags.setUserCode(user[1]);
                    tags.setStart(commentListBean.getComment().indexOf(user[0]));
                    tags.setEnd(commentListBean.getComment().indexOf(user[0]) + user[0].length());
                    userList.add(tags);
                }
            }
        }

        // The click handlers disable these views, so each bind enables them again; otherwise a
        // recycled row would stay untappable.
        holder.commentorName.setEnabled(true);
        holder.commentorName.setText(commentListBean.getName().trim());
        AppUtils.setVerifiedBadge(context, holder.verifiedLayout,
                commentListBean.getIsPremium());
        holder.commentorName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.commentorName.setEnabled(false);
                openUserProfile(commentListBean.getUserCode());
            }
        });

        holder.commentImageLayout.setEnabled(true);
        holder.commentImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.commentImageLayout.setEnabled(false);
                openUserProfile(commentListBean.getUserCode());
            }
        });

        // The two-argument fromHtml with FROM_HTML_MODE_LEGACY exists from API 24 (N); older
        // devices use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.commentText.setText(Html.fromHtml(commentListBean.getComment(),
                    Html.FROM_HTML_MODE_LEGACY));
        } else {
            holder.commentText.setText(Html.fromHtml(commentListBean.getComment()));
        }
        holder.commentText.setEnabled(true);

        // Mention spans replace the plain HTML text only when at least one tagged user was found
        // in the comment.
        if (userList.size() > 0) {
            setCommentText(holder.commentText, "", userList, commentListBean.getComment());
        }

        // An empty relative time shows the just-now string instead.
        String commentTime = AppUtils.getTimeAgoFromSeconds(commentListBean.getCreated_at());
        if (!TextUtils.isEmpty(commentTime))
            holder.commentTime.setText(commentTime);
        else
            holder.commentTime.setText(context.getString(R.string.just_now));

        // With a photo the initial badge is hidden. Without one, the badge shows
        // AppUtils.getInitial of the name over a random rounded background, so the colour can
        // change between binds.
        if (!TextUtils.isEmpty(commentListBean.getProfilePhoto())) {
            holder.textWithCircleBg.setVisibility(View.GONE);
            AppUtils.loadImageWithPlaceholder(context, holder.commenterIcon,
                    commentListBean.getProfilePhoto(), R.drawable.rounded_backgroud_bg_one);
        } else {
            holder.textWithCircleBg.setVisibility(View.VISIBLE);
            holder.textWithCircleBg.setText(AppUtils.getInitial(commentListBean.getName().trim()));
            holder.commenterIcon.setImageDrawable(AppUtils.getRandomRoundedBackground(context));
        }

        holder.likeImage.setEnabled(true);
        // Only a likedByMe value of 1 shows the active icon.
        holder.likeImage.setImageDrawable(commentListBean.getLikedByMe() == 1
                ? context.getResources().getDrawable(R.drawable.ic_comment_like_active)
                : context.getResources().getDrawable(R.drawable.ic_comment_like_inactive));

        // A count that parses to at most 1 reads like "1 like", and a larger one like "5 likes". A
        // count AppUtils.isAbbreviatedCount accepts always takes likes. An empty count shows "0
        // like", the text the like-text click handler treats as nothing to open.
        if (!TextUtils.isEmpty(commentListBean.getLikeCount())) {
            if (!AppUtils.isAbbreviatedCount(commentListBean.getLikeCount())) {
                if (AppUtils.parseIntSafe(commentListBean.getLikeCount()) <= 1) {
                    holder.likeCount.setText(commentListBean.getLikeCount() + " "
                            + context.getString(R.string.like));
                } else {
                    holder.likeCount.setText(commentListBean.getLikeCount() + " "
                            + context.getString(R.string.likes));
                }
            } else {
                holder.likeCount.setText(commentListBean.getLikeCount() + " "
                        + context.getString(R.string.likes));
            }
        } else {
            holder.likeCount.setText("0 " + context.getString(R.string.like));
        }

        holder.moreOption.setEnabled(true);
        holder.moreOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comentType = "";
                // Deletable and editable gives self_video, and deletable only gives
                // other_video_self_comment. Neither flag gives other_video_other_comment, as does
                // editable but not deletable, through the fallback below.
                if (commentListBean.getIsDeletable() == 1 && commentListBean.getIsEdit() == 1) {
                    comentType = "self_video";
                } else if (commentListBean.getIsEdit() == 0 && commentListBean.getIsDeletable() == 1) {
                    comentType = "other_video_self_comment";
                } else if (commentListBean.getIsEdit() == 0 && commentListBean.getIsDeletable() == 0) {
                    comentType = "other_video_other_comment";
                }
                if (comentType.equals("")) {
                    comentType = "other_video_other_comment";
                }
                // The row's current adapter position is passed, not the one captured at bind.
                int currentPos = holder.getAdapterPosition();
                // NO_POSITION means the row was removed or is waiting for layout, so the tap is
                // dropped.
                if (currentPos == RecyclerView.NO_POSITION) return;
                listener.onCommentReplied(commentListBean, currentPos, comentType);
            }
        });

        holder.likeContainer.setEnabled(true);
        holder.likeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the current position for the same reason as the options tap, and drops the
                // tap when there is none.
                int currentPos = holder.getAdapterPosition();
                if (currentPos == RecyclerView.NO_POSITION) return;
                listener.onCommentLiked(commentListBean, currentPos);
            }
        });
        holder.replyButton.setEnabled(true);

        holder.replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays disabled until the row is bound again; the position passed is
                // the one captured at bind time.
                holder.replyButton.setEnabled(false);
                listener.onCommentDeleted(commentListBean, position);
            }
        });

        if (!TextUtils.isEmpty(highlightCommentId) && highlightCommentId
                .equalsIgnoreCase(commentListBean.getCommentId())) {
            // The matched row's card uses third_background until the delayed reset below runs.
            holder.cardView.setCardBackgroundColor(context.getResources()
                    .getColor(R.color.third_background));
            // Clears the highlight after three seconds
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (holder.cardView != null) {
                        holder.cardView.setCardBackgroundColor(context.getResources()
                                .getColor(R.color.screen_background));
                        // Clearing the id before notifyItemChanged sends the rebind into the else
                        // branch, so the highlight does not restart. Handler() uses the Looper of
                        // the thread that binds, so the Runnable runs there.
                        highlightCommentId = "";
                        CommentReplyAdapter.this.notifyItemChanged(position);
                    }
                }
            }, 3000);
        } else {
            holder.cardView.setCardBackgroundColor(context.getResources()
                    .getColor(R.color.screen_background));
        }

        // Four conditions must all hold: the tooltip is not yet shown by this adapter, it is not
        // recorded in Prefs, the row has a like count, and that count parses above 0. The first
        // row that qualifies anchors the tooltip, and both flags are set so no later row repeats
        // it.
        if (!tooltipShown && !prefs.isRecommendedOnce() && !TextUtils
                .isEmpty(commentListBean.getLikeCount()) &&
                AppUtils.parseIntSafe(commentListBean.getLikeCount()) > 0) {

            tooltipShown = true;
            showTooltip(context, holder);
            prefs.setRecommendedOnce(true);
        }


        holder.likeTextContainer.setEnabled(true);
        holder.likeTextContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compares against the exact text set during bind, so a row showing "0 like" opens
                // nothing. Otherwise the container stays disabled until the next bind, and the
                // liked-user list opens for this comment.
                String likeCountStr = "0 " + context.getString(R.string.like);
                if (!holder.likeCount.getText().equals(likeCountStr)) {
                    holder.likeTextContainer.setEnabled(false);
                    Intent intent = new Intent(context, LikedUserListActivity.class);
                    intent.putExtra("liked_user_screen_type", "replyCommentLike");
                    intent.putExtra("likes_content_id", commentListBean.getCommentId());
                    intent.putExtra("likes_count", commentListBean.getLikeCount());
                    context.startActivity(intent);
                }
            }
        });
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        // Inflated against the parent so it gets the right layout params, but not attached,
        // because RecyclerView attaches rows itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.comment_reply_adapter_row, parent, false);
        return new CommentViewHolder(view);
    }

    /**
     * Looks up each row view once per inflation, so binding does not repeat findViewById.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {
        ImageView moreOption;
        TextView commentorName;
        public TextView textWithCircleBg;
        public ImageView deleteComment;
        public TextView commentTime;
        public CircleImageView commenterIcon;
        public TextView commentText;
        public TextView likeCount;
        TextView replyButton;
        ImageView likeImage;
        public LinearLayout likeContainer;
        public LinearLayout likeTextContainer;
        CardView cardView;
        FrameLayout commentImageLayout, verifiedLayout;

        public CommentViewHolder(View view) {
            super(view);
            moreOption = view.findViewById(R.id.more_option);
            commentorName = view.findViewById(R.id.commentor_name);
            textWithCircleBg = view.findViewById(R.id.text_with_circle_bg);
            deleteComment = view.findViewById(R.id.delete_comment);
            commentTime = view.findViewById(R.id.comment_time);
            commenterIcon = view.findViewById(R.id.commentator_icon);
            commentText = view.findViewById(R.id.comment_text);
            likeCount = view.findViewById(R.id.like_count);
            replyButton = view.findViewById(R.id.reply_button);
            likeImage = view.findViewById(R.id.like_image);
            likeContainer = view.findViewById(R.id.like_container);
            likeTextContainer = view.findViewById(R.id.like_text_container);
            cardView = view.findViewById(R.id.card_view);
            commentImageLayout = view.findViewById(R.id.comment_image_layout);
            verifiedLayout = view.findViewById(R.id.verified_layout);
        }
    }

    /**
     * Keeps the given list itself. The append, insert and top-comment methods change it later, so
     * it must be a mutable list of CommentListBean.
     */
    public void setComments(List comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    /**
     * Prepends and then refreshes every row instead of notifying a single insert.
     */
    public void addTopComment(CommentListBean comment) {
        int oldPos = comments.size();
        comments.add(0, comment);
        notifyDataSetChanged();
    }

    /**
     * Notifies from the old size, so with 3 comments and 2 new ones, rows 3 and 4 are inserted. A
     * null batch is ignored.
     */
    public void appendComments(List newViews) {
        if (newViews != null) {
            int keysSize = comments.size();
            comments.addAll(newViews);
            notifyItemRangeInserted(keysSize, newViews.size());
        }
    }

    /**
     * isTop prepends the batch in its own order: [A,B] plus [X,Y] gives [X,Y,A,B] and notifies
     * range (0,2). Otherwise the result is [A,B,X,Y] with range (2,2). A null batch is ignored.
     */
    public void insertComments(List newViews, boolean isTop) {
        if (newViews != null) {
            if (!isTop) {
                int keysSize = comments.size();
                comments.addAll(newViews);
                notifyItemRangeInserted(keysSize, newViews.size());
            } else {
                int size = newViews.size();
                comments.addAll(0, newViews);
                notifyItemRangeInserted(0, size);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as zero rows.
        int itemCount = 0;
        try {
            if (comments != null && comments.size() > 0) {
                itemCount = comments.size();
            }
        } catch (Exception ignored) {
        }
        return itemCount;
    }

    /**
     * A null or empty userCode does nothing. The context must be an Activity because it is cast to
     * one for the slide transition, and any other Context throws ClassCastException.
     */
    private void openUserProfile(String userCode) {
        if (!TextUtils.isEmpty(userCode)) {
            Intent intent = new Intent(context, UserProfileActivity.class);
            intent.putExtra("sourceScreen", "CommentReply");
            intent.putExtra("creator_user_code", userCode);
            context.startActivity(intent);
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        }
    }

    private void showTooltip(Context context, CommentViewHolder viewHolder) {
        try {
            Logger.log("CommentReplyAdapter", "showTooltip");
            // Anchored to the row's like count. A tap dismisses it, but it is not cancelable. Any
            // failure is only logged.
            tooltip = new Tooltip.Builder(viewHolder.likeCount)
                    .setText(context.getString(R.string.reply_tutorial_info))
                    .setCancelable(false).setDismissOnClick(true)
                    .setTextSize(R.dimen.sp12).setBackgroundColor(context.getResources().getColor(R.color.highlighted_text_color))
                    .setCornerRadius(R.dimen.dp5).setTextColor(context.getResources().getColor(R.color.white))
                    .show();
        } catch (Exception e) {
            Logger.logException("CommentReplyAdapter", e);
        }
    }
}
