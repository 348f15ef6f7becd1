/*
 * Binds each ContentListBean to a full-screen page, but a page's ExoPlayer exists only between
 * playVideo and releasePlayer. Binding resets the page's flags, shows the thumbnail, and fills the
 * name, collection label, like state, owner edit button and description. The thumbnail hides once
 * the player is ready and shows again on release. A like tap is guarded by isLiking, stores the
 * tapped bean in likedBean and passes the holder as callback; onLikeResult then updates that bean
 * and redraws only a page still showing it. buildSpannableText makes hashtags and a trailing
 * suffix clickable.
 */
package app.adapters;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.jet.wakau.R;

import java.util.ArrayList;
import java.util.List;

import app.callback.ContentLikeCallback2;
import app.callback.PairActionCallback;
import app.util.AppUtils;
import app.util.Logger;
import in.weldalix.vi_tok.application.ApiCallManager;
import in.weldalix.vi_tok.application.WakauApplication;
import in.weldalix.vi_tok.customview.StoriesProgressViewWakau;
import in.weldalix.vi_tok.model.apimodel.ContentListBean;
import in.weldalix.vi_tok.model.apimodel.response.ContentLikeUnlikeResponse;
import in.weldalix.vi_tok.sharedPrefs.Prefs;

/**
 * The full-screen player's vertical pager (ProfileVideoPlayerActivity): one page per content of a grid,
 * played from the cache like the home feed (ContentListAdapter). Only the page the activity reports
 * current plays.
 */
public class ProfileVideoPlayerAdapter extends RecyclerView.Adapter<ProfileVideoPlayerAdapter.ProfileVideoViewHolder> {

    /** The description shows this many lines until "more" is tapped. */
    private static final int DESCRIPTION_LINES = 2;

    /** The request code of the owner's caption edit. */
    public static final int EDIT_DESCRIPTION = 28;

    public final Context context;
    public final Prefs prefs;
    /**
     * Every element must be a ContentListBean, since onBindViewHolder casts each one.
     */
    public final List<Object> contentList = new ArrayList<>();

    public ProfileVideoPlayerAdapter(Context context, List<?> contents) {
        this.context = context;
        this.prefs = new Prefs(context);
        // The given elements are copied into the adapter's own list, and a null list leaves it
        // empty.
        if (contents != null) contentList.addAll(contents);
    }

    public List<Object> getContentList() {
        // This is the live list, so changes made through it show only after a notify call.
        return contentList;
    }

    @Override
    public int getItemCount() {
        return contentList.size();
    }

    @NonNull
    @Override
    public ProfileVideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder keeps the adapter so its like callback can redraw through showLikeState.
        return new ProfileVideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile_video_player, parent, false), this);
    }

    @Override
    public void onBindViewHolder(@NonNull ProfileVideoViewHolder holder, int position) {
        ContentListBean bean = (ContentListBean) contentList.get(position);
        // A holder may come back with another bean, so the per-page flags are reset on every bind
        // rather than once in the constructor.
        holder.contentBean = bean;
        holder.isPrepared = false;
        holder.isPaused = false;
        holder.isFavouriteProcessing2 = false;
        // The thumbnail covers the player until it reports ready, when the listener added in
        // playVideo hides it.
        holder.thumbnail.setVisibility(View.VISIBLE);
        Glide.with(holder.itemView).load(bean.getThumbnailURL()).into(holder.thumbnail);
        holder.userName.setText("@" + bean.getUserName());
        // The stories bar starts hidden on every bind.
        holder.collectionStories.setVisibility(View.GONE);
        if (bean.getIsCollectionEnable() == 1 && bean.getCollectionName() != null) {
            holder.collectionLabel.setVisibility(View.VISIBLE);
            // The collection name goes to a global-layout listener instead of being set on the
            // label here. A new listener is added on each bind.
            holder.collectionLabel.getViewTreeObserver().addOnGlobalLayoutListener(
                    new DeferredTextSetListener(holder, new SpannableString(bean.getCollectionName())));
        } else {
            holder.collectionLabel.setVisibility(View.GONE);
        }
        showLikeState(holder, bean);
        // The click reads holder.contentBean when tapped, so a rebound page acts on its current
        // bean.
        holder.like.setOnClickListener(v -> toggleLike(holder));
        // The owner edits the caption, tags, language and download flag (PostedVideoEditDescription), for a result.
        holder.edit.setVisibility(prefs.isLoggedIn() && prefs.getDeviceId().equals(bean.getUserCode()) ? View.VISIBLE : View.GONE);
        // The cast requires the adapter to be built with an Activity context, and the result
        // returns to that activity under EDIT_DESCRIPTION. The button shows only when the user is
        // logged in and the stored device id equals the bean's user code.
        holder.edit.setOnClickListener(v -> ((android.app.Activity) context).startActivityForResult(
                new android.content.Intent(context, in.weldalix.vi_tok.activity.PostedVideoEditDescription.class).putExtra("content_bean", bean), EDIT_DESCRIPTION));
        // Starts with the two-line limit, the "more" string as suffix, and expanded set to true.
        setupExpandableText(bean, holder, DESCRIPTION_LINES, context.getString(R.string.more_dot), true);
    }

    @Override
    public void onViewRecycled(@NonNull ProfileVideoViewHolder holder) {
        // Releasing here means a recycled holder never carries the previous bean's player or
        // queued progress runs onto a new page.
        releasePlayer(holder);
    }

    private void showLikeState(ProfileVideoViewHolder holder, ContentListBean bean) {
        // Only the value 1 counts as liked; any other value shows the button unselected.
        holder.like.setSelected(bean.getIsContentLike() == 1);
        holder.likeCount.setText(bean.getLikeCount());
    }

    /** Sends the opposite of the current like status; the reply updates the count. */
    private void toggleLike(ProfileVideoViewHolder holder) {
        ContentListBean bean = holder.contentBean;
        // A null bean means nothing is bound. isLiking blocks a second request until onLikeStarted
        // or onLikeResult clears it.
        if (bean == null || holder.isLiking) return;
        if (!prefs.isLoggedIn()) {
            // A logged-out tap opens the login sheet only when the context is
            // ProfileVideoPlayerActivity; in any other context it does nothing.
            if (context instanceof in.weldalix.vi_tok.activity.ProfileVideoPlayerActivity) ((in.weldalix.vi_tok.activity.ProfileVideoPlayerActivity) context).showLoginSheet();
            return;
        }
        if (!AppUtils.isNetworkAvailable(context)) {
            AppUtils.showToast(context, context.getString(R.string.please_check_internet_connection));
            return;
        }
        // The request asks for the opposite state: a bean with flag 1 sends 0, and any other flag
        // sends 1. Only the unlike case plays the animation.
        int status = bean.getIsContentLike() == 1 ? 0 : 1;
        if (status == 0) holder.unlikeAnimation.playAnimation();
        holder.isLiking = true;
        // The bean is remembered so the reply updates the one that was tapped, even if the page is
        // rebound before the reply arrives.
        holder.likedBean = bean;
        // The holder itself is the ContentLikeCallback2 that receives the reply.
        ApiCallManager.getInstance(context).setContentLikeStatus(bean.getUserCode(), bean.get_id(), status, holder);
    }

    // ---- playback -------------------------------------------------------------------------

    /** The page became the current one: play its video from the cache. */
    public void playVideo(ProfileVideoViewHolder holder) {
        ContentListBean bean = holder.contentBean;
        if (bean == null) return;
        // The player is built once per page, so a later call on the same page only resumes it.
        if (holder.player == null) {
            holder.player = new SimpleExoPlayer.Builder(context).build();
            // Repeat-one loops the single media item.
            holder.player.setRepeatMode(Player.REPEAT_MODE_ONE);
            holder.player.addListener(new Player.Listener() {
                @Override
                public void onPlaybackStateChanged(int state) {
                    // The thumbnail stays up through buffering and hides when the state becomes
                    // ready.
                    if (state == Player.STATE_READY) holder.thumbnail.setVisibility(View.GONE);
                }
            });
            holder.player.addVideoListener(new VideoSizeListener());
            holder.playerView.setPlayer(holder.player);
            // The progressive source reads the content URL through the application's data source
            // factory. It is set only when the player is first built.
            holder.player.setMediaSource(new ProgressiveMediaSource.Factory(WakauApplication.getInstance().buildCacheDataSourceFactory())
                    .createMediaSource(MediaItem.fromUri(Uri.parse(bean.getContentURL()))));
            holder.player.prepare();
        }
        // Playback starts once preparation reaches ready, or resumes a paused player at its
        // current position.
        holder.player.setPlayWhenReady(true);
        // Removing before posting keeps a single progressTask chain running even when playVideo is
        // called twice.
        holder.mainHandler.removeCallbacks(holder.progressTask);
        holder.mainHandler.post(holder.progressTask);
    }

    public void pauseVideo(ProfileVideoViewHolder holder) {
        // Pausing keeps the player and its position, so playVideo resumes where it stopped. With
        // no player, nothing happens.
        if (holder.player != null) holder.player.setPlayWhenReady(false);
    }

    /** The page left the screen: its player is released and the thumbnail shows again. */
    public void releasePlayer(ProfileVideoViewHolder holder) {
        // Queued progressTask runs are dropped first, so none of them runs after the player is
        // released.
        holder.mainHandler.removeCallbacks(holder.progressTask);
        if (holder.player != null) {
            // The view is detached before release so it no longer refers to the released player.
            holder.playerView.setPlayer(null);
            holder.player.release();
            // Clearing the field makes the next playVideo build a new player, which loads the
            // video again from the start.
            holder.player = null;
        }
        holder.thumbnail.setVisibility(View.VISIBLE);
    }

    /** A collection video: the stories bar follows the content's place in the collection. */
    public void updateStories(ContentListBean bean, long duration, ProfileVideoViewHolder holder) {
        // Sequence numbers count from 1 while story indices count from 0. Sequence 3 shows story
        // 2, and 0 or a negative number is clamped to 0.
        holder.collectionStories.setCurrentStory(Math.max(0, bean.getContentSequenceNo() - 1));
    }

    /** The view was recorded. */
    public void onVideoStarted(ProfileVideoViewHolder holder, ContentListBean bean) {
        // Only the local bean flag changes, and a null bean is ignored.
        if (bean != null) bean.setVideoViewed(true);
    }

    /** Past half of the video. */
    public void onActionClicked(ProfileVideoViewHolder holder, ContentListBean bean) {
        // As with onVideoStarted, only the bean's flag is set, and null is ignored.
        if (bean != null) bean.setIs50PercentWatch(true);
    }

    // ---- description ----------------------------------------------------------------------

    /** Fits the description to {@code lines} lines with {@code suffix} once it is laid out. */
    public void setupExpandableText(ContentListBean bean, ProfileVideoViewHolder holder, int lines, String suffix, boolean expanded) {
        // A null description is treated as empty text.
        String description = bean.getContentDescription() == null ? "" : bean.getContentDescription();
        // The tag holds the full description, apart from whatever text the label later shows.
        holder.followLabel.setTag(description);
        holder.followLabel.setEnabled(true);
        holder.followLabel.setText(description);
        // A new layout listener is added on each call, carrying the line count, expanded flag,
        // suffix, adapter and bean.
        holder.followLabel.getViewTreeObserver().addOnGlobalLayoutListener(
                new EllipsizeLayoutListener(holder, lines, expanded, suffix, this, bean));
    }

    /** The description with its hashtags and its "more" suffix made tappable. */
    public SpannableStringBuilder buildSpannableText(ContentListBean bean, Spanned text, ProfileVideoViewHolder holder, int lines, String suffix, boolean expanded) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        String plain = builder.toString();
        // Walks every '#' in turn, and each tag runs over the letters, digits and underscores that
        // follow it. In "hi #cat_1! #" the span covers "#cat_1" (indices 3 to 9) with tag "cat_1".
        // The last '#' has no such character after it, so it gets no span.
        for (int i = plain.indexOf('#'); i >= 0; i = plain.indexOf('#', i + 1)) {
            int end = i + 1;
            while (end < plain.length() && (Character.isLetterOrDigit(plain.charAt(end)) || plain.charAt(end) == '_')) end++;
            if (end > i + 1) {
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
                builder.setSpan(new HashTagSpanClickListener(holder, builder, this, plain.substring(i + 1, end)), i, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // The empty check matters because every string ends with an empty suffix. Otherwise the
        // last suffix.length() characters become the tap target, carrying the expanded flag and
        // the page's position at build time.
        if (!suffix.isEmpty() && plain.endsWith(suffix)) {
            builder.setSpan(new ReadMoreClickListener(expanded, holder, this, bean, holder.getBindingAdapterPosition()),
                    plain.length() - suffix.length(), plain.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /** One player page. Also the callback of its like and view requests. */
    public static class ProfileVideoViewHolder extends RecyclerView.ViewHolder implements ContentLikeCallback2, PairActionCallback {
        private final ProfileVideoPlayerAdapter adapter;
        /**
         * Set on every bind and read by each click handler at tap time.
         */
        public ContentListBean contentBean;
        public final PlayerView playerView;
        public final ImageView thumbnail;
        public final TextView userName;
        public final TextView followLabel;
        public final TextView collectionLabel;
        public final ImageView like;
        public final ImageView edit;
        public final TextView likeCount;
        public final LottieAnimationView unlikeAnimation;
        public final StoriesProgressViewWakau collectionStories;
        /**
         * Runnables posted here run on the main thread, where views must be touched.
         */
        public Handler mainHandler = new Handler(Looper.getMainLooper());
        /**
         * Built once per holder and reused across binds; playVideo and releasePlayer post and
         * remove this same instance.
         */
        final PlaybackProgressTask progressTask;
        /**
         * Null whenever the page is not between playVideo and releasePlayer.
         */
        SimpleExoPlayer player;
        boolean isLiking;
        /**
         * The bean a pending like request belongs to, which can differ from contentBean after a
         * rebind.
         */
        ContentListBean likedBean;
        /** Once-per-view flags: view counted, halfway reached, stories set up. */
        public boolean isPrepared;
        public boolean isPaused;
        public boolean isFavouriteProcessing2;

        ProfileVideoViewHolder(View itemView, ProfileVideoPlayerAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            playerView = itemView.findViewById(R.id.profile_player_view);
            thumbnail = itemView.findViewById(R.id.profile_player_thumbnail);
            userName = itemView.findViewById(R.id.profile_player_user_name);
            followLabel = itemView.findViewById(R.id.profile_player_description);
            collectionLabel = itemView.findViewById(R.id.profile_player_collection);
            like = itemView.findViewById(R.id.profile_player_like);
            edit = itemView.findViewById(R.id.profile_player_edit);
            likeCount = itemView.findViewById(R.id.profile_player_like_count);
            unlikeAnimation = itemView.findViewById(R.id.profile_player_unlike_animation);
            collectionStories = itemView.findViewById(R.id.profile_player_stories);
            unlikeAnimation.addAnimatorListener(new VisibilityAnimatorListener(this));
            // The task is given both the holder and the adapter.
            progressTask = new PlaybackProgressTask(this, adapter);
        }

        /** The like request failed: nothing changes. */
        @Override
        public void onLikeStarted() {
            // Clearing the guard lets the next tap send a request again.
            isLiking = false;
        }

        /** The server took the like ({@code status} 1) or unlike (0): the count and the button follow. */
        @Override
        public void onLikeResult(ContentLikeUnlikeResponse response, int status) {
            // The guard is cleared before any check, so even a rejected reply allows another tap.
            isLiking = false;
            ContentListBean bean = likedBean;
            // A code other than 200 leaves the count and flag as they were.
            if (response.getCode() != 200 || bean == null) return;
            int count = AppUtils.parseIntSafe(bean.getLikeCount());
            // The count moves only when the local flag differs from the answered status, so a
            // reply that repeats the current state changes nothing. Count "10" with flag 0 and
            // status 1 becomes "11" with flag 1. An unlike at "0" stays "0" because of the max.
            if (bean.getIsContentLike() != status) {
                bean.setLikeCount(String.valueOf(Math.max(0, count + (status == 1 ? 1 : -1))));
                bean.setIsContentLike(status);
            }
            // The identity check redraws only a page still showing the liked bean. Otherwise the
            // bean keeps the new values for its next bind.
            if (bean == contentBean) adapter.showLikeState(this, contentBean);
        }

        /** The view was recorded. */
        @Override
        public void onFirstAction() {
            // With no bean bound, the log line ends in empty text.
            Logger.debug("ProfileVideoPlayerAdapter", "view recorded " + (contentBean == null ? "" : contentBean.get_id()));
        }

        @Override
        public void onSecondAction() {
        }
    }
}
