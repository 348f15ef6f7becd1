/*
 * A RecyclerView adapter over its own copy of the feed list, where each holder binds one
 * ContentListBean and builds an ExoPlayer only when the fragment calls onViewHolderVisible.
 * releasePlayer, its aliases and onViewRecycled tear that player down, so a holder carries a
 * player only between those calls. Like, favourite, follow, share and not-interested actions check
 * login or network first, then go through ApiCallManager with callbacks that update the bean and
 * the views. The holder itself is the like callback, and pendingRequests is shared between adapter
 * and holder to count like and favourite requests still waiting for a reply. Descriptions get
 * hashtag and suffix spans once laid out.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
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

import app.callback.ActionCallback2;
import app.callback.ContentLikeCallback2;
import app.callback.FavouriteContentCallback;
import app.callback.NotInterestedCallback;
import app.callback.PairActionCallback;
import app.callback.ProgressCallback;
import app.collection.sheet.ShareContentBottomSheet;
import app.following.FollowingFragment;
import app.following.TrendingFragment;
import app.util.AppUtils;
import app.util.Logger;
import in.weldalix.vi_tok.activity.LikedUserListActivity;
import in.weldalix.vi_tok.activity.MainActivity;
import in.weldalix.vi_tok.activity.UseSoundActivity;
import in.weldalix.vi_tok.application.ApiCallManager;
import in.weldalix.vi_tok.application.WakauApplication;
import in.weldalix.vi_tok.customview.StoriesProgressViewWakau;
import in.weldalix.vi_tok.model.apimodel.ContentListBean;
import in.weldalix.vi_tok.model.apimodel.PlayerCommentCountUpdateModel;
import in.weldalix.vi_tok.model.apimodel.response.AddRemoveContentFromFavouriteResponse;
import in.weldalix.vi_tok.model.apimodel.response.ContentLikeUnlikeResponse;
import in.weldalix.vi_tok.model.apimodel.response.ContentNotInterestedResponse;
import in.weldalix.vi_tok.model.appmodel.AudioVideoModel;
import in.weldalix.vi_tok.services.VideoDownloadService;
import in.weldalix.vi_tok.sharedPrefs.Prefs;

/**
 * The home feed's vertical pager adapter (Trending and Following): one full-screen player page per content,
 * with the creator, description, sound and the like, comment, share and favourite actions. Only the page the
 * fragment reports visible plays; the others hold no player.
 */
public class ContentListAdapter extends RecyclerView.Adapter<ContentListAdapter.ContentViewHolder> {

    /** Controls hide this long after the last tap. */
    private static final long HIDE_CONTROLS_MS = 5000;
    /** The description shows this many lines until "more" is tapped. */
    private static final int DESCRIPTION_LINES = 2;

    /**
     * Log tag for every Logger call here, the holder's onFirstAction included.
     */
    public final String tag2 = "ContentListAdapter";
    public final Context context;
    /**
     * Read for the login check before every account action, for the user code that hides the
     * follow label on one's own content, and for the device id used when following.
     */
    public final Prefs prefs;
    /**
     * The fragment class's simple name, for example "TrendingFragment"; it is passed as the source
     * screen to the login dialog, the discover page, the sound page and the share sheet.
     */
    public final String screenName;
    private final Fragment fragment;
    /**
     * Owned by the adapter: setContentList copies its input. getContentList hands out this same
     * list, so changes made through it need a notify call to reach the views.
     */
    private List<ContentListBean> contentList = new ArrayList<>();
    /**
     * -1 means nothing is selected; only hasSelection and toggleSelection use it.
     */
    private int selectedPosition = -1;
    /**
     * Raised just before a like or favourite request is sent and lowered in each of its callbacks;
     * hasPendingUpdate2 reports whether it is above zero.
     */
    private int pendingRequests;

    public ContentListAdapter(FragmentActivity activity, Fragment fragment) {
        this.context = activity;
        this.fragment = fragment;
        this.prefs = new Prefs(activity);
        this.screenName = fragment.getClass().getSimpleName();
    }

    public List<ContentListBean> getContentList() {
        return contentList;
    }

    public void setContentList(List<ContentListBean> list) {
        // A null list becomes empty. A full rebind follows, because the old and new lists share no
        // known positions.
        contentList = list == null ? new ArrayList<>() : new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public void appendContentList(List<ContentListBean> list) {
        if (list == null || list.isEmpty()) return;
        // New rows go after the old ones: with 10 items and 5 new, rows 10 to 14 are announced.
        int start = contentList.size();
        contentList.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public Fragment getFragment() {
        return fragment;
    }

    public Context getContext() {
        return context;
    }

    public Prefs getPrefs() {
        return prefs;
    }

    public String getScreenName() {
        return screenName;
    }

    @Override
    public int getItemCount() {
        return contentList.size();
    }

    @NonNull
    @Override
    public ContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ContentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_content, parent, false), this);
    }

    @Override
    public void onBindViewHolder(@NonNull ContentViewHolder holder, int position) {
        // Kept at bind time for songTitle and openTagLink; a removal at 612 does not rebind the
        // shifted holders, so this value is not updated then.
        holder.position = position;
        bindContent(holder, contentList.get(position));
    }

    @Override
    public void onViewRecycled(@NonNull ContentViewHolder holder) {
        // A recycled holder drops its player, so the next onViewHolderVisible builds a fresh one
        // for whatever bean it then shows.
        releasePlayer(holder);
    }

    /** Shows one content on its page: creator, description, sound, counts and the action buttons. */
    public void bindContent(ContentViewHolder holder, ContentListBean bean) {
        // Compared by identity in onViewHolderVisible to skip rebinding, and in onLikeResult to
        // decide whether the views still show the liked content.
        holder.contentBean = bean;
        // The thumbnail covers the page until the player reports STATE_READY.
        holder.thumbnail.setVisibility(View.VISIBLE);
        Glide.with(holder.itemView).load(bean.getThumbnailURL()).into(holder.thumbnail);
        holder.userName.setText("@" + bean.getUserName());
        holder.musicTitle.setText(bean.getMusicTitle());
        // Hidden when the creator is already followed, has no user code, or is the signed-in user;
        // so the follow action is reachable only with a non-null creator code.
        holder.followText.setVisibility(bean.getIsFollowUser() == 1 || bean.getUserCode() == null
                || bean.getUserCode().equals(prefs.getUserCode()) ? View.GONE : View.VISIBLE);
        holder.commentCount.setText(bean.getCommentCount());
        holder.shareCount.setText(bean.getShareCount());
        showLikeState(holder, bean);
        holder.favourite.setSelected(bean.isSelected());
        holder.collectionStories.setVisibility(bean.getIsCollectionEnable() == 1 ? View.VISIBLE : View.GONE);
        // DESCRIPTION_LINES and the "more" text are handed to the layout listener, which fits the
        // text after the view is measured.
        setupExpandText(bean, holder, DESCRIPTION_LINES, context.getString(R.string.more_dot), true);

        // A new gesture listener is attached on each bind, tied to this holder and this adapter.
        holder.playerView.setOnTouchListener(new ContentGestureListener(holder, this, context));
        holder.like.setOnClickListener(v -> toggleLike(holder));
        holder.likeCount.setOnClickListener(v -> openLikers(bean));
        // Outside MainActivity the comment tap does nothing.
        holder.comment.setOnClickListener(v -> {
            if (context instanceof MainActivity) ((MainActivity) context).openCommentScreen(bean, "comment");
        });
        holder.share.setOnClickListener(v -> shareContent(holder, bean));
        holder.favourite.setOnClickListener(v -> toggleFavourite(holder));
        holder.followText.setOnClickListener(v -> followCreator(holder, bean));
        holder.userName.setOnClickListener(v -> {
            if (context instanceof MainActivity) {
                ((MainActivity) context).forwardContentToDiscover(bean);
                ((MainActivity) context).showDiscoverPage(screenName);
            }
        });
        holder.musicTitle.setOnClickListener(v -> openSound(bean));
    }

    private void showLikeState(ContentViewHolder holder, ContentListBean bean) {
        holder.like.setSelected(bean.getIsContentLike() == 1);
        holder.likeCount.setText(bean.getLikeCount());
    }

    /** The like button: sends the opposite of the current like status; the reply updates the count. */
    private void toggleLike(ContentViewHolder holder) {
        ContentListBean bean = holder.contentBean;
        // isLiking blocks a second request until onLikeStarted or onLikeResult clears it.
        if (bean == null || holder.isLiking) return;
        if (!prefs.isLoggedIn()) {
            if (context instanceof MainActivity) ((MainActivity) context).showLoginDialog(screenName);
            return;
        }
        // An already liked content sends status 0 (unlike); otherwise openContentDetail plays the
        // animation and sends status 1.
        if (bean.getIsContentLike() == 1) {
            sendLike(holder, bean, 0);
        } else {
            openContentDetail(holder, bean);
        }
    }

    /** Likes {@code bean} (double tap or the button) with the like animation. */
    public void openContentDetail(ContentViewHolder holder, ContentListBean bean) {
        holder.likeAnimation.playAnimation();
        sendLike(holder, bean, 1);
    }

    private void sendLike(ContentViewHolder holder, ContentListBean bean, int status) {
        // Offline, nothing is marked pending and the button stays tappable.
        if (!AppUtils.isNetworkAvailable(context)) {
            AppUtils.showToast(context, context.getString(R.string.please_check_internet_connection));
            return;
        }
        holder.isLiking = true;
        // The target bean is kept apart from contentBean, because the holder may be rebound before
        // the reply arrives and the reply must change the bean that was liked.
        holder.likedBean = bean;
        pendingRequests++;
        // The holder is passed as the callback, so its onLikeStarted or onLikeResult settles
        // isLiking and the pending count.
        ApiCallManager.getInstance(context).setContentLikeStatus(bean.getUserCode(), bean.get_id(), status, holder);
    }

    /** Adds the content to the user's favourites, or removes it when it is there. */
    private void toggleFavourite(ContentViewHolder holder) {
        ContentListBean bean = holder.contentBean;
        if (bean == null) return;
        if (!prefs.isLoggedIn()) {
            if (context instanceof MainActivity) ((MainActivity) context).showLoginDialog(screenName);
            return;
        }
        // The request is chosen from the button's state rather than the bean: a selected button
        // sends 0 (remove), an unselected one sends 1 (add).
        int status = holder.favourite.isSelected() ? 0 : 1;
        List<String> ids = new ArrayList<>();
        ids.add(bean.get_id());
        pendingRequests++;
        ApiCallManager.getInstance(context).updateContentFavourite(ids, status, new FavouriteContentCallback() {
            @Override
            public void onContentFavouriteToggled(AddRemoveContentFromFavouriteResponse response) {
                pendingRequests--;
                // The bean keeps the new state so a later rebind shows it; on error neither bean
                // nor button changes.
                bean.setSelected(status == 1);
                holder.favourite.setSelected(status == 1);
                AppUtils.showToast(context, response.getMessage());
            }

            @Override
            public void onContentFavouriteError(String errorMsg) {
                pendingRequests--;
                AppUtils.showToast(context, errorMsg);
            }
        });
    }

    /** The "Follow" label: follows the creator (follow/userFollowUnfollow); every item of theirs in the feed follows. */
    private void followCreator(ContentViewHolder holder, ContentListBean bean) {
        if (!prefs.isLoggedIn()) {
            if (context instanceof MainActivity) ((MainActivity) context).showLoginDialog(screenName);
            return;
        }
        // Status 1 asks to follow; there is no unfollow from this label.
        ApiCallManager.getInstance(context).followUser(prefs.getDeviceId(), bean.getUserCode(), 1, new ProgressCallback() {
            @Override
            public void onProgressChanged(int status) {
                if (fragment instanceof TrendingFragment) {
                    ((TrendingFragment) fragment).updateFollowStatus(bean.getUserCode(), status);
                } else if (fragment instanceof FollowingFragment) {
                    ((FollowingFragment) fragment).updateFollowStatus(bean.getUserCode(), status);
                }
                // Other items by the same creator are rebound through bindContent so their labels
                // reread the follow flag; the tapped item is skipped here and set directly below.
                for (int i = 0; i < contentList.size(); i++) {
                    if (contentList.get(i) != bean && bean.getUserCode().equalsIgnoreCase(contentList.get(i).getUserCode())) notifyItemChanged(i);
                }
                holder.followText.setVisibility(status == 1 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFinished() {
                // onFinished always shows the generic error toast.
                AppUtils.showToast(context, context.getString(R.string.some_thing_went_wrong));
            }
        });
    }

    /** The sound title: opens the sound's page (UseSoundActivity) for the content's audio. */
    private void openSound(ContentListBean bean) {
        if (!AppUtils.isNetworkAvailable(context)) {
            AppUtils.showToast(context, context.getString(R.string.please_check_internet_connection));
            return;
        }
        // Only the audio id is set on the model handed to the sound page.
        AudioVideoModel model = new AudioVideoModel();
        model.setStringAudioId(bean.getAudioId());
        Intent intent = new Intent(context, UseSoundActivity.class);
        intent.putExtra("audio_model", model);
        intent.putExtra("sourceScreen", screenName);
        context.startActivity(intent);
    }

    /** Opens the users who liked the content (content/contentLikeUserList) when it has likes. */
    private void openLikers(ContentListBean bean) {
        // A count of zero or less opens nothing.
        if (AppUtils.parseIntSafe(bean.getLikeCount()) <= 0) return;
        Intent intent = new Intent(context, LikedUserListActivity.class);
        intent.putExtra("liked_user_screen_type", "contentLike");
        intent.putExtra("likes_content_id", bean.get_id());
        intent.putExtra("likes_count", bean.getLikeCount());
        context.startActivity(intent);
    }

    /** Records the share (content/contentShare), counts it on the page, and offers the share sheet. */
    private void shareContent(ContentViewHolder holder, ContentListBean bean) {
        ApiCallManager.getInstance(context).shareContent(bean.getUserCode(), bean.get_id(), new ActionCallback2() {
            @Override
            public void onStart() {
                // The count goes up locally once the request starts, for example "7" becomes "8";
                // onFinish only logs and does not roll it back.
                bean.setShareCount(String.valueOf(AppUtils.parseIntSafe(bean.getShareCount()) + 1));
                holder.shareCount.setText(bean.getShareCount());
            }

            @Override
            public void onFinish() {
                Logger.debug(tag2, "share not recorded " + bean.get_id());
            }
        });
        // The share sheet opens right away, whatever happens to the share request, under the
        // fragment's child fragment manager.
        ShareContentBottomSheet.newInstance(bean, screenName).show(fragment.getChildFragmentManager(), "ShareContentBottomSheet");
    }

    /** Logs a like action with where it came from. */
    public void openTagLink(String action, String source, ContentListBean bean, ContentViewHolder holder) {
        Logger.debug(tag2, action + " " + source + " " + bean.get_id() + " at " + holder.position);
    }

    /** On resume the shown content is logged as seen again. */
    public void openContentDetail(ContentListBean bean) {
        Logger.debug(tag2, "content shown " + bean.get_id());
    }

    public void onContentResumed(ContentListBean bean) {
        openContentDetail(bean);
    }

    /** A like or favourite request is still waiting for its reply. */
    public boolean hasPendingUpdate2() {
        return pendingRequests > 0;
    }

    public boolean hasSelection() {
        return selectedPosition >= 0;
    }

    /** Selects {@code position}; returns whether the selection changed. */
    public boolean toggleSelection(int position, boolean keep) {
        // Trace: with 3 selected, toggleSelection(3, true) clears the selection to -1 and returns
        // false; toggleSelection(3, false) keeps 3; toggleSelection(5, either) selects 5 and
        // returns true.
        boolean changed = selectedPosition != position;
        selectedPosition = keep && !changed ? -1 : position;
        return changed;
    }

    // ---- playback -------------------------------------------------------------------------

    /** The page became the visible one: play its video from the cache; page 1 (the creator) gets its content. */
    public void onViewHolderVisible(ContentViewHolder holder, ContentListBean bean) {
        // A holder bound to a different bean is rebound before playback.
        if (holder.contentBean != bean) bindContent(holder, bean);
        if (context instanceof MainActivity) ((MainActivity) context).forwardContentToDiscover(bean);
        // The player is built once per visible span of the holder; later calls only resume it.
        // REPEAT_MODE_ONE loops the video, and the media source reads through the application's
        // cache data source factory.
        if (holder.player == null) {
            holder.player = new SimpleExoPlayer.Builder(context).build();
            holder.player.setRepeatMode(Player.REPEAT_MODE_ONE);
            holder.player.addListener(new Player.Listener() {
                @Override
                public void onPlaybackStateChanged(int state) {
                    if (state == Player.STATE_READY) holder.thumbnail.setVisibility(View.GONE);
                }
            });
            holder.playerView.setPlayer(holder.player);
            holder.player.setMediaSource(new ProgressiveMediaSource.Factory(WakauApplication.getInstance().buildCacheDataSourceFactory())
                    .createMediaSource(MediaItem.fromUri(Uri.parse(bean.getContentURL()))));
            // prepare starts loading; the thumbnail hides when the listener sees STATE_READY.
            holder.player.prepare();
        }
        holder.player.setPlayWhenReady(true);
        // Removing before posting leaves a single tracker run queued on the handler even when this
        // is called repeatedly.
        holder.progressHandler.removeCallbacks(holder.progressTracker);
        holder.progressHandler.post(holder.progressTracker);
        updateHolderState(holder);
    }

    public void initVideoPlayer(ContentViewHolder holder, ContentListBean bean) {
        onViewHolderVisible(holder, bean);
    }

    public void resumePlayer(ContentViewHolder holder, ContentListBean bean) {
        onViewHolderVisible(holder, bean);
    }

    /** The page left the screen: its player is released and the thumbnail shows again. */
    public void releasePlayer(ContentViewHolder holder) {
        // The tracker and hide timer stop first, so neither touches a player that is about to be
        // released.
        holder.progressHandler.removeCallbacks(holder.progressTracker);
        if (holder.hideTimer != null) holder.hideTimer.cancel();
        if (holder.player != null) {
            // The view is detached before release, and the field is nulled so the next
            // onViewHolderVisible builds a new player.
            holder.playerView.setPlayer(null);
            holder.player.release();
            holder.player = null;
        }
        holder.thumbnail.setVisibility(View.VISIBLE);
        // Clears the holder's playing, buffering and following flags.
        recycleViewHolder(holder);
    }

    public void detachViewHolder(ContentViewHolder holder) {
        releasePlayer(holder);
    }

    public void releasePlayer2(ContentViewHolder holder) {
        releasePlayer(holder);
    }

    public void stopVideoPlayer(ContentViewHolder holder) {
        releasePlayer(holder);
    }

    /** Clears the once-per-view flags so the next play counts a view again. */
    public void recycleViewHolder(ContentViewHolder holder) {
        holder.setPlaying(false);
        holder.setBuffering(false);
        holder.setFollowing(false);
    }

    public void setPlayerVisibility(boolean visible, ContentViewHolder holder) {
        // Pauses or resumes without releasing, so the position is kept; without a player this does
        // nothing.
        if (holder.player != null) holder.player.setPlayWhenReady(visible);
    }

    public void playerPause(boolean play, ContentViewHolder holder) {
        setPlayerVisibility(play, holder);
    }

    /** Called when the feed's current player is paused (pauseCurrentPlayer). */
    public void updateShareCount(ContentViewHolder holder) {
        setPlayerVisibility(false, holder);
    }

    /** A long press pauses, the next one (or its end) plays again. */
    public void togglePlayPause(ContentViewHolder holder) {
        // Flips play-when-ready on the current player; without a player nothing happens.
        if (holder.player != null) holder.player.setPlayWhenReady(!holder.player.getPlayWhenReady());
    }

    /** Restarts the timer that hides the controls while the video plays. */
    public void updateHolderState(ContentViewHolder holder) {
        // The old timer is cancelled first so only one timer counts down per holder.
        if (holder.hideTimer != null) holder.hideTimer.cancel();
        holder.hideTimer = new HideControlsTimer(holder, this, HIDE_CONTROLS_MS);
        holder.hideTimer.start();
    }

    public void refreshHolder(ContentViewHolder holder) {
        updateHolderState(holder);
    }

    /** Keeps the sound title scrolling (marquee) while it shows. */
    public void continueAutoScroll(ContentViewHolder holder) {
        // A TextView marquee scrolls only while the view is selected, so selection follows whether
        // the footer is visible.
        holder.musicTitle.setSelected(holder.footerLayout.getVisibility() == View.VISIBLE);
    }

    /** Shows or hides the controls footer. */
    public void onItemClicked(int visibility, View footer, ContentViewHolder holder) {
        footer.setVisibility(visibility);
    }

    /** For a collection, a double tap on a liked video starts the current story over. */
    public void resetStoryProgress(ContentViewHolder holder) {
        // Seeks the current player back to zero; without a player nothing happens.
        if (holder.player != null) holder.player.seekTo(0);
    }

    public void showStories(ContentViewHolder holder) {
        holder.collectionStories.setVisibility(View.VISIBLE);
        // Needs a bound holder, because the count is read from contentBean.
        holder.collectionStories.setStoriesCount(holder.contentBean.getCollectionContentCount());
    }

    public void updateStoryProgress(ContentListBean bean, long duration, ContentViewHolder holder) {
        // The sequence number is 1-based: 3 marks story index 2, and 0 or less is clamped to 0.
        holder.collectionStories.setCurrentStory(Math.max(0, bean.getContentSequenceNo() - 1));
    }

    /** The view was recorded: the shown count goes up by one. */
    public void onVideoBound(ContentViewHolder holder, ContentListBean bean) {
        bean.setVideoViewed(true);
    }

    /** Past half of the video. */
    public void handleProfileClick(ContentViewHolder holder, ContentListBean bean) {
        bean.setIs50PercentWatch(true);
    }

    public void updateCommentCount(ContentListBean bean, ContentViewHolder holder, PlayerCommentCountUpdateModel comment) {
        // Only an update whose content id matches, ignoring case, is applied; a bean without an id
        // takes none.
        if (bean.get_id() != null && bean.get_id().equalsIgnoreCase(comment.getContentId())) {
            bean.setCommentCount(comment.getCommentCount());
            bean.setIsAllowComment(comment.getIsAllowComment());
            holder.commentCount.setText(comment.getCommentCount());
        }
    }

    /** Long press on a page: asks whether the user is not interested; if so, tells the server
     * (report/notInterested) and takes the content out of the feed. */
    public void onContentLongPressed(ContentListBean bean, ContentViewHolder holder) {
        new AlertDialog.Builder(context).setMessage(R.string.not_interested_question)
                .setPositiveButton(R.string.not_interested, (dialog, which) ->
                        ApiCallManager.getInstance(context).markContentNotInterested(bean.get_id(), new NotInterestedCallback() {
                            @Override
                            public void onNotInterestedStarted() {
                                // onNotInterestedStarted shows the generic error toast and leaves
                                // the list alone.
                                AppUtils.showToast(context, context.getString(R.string.some_thing_went_wrong));
                            }

                            @Override
                            public void onNotInterestedResult(ContentNotInterestedResponse response) {
                                // Found by equals; if the content is already gone, nothing is
                                // removed or announced.
                                int index = contentList.indexOf(bean);
                                if (index < 0) return;
                                // The removal from the list comes before notifyItemRemoved so the
                                // announced index matches the list.
                                contentList.remove(index);
                                notifyItemRemoved(index);
                            }
                        }))
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    /** Saves the video with its watermark through VideoDownloadService. */
    public void downloadVideo(Context activity, ContentListBean bean) {
        if (!AppUtils.isNetworkAvailable(activity)) {
            AppUtils.showToast(activity, activity.getString(R.string.please_check_internet_connection));
            return;
        }
        Intent service = new Intent(activity, VideoDownloadService.class);
        service.putExtra("videoName", bean.getMusicTitle());
        service.putExtra("videoId", bean.get_id());
        service.putExtra("videoUrl", bean.getContentURL());
        service.putExtra("userName", bean.getUserName());
        // From Android O a background start needs startForegroundService, after which the service
        // must call startForeground within the system's limit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.startForegroundService(service);
        } else {
            activity.startService(service);
        }
    }

    public void onStoragePermissionGranted(Context activity, ContentListBean bean) {
        downloadVideo(activity, bean);
    }

    // ---- description ----------------------------------------------------------------------

    /** Fits the description to {@code lines} lines with {@code suffix} once it is laid out. */
    public void setupExpandText(ContentListBean bean, ContentViewHolder holder, int lines, String suffix, boolean expand) {
        // A null description is shown as empty text.
        String description = bean.getContentDescription() == null ? "" : bean.getContentDescription();
        // The full, untruncated description is kept as the view's tag while the listener fits the
        // visible text.
        holder.descriptionText.setTag(description);
        holder.descriptionText.setEnabled(true);
        holder.descriptionText.setText(description);
        holder.descriptionText.getViewTreeObserver().addOnGlobalLayoutListener(
                new DescriptionLayoutListener(holder, lines, expand, suffix, this, bean));
    }

    /** The description with its hashtags and its "more" suffix made tappable. */
    public SpannableStringBuilder buildSpannable(ContentListBean bean, Spanned text, ContentViewHolder holder, int lines, String suffix, boolean expand) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        String plain = builder.toString();
        // Trace for "#fun_day! ok": the scan starts at 0, takes letters, digits and '_' up to 8,
        // and spans 0 to 8 with the tag "fun_day". A lone '#' has end == i + 1 and gets no span,
        // and the next search starts after the '#'.
        for (int i = plain.indexOf('#'); i >= 0; i = plain.indexOf('#', i + 1)) {
            int end = i + 1;
            while (end < plain.length() && (Character.isLetterOrDigit(plain.charAt(end)) || plain.charAt(end) == '_')) end++;
            if (end > i + 1) {
                builder.setSpan(new HashTagClickListener(holder, builder, this, plain.substring(i + 1, end)), i, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // endsWith of an empty string is always true, hence the isEmpty check before spanning the
        // suffix.
        if (!suffix.isEmpty() && plain.endsWith(suffix)) {
            builder.setSpan(new DescriptionClickListener(expand, holder, this, bean, lines),
                    plain.length() - suffix.length(), plain.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /** One feed page. Also the callback of its like and view requests. */
    public static class ContentViewHolder extends RecyclerView.ViewHolder implements ContentLikeCallback2, PairActionCallback {
        private final ContentListAdapter adapter;
        public int position;
        public ContentListBean contentBean;
        public boolean isLiking;
        /**
         * The bean a like request was sent for; onLikeResult applies the reply to it rather than
         * to contentBean.
         */
        ContentListBean likedBean;
        public boolean isHidden;
        public final PlayerView playerView;
        public final ImageView thumbnail;
        public final View footerLayout;
        public final TextView userName;
        public final TextView descriptionText;
        public final TextView followText;
        public final TextView musicTitle;
        public final ImageView like;
        public final TextView likeCount;
        public final ImageView comment;
        public final TextView commentCount;
        public final ImageView share;
        public final TextView shareCount;
        public final ImageView favourite;
        public final LottieAnimationView likeAnimation;
        public final StoriesProgressViewWakau collectionStories;
        public final Handler handler = new Handler(Looper.getMainLooper());
        /**
         * Runs the progress tracker on the main thread; onViewHolderVisible and releasePlayer post
         * and remove it here.
         */
        public final Handler progressHandler = new Handler(Looper.getMainLooper());
        final PlaybackProgressTracker progressTracker;
        /**
         * Hides the footer through onItemClicked. It is built once, so the same instance can later
         * be removed from a handler by identity.
         */
        private final Runnable pendingRunnable;
        /**
         * Null whenever the page is not the visible one.
         */
        SimpleExoPlayer player;
        HideControlsTimer hideTimer;
        private boolean playing;
        private boolean buffering;
        private boolean following;

        ContentViewHolder(View itemView, ContentListAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            playerView = itemView.findViewById(R.id.feed_player_view);
            thumbnail = itemView.findViewById(R.id.feed_thumbnail);
            footerLayout = itemView.findViewById(R.id.feed_footer);
            userName = itemView.findViewById(R.id.feed_user_name);
            descriptionText = itemView.findViewById(R.id.feed_description);
            followText = itemView.findViewById(R.id.feed_follow);
            musicTitle = itemView.findViewById(R.id.feed_music_title);
            like = itemView.findViewById(R.id.feed_like);
            likeCount = itemView.findViewById(R.id.feed_like_count);
            comment = itemView.findViewById(R.id.feed_comment);
            commentCount = itemView.findViewById(R.id.feed_comment_count);
            share = itemView.findViewById(R.id.feed_share);
            shareCount = itemView.findViewById(R.id.feed_share_count);
            favourite = itemView.findViewById(R.id.feed_favourite);
            likeAnimation = itemView.findViewById(R.id.feed_like_animation);
            collectionStories = itemView.findViewById(R.id.feed_stories);
            // Listens to the like animation for its start and end.
            likeAnimation.addAnimatorListener(new AnimatorVisibilityListener(this));
            progressTracker = new PlaybackProgressTracker(this, adapter);
            pendingRunnable = () -> adapter.onItemClicked(View.GONE, footerLayout, this);
        }

        public ContentListBean getContentBean() {
            return contentBean;
        }

        public Runnable getPendingRunnable() {
            return pendingRunnable;
        }

        public Player getPlayerController() {
            return player;
        }

        public ImageView getThumbnail() {
            return thumbnail;
        }

        /** The page's position in the feed. */
        public int songTitle() {
            return position;
        }

        public boolean isPlaying() {
            return playing;
        }

        public void setPlaying(boolean playing) {
            this.playing = playing;
        }

        public boolean isBuffering() {
            return buffering;
        }

        public void setBuffering(boolean buffering) {
            this.buffering = buffering;
        }

        public boolean isFollowing() {
            return following;
        }

        public void setFollowing(boolean following) {
            this.following = following;
        }

        /** The like request failed: nothing changes. */
        @Override
        public void onLikeStarted() {
            // Clears the guard and the pending count; the bean, the count and the button are left
            // unchanged.
            isLiking = false;
            adapter.pendingRequests--;
        }

        /** The server took the like ({@code status} 1) or unlike (0): the count and the button follow. */
        @Override
        public void onLikeResult(ContentLikeUnlikeResponse response, int status) {
            isLiking = false;
            adapter.pendingRequests--;
            ContentListBean bean = likedBean;
            // A reply whose code is not 200, or one without a target bean, changes nothing.
            if (response.getCode() != 200 || bean == null) return;
            int count = AppUtils.parseIntSafe(bean.getLikeCount());
            // The count moves only when the status actually changes, so a repeated reply does not
            // count twice: "12" unliked plus status 1 gives "13" liked, and unliking at "0" stays
            // at 0 through max.
            if (bean.getIsContentLike() != status) {
                bean.setLikeCount(String.valueOf(Math.max(0, count + (status == 1 ? 1 : -1))));
                bean.setIsContentLike(status);
            }
            // The views are redrawn only if the holder still shows the content that was liked.
            if (bean == contentBean) adapter.showLikeState(this, contentBean);
        }

        /** The view was recorded. */
        @Override
        public void onFirstAction() {
            Logger.debug(adapter.tag2, "view recorded " + (contentBean == null ? "" : contentBean.get_id()));
        }

        @Override
        public void onSecondAction() {
            // onSecondAction clears the buffering flag.
            setBuffering(false);
        }
    }
}
