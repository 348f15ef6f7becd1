/*
 * Turns a mixed list of TemplateListBean, PropList and Asset items into RecyclerView cards, each
 * with a thumbnail, a looping video preview, a photo-count label and a favourite toggle. Each bind
 * builds a paused ExoPlayer for its holder. Public methods such as startVideoPlayer,
 * setPlaybackState, togglePlayPause and onViewHolderVisible/Hidden then drive playback, and detach
 * and recycle release the player. The visibility of playPauseButton doubles as the play state:
 * GONE means playing or about to play, and VISIBLE means paused. Favourite taps go to
 * ApiCallManager for templates or CameraApiManager for assets and update the item's isFavourite
 * flag, the icon and the matching entry in ContentCache's pinned list.
 */
package app.adapters

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.audio.AudioSink
import com.bumptech.glide.Glide
import com.jet.wakau.R
import com.tooltip.Tooltip
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import app.util.AppUtils
import app.util.Logger
import `in`.weldalix.vi_tok.activity.TemplateListCarouselActivity
import `in`.weldalix.vi_tok.application.ApiCallManager
import `in`.weldalix.vi_tok.application.ContentCache
import `in`.weldalix.vi_tok.application.WakauApplication
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Asset
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.PropList
import `in`.weldalix.vi_tok.model.apimodel.ContentListBean
import `in`.weldalix.vi_tok.model.apimodel.response.TemplateListBean
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import api.CameraApiManager
import app.analytics.TemplateEventLogger
import app.asset.MediaTimelineUtils
import app.callback.IndexCallback
import app.callback.TemplateCallback
import app.callbacks.StringPairCallback
import app.databinding.TemplateCarouselListItemBinding
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout

/**
 * context may be null, and most methods then skip work or throw inside a try block that only logs.
 * Several paths cast context to TemplateListCarouselActivity, so those features work only when the
 * adapter lives in that activity.
 */
class TemplateCarouselListAdapter(
    private val context: Context?,
    private val templateListListener: TemplateCallback, val enabled: Boolean,
) : RecyclerView.Adapter<TemplateCarouselListAdapter.TemplateListViewHolder>() {
    /**
     * Read for the language-selected gate on favourites, for the device id sent with events and
     * for the one-time tooltip flag.
     */
    private val prefs: Prefs
    private var tooltip: Tooltip? = null
    /**
     * Set the first time the tooltip is offered, so later setPlaybackState calls on this adapter
     * skip the prefs check.
     */
    private var tooltipShown = false
    private var toolTipTimer: CountDownTimer? = null

    /**
     * Sent unchanged as the album tag in openPhotoAlbum's event, and empty until a caller sets it.
     */
    var albumTag: String = ""

    companion object {
        private const val TAG: String = "TemplateCarouselListAdapter"
    }

    init {
        prefs = Prefs(context)
    }

    // usage and content type for movie playback
    private val audioAttributes = AudioAttributes.Builder()
        .setUsage(C.USAGE_MEDIA)
        .setContentType(C.CONTENT_TYPE_MOVIE)
        .build()

    /**
     * TemplateListBean, PropList and Asset entries sit side by side here. Bind, click and player
     * code branch on the runtime type, and an item of any other type gets no thumbnail, video
     * source, label or icon.
     */
    val items: MutableList<Any> = ArrayList()

    /**
     * Asks the server to set the template's favourite flag to isFavourite, where 1 adds and 0
     * removes. The reply comes through IndexCallback.onPositionSelected, and its position argument
     * carries the resulting flag, not a list index.
     */
    private fun sendFavouriteRequest(
        bean: TemplateListBean,
        holder: TemplateListViewHolder,
        isFavourite: Int,
    ) {
        try {
            ApiCallManager.getInstance(context)
                .updateTemplateFavourite(isFavourite, bean.templateId, object : IndexCallback {
                    override fun onPositionSelected(position: Int) {
                        try {
                            // Stored before the icon update, because updateFavouriteIcon reads
                            // bean.isFavourite to pick the drawable.
                            bean.isFavourite = position
                            var message: String?
                            var favTemplate: String
                            updateFavouriteIcon(bean, holder)
                            // Only a result of 1 counts as added. Any other value, such as 0, is
                            // reported as Remove.
                            if (position == 1) {
                                favTemplate = "Add"
                                message =
                                    context?.resources?.getString(R.string.added_to_fav)
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                            } else {
                                message =
                                    context?.resources?.getString(R.string.removed_from_fav)
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                                favTemplate = "Remove"
                            }

                            var isPremium = ""
                            // isPremiumTemplate 1 gives "Premium" and every other value gives
                            // "Free". The same label goes to both analytics calls below.
                            isPremium = if (bean.isPremiumTemplate == 1) {
                                "Premium"
                            } else {
                                "Free"
                            }

                            // context!! throws when context is null. The outer catch then logs it
                            // after the flag, icon and toast are already done, and the second
                            // analytics call is skipped.
                            TemplateEventLogger.trackTemplateAddedToFavourite(
                                context!!,
                                TemplateListCarouselActivity.getTag(),
                                prefs.getDeviceId(),
                                bean.categoryName,
                                bean.pictureCount,
                                bean.templateId,
                                bean.templateTag,
                                isPremium,
                                bean.videoPlayed,
                                favTemplate
                            )

                            // Wrapped on its own so a failure in this event is logged separately.
                            // By this point the favourite state and the first event are already
                            // done.
                            try {
                                AppUtils.sendAnalyticsEvent(
                                    context,
                                    "Interaction",
                                    bean.categoryName,
                                    bean.pictureCount,
                                    bean.templateId,
                                    TemplateListCarouselActivity.getScreenName(),
                                    bean.templateTag,
                                    isPremium,
                                    "",
                                    "",
                                    "",
                                    favTemplate,
                                    bean.videoPlayed,
                                    "add_to_fav_template",
                                    "",
                                    "",
                                    "131"
                                )
                            } catch (e: Exception) {
                                Logger.error(TAG, e)
                            }

                        } catch (e: Exception) {
                            Logger.error(TAG, e)
                        }
                    }

                    override fun onMessageReceived(message: String) {
                        //Ignore message
                    }
                })
        } catch (e: Exception) {
            // Only exceptions thrown while issuing the request land here, because failures inside
            // the callback are caught there.
            Logger.error(TAG, e)
        }
    }

    /**
     * Builds a fresh player for the item and attaches the preview source chosen by the item's
     * type. It also binds the player to playerView, leaves it paused at 0 and installs a listener
     * that swaps thumbnail and video by playback state and loops the preview at its end.
     */
    private fun setupVideoPlayer(
        any: Any,
        holder: TemplateListViewHolder
    ) {
        try {
            // A player the holder still owns from an earlier bind is released first. Without a
            // context the player stays null and the next !! throws. That is caught below, so no
            // source or listener is attached. startVideoPlayer checks context before calling this.
            releasePlayer(holder)
            holder.player =
                if (context != null) SimpleExoPlayer.Builder(context)
                    .build() else null
            // Passing true lets ExoPlayer handle audio focus for these media and movie attributes.
            holder.player!!.setAudioAttributes(audioAttributes, true)
            // An item of another type gets no source, but its player is still attached, paused and
            // given the listener.
            if (any is TemplateListBean) {
                val uri = Uri.parse(any.templateVideoUrl)
                val mediaSource = ProgressiveMediaSource.Factory(
                    WakauApplication.getInstance().buildCacheDataSourceFactory()
                )
                    .createMediaSource(MediaItem.fromUri(uri))
                holder.player!!.prepare(mediaSource)
            } else if (any is PropList) {
                // PropList previews come from its assetDetail, which must be non-null here.
                val uri = Uri.parse(any.assetDetail!!.previewVideoUrl)
                val mediaSource = ProgressiveMediaSource.Factory(
                    WakauApplication.getInstance().buildCacheDataSourceFactory()
                )
                    .createMediaSource(MediaItem.fromUri(uri))
                holder.player!!.prepare(mediaSource)
            } else if (any is Asset) {
                val uri = Uri.parse(any.previewVideoUrl)
                val mediaSource = ProgressiveMediaSource.Factory(
                    WakauApplication.getInstance().buildCacheDataSourceFactory()
                )
                    .createMediaSource(MediaItem.fromUri(uri))
                holder.player!!.prepare(mediaSource)
            }
            // Once attached, the view shows this player's frames, and the thumbnail sits on top of
            // them until READY hides it.
            holder.binding.playerView.player = holder.player
            // Setup leaves the player at 0 without calling setPlayWhenReady(true). startVideoPlayer calls setPlayWhenReady(true)
            // right after, but a bind leaves it as is until startVideoPlayer or setPlaybackState
            // runs.
            holder.player!!.seekTo(0L)
            holder.player!!.setPlayWhenReady(false)
            // RESIZE_MODE_ZOOM keeps the aspect ratio and crops the video so it fills the view.
            holder.binding.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            holder.player!!.addListener(object : Player.EventListener {

                // Errors whose text matches either phrase make the activity recycle its holders,
                // and other errors release only this holder's player. Either way startVideoPlayer
                // then runs again for the same item.
                override fun onPlayerError(error: ExoPlaybackException) {
                    Logger.debug(TAG, "initVideoPlayer onPlayerError: $error")
                    try {
                        Logger.debug(TAG, "startVideoPlayer onPlayerError: $error")
                        // The cast below throws unless context is TemplateListCarouselActivity.
                        // The catch then logs it, and startVideoPlayer is skipped.
                        if (error.toString()
                                .contains("Decoder init failed") || error.toString()
                                .contains("ExoPlaybackException")
                        ) {
                            (context as TemplateListCarouselActivity).recycleHolders()
                        } else {
                            // After the release the holder's player is null, so the
                            // startVideoPlayer call below takes its setup branch and builds a new
                            // player.
                            releasePlayer(holder)
                        }
                        startVideoPlayer(holder, any)
                        Logger.debug(TAG, "Start video player onPlayerError")
                    } catch (e: Exception) {
                        Logger.error(TAG, e)
                    }
                }

                override fun onLoadingChanged(value: Boolean) {
                }

                override fun onTimelineChanged(timeline: Timeline, reason: Int) {
                }

                // Only logs the two adapter positions and changes no state.
                override fun onIsPlayingChanged(isPlaying: Boolean) {
                    Logger.debug(
                        TAG,
                        "onIsPlayingChanged p1 " + holder.bindingAdapterPosition + " p2 " + holder.absoluteAdapterPosition
                    )
                }

                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    when (playbackState) {
                        // buffering
                        Player.STATE_BUFFERING -> {
                            try {
                                playbackState.toString()
                                // Buffering brings the thumbnail back over the video until the
                                // next READY.
                                holder.binding.videoPreviewThumbnail.visibility = View.VISIBLE
                            } catch (exe: Exception) {
                                Logger.error(TAG, exe)
                            }
                        }

                        // ready
                        Player.STATE_READY -> {
                            try {
                                playbackState.toString()
                                // READY hides the thumbnail and reveals the playerView below it.
                                // Besides this, only startVideoPlayer's resume branch hides the
                                // thumbnail.
                                holder.binding.videoPreviewThumbnail.visibility = View.GONE
                            } catch (exe: Exception) {
                                Logger.error(TAG, exe)
                            }
                        }

                        // ended: loop the preview
                        Player.STATE_ENDED -> {
                            playbackState.toString()
                            try {
                                // Seeking to 0 and setting playWhenReady restarts the same
                                // preview, so it loops without a repeat mode.
                                holder.player!!.seekTo(0L)
                                holder.player!!.setPlayWhenReady(true)

                                if (any is TemplateListBean) {
                                    // This flag becomes the videoPlayed value in the favourite
                                    // analytics sent by sendFavouriteRequest.
                                    any.videoPlayed = "Yes"
                                }

                            } catch (exe: Exception) {
                                Logger.error(TAG, exe)
                            }
                        }

                        Player.STATE_IDLE -> playbackState.toString()
                    }
                }


            })
        } catch (e: Exception) {
            // A throw here, including the null player when context is missing, leaves the holder
            // with whatever was built before it.
            Logger.error(TAG, e)
        }
    }

    /**
     * For each of the three item types, picks ic_remove_temp when isFavourite is 1 and
     * ic_add_to_fav_temp otherwise. With a null context the drawable is null, so the icon is
     * cleared.
     */
    private fun updateFavouriteIcon(
        any: Any,
        holder: TemplateListViewHolder,
    ) {
        var favouriteDrawable: Drawable? = null
        try {

            if (any is TemplateListBean) {
                favouriteDrawable = if (any.isFavourite == 1) {
                    context?.resources?.getDrawable(R.drawable.ic_remove_temp)
                } else {
                    context?.resources?.getDrawable(R.drawable.ic_add_to_fav_temp)
                }
                holder.binding.favouriteImage.setImageDrawable(favouriteDrawable)
            } else if (any is Asset) {
                favouriteDrawable = if (any.isFavourite == 1) {
                    context?.resources?.getDrawable(R.drawable.ic_remove_temp)
                } else {
                    context?.resources?.getDrawable(R.drawable.ic_add_to_fav_temp)
                }
                holder.binding.favouriteImage.setImageDrawable(favouriteDrawable)
            } else if (any is PropList) {
                favouriteDrawable = if (any.isFavourite == 1) {
                    context?.resources?.getDrawable(R.drawable.ic_remove_temp)
                } else {
                    context?.resources?.getDrawable(R.drawable.ic_add_to_fav_temp)
                }
                holder.binding.favouriteImage.setImageDrawable(favouriteDrawable)
            }
            // The pinned entry that equals this item is replaced by this instance, so the cache
            // holds the object whose flag was just changed. With a null list or no match (index
            // -1), nothing is written.
            val pinnedList = ContentCache.getInstance().pinnedList
            if (pinnedList != null) {
                val pinnedIndex = pinnedList.indexOfFirst {
                    it == any
                }
                if (pinnedIndex >= 0) {
                    ContentCache.getInstance().pinnedList[pinnedIndex] = any
                }
            }
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }

    /**
     * Anchors a cancelable tooltip on addToFavouriteLayout that also closes when tapped. The
     * builder settings are the same whatever the holder's position.
     */
    private fun showTooltip(context: Context, holder: TemplateListViewHolder) {
        try {
            Logger.debug(TAG, "showTooltip")
            tooltip = if (holder.bindingAdapterPosition == 0) {
                Tooltip.Builder(holder.binding.addToFavouriteLayout)
                    .setText(context.getString(R.string.add_to_favourite))
                    .setCancelable(true)
                    .setDismissOnClick(true)
                    .setTextSize(R.dimen.sp12)
                    .setBackgroundColor(context.resources.getColor(R.color.highlighted_text_color))
                    .setCornerRadius(R.dimen.dp5)
                    .setTextColor(context.resources.getColor(R.color.white))
                    .show()
            } else {
                Tooltip.Builder(holder.binding.addToFavouriteLayout)
                    .setText(context.getString(R.string.add_to_favourite))
                    .setCancelable(true)
                    .setDismissOnClick(true)
                    .setTextSize(R.dimen.sp12)
                    .setBackgroundColor(context.resources.getColor(R.color.highlighted_text_color))
                    .setCornerRadius(R.dimen.dp5)
                    .setTextColor(context.resources.getColor(R.color.white))
                    .show()
            }
            // The tooltip gets 3000 ms. Ticks every 1000 ms only log, and onFinish calls
            // tooltip?.dismiss(). cancelTooltipTimer stops the countdown early, and then dismiss() is never
            // called by it.
            toolTipTimer = object : CountDownTimer(3000L, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    Logger.debug(TAG, "CountDownTimer onTick: $millisUntilFinished")
                }

                override fun onFinish() {
                    Logger.debug(TAG, "CountDownTimer onFinish")
                    tooltip?.dismiss()
                }
            }.start()
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }


    override fun onBindViewHolder(holder: TemplateListViewHolder, position: Int) {
        bindItem(holder, position)
    }

    override fun onViewAttachedToWindow(holder: TemplateListViewHolder) {
        onViewAttachedImpl(holder)
    }

    /**
     * Detach and recycle both end in stopVideoPlayer, so a holder that is off screen or being
     * reused keeps no player.
     */
    override fun onViewDetachedFromWindow(holder: TemplateListViewHolder) {
        onViewDetachedImpl(holder)
    }

    override fun onViewRecycled(holder: TemplateListViewHolder) {
        onViewRecycledImpl(holder)
    }

    fun cancelTooltipTimer() {
        try {
            toolTipTimer?.cancel()
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }

    /**
     * Stops the player with a reset, releases it and clears the field, but leaves the thumbnail
     * and play button as they are, unlike stopVideoPlayer. setupVideoPlayer and onPlayerError rely
     * on it.
     */
    fun releasePlayer(templateListViewHolder: TemplateListViewHolder) {
        try {
            if (templateListViewHolder.player != null) {
                templateListViewHolder.player!!.stop(true)
                templateListViewHolder.player!!.release()
                templateListViewHolder.player = null
            }
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }

    /**
     * Exceptions from bindData are logged here, including an out-of-range position read before
     * bindData's own try, so a bad bind never reaches RecyclerView.
     */
    fun bindItem(viewHolder: TemplateListViewHolder, position: Int) {
        try {
            viewHolder.bindData(position)
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): TemplateListViewHolder {
        // attachToParent is false because RecyclerView adds the item view itself.
        val inflater = LayoutInflater.from(parent.context)
        val binding: TemplateCarouselListItemBinding =
            TemplateCarouselListItemBinding.inflate(inflater, parent, false)
        return TemplateListViewHolder(binding)
    }


    fun onViewAttachedImpl(holder: TemplateListViewHolder) {
        // Only logs, so attaching a view starts no playback.
        super.onViewAttachedToWindow(holder)
        Logger.debug(TAG, "onViewAttachedToWindow")
    }

    /**
     * Releasing on detach means only attached holders keep live players. The next start rebuilds
     * the player from the item.
     */
    fun onViewDetachedImpl(holder: TemplateListViewHolder) {
        super.onViewDetachedFromWindow(holder)
        Logger.debug(TAG, "onViewDetachedFromWindow")
        try {
            stopVideoPlayer(holder)
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }

    /**
     * A recycled holder is rebound to another item, so its player is released here.
     * setupVideoPlayer also releases before it builds.
     */
    fun onViewRecycledImpl(holder: TemplateListViewHolder) {
        super.onViewRecycled(holder)
        Logger.debug(TAG, "onViewRecycled")
        try {
            stopVideoPlayer(holder)
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }

    /**
     * Stops and releases the player, then hides playerView so only the thumbnail area remains.
     */
    fun onViewHolderHidden(templateListViewHolder: TemplateListViewHolder) {
        try {
            stopVideoPlayer(templateListViewHolder)
            templateListViewHolder.binding.playerView.visibility = View.GONE
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }


    /**
     * Starts or resumes playback for the item, shows playerView and refreshes the favourite icon,
     * which also syncs ContentCache's pinned entry.
     */
    fun onViewHolderVisible(templateListViewHolder: TemplateListViewHolder, templateListBean: Any) {
        try {
            startVideoPlayer(templateListViewHolder, templateListBean)
            Logger.debug(TAG, "Start video player onViewHolderVisible")
            templateListViewHolder.binding.playerView.visibility = View.VISIBLE
            updateFavouriteIcon(templateListBean, templateListViewHolder)
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }


    /**
     * true always plays. false pauses only when the button is GONE, that is, while the holder
     * counts as playing, so a repeated pause is ignored. With no player, a play request rebuilds
     * from currentItem and a pause does nothing. Example: player present, button GONE, false →
     * button shown and playback paused.
     */
    fun setPlaybackState(playbackState: Boolean, templateListViewHolder: TemplateListViewHolder) {
        try {
            if (templateListViewHolder.player != null && templateListViewHolder.binding.playPauseButton.visibility == View.GONE && !playbackState) {
                templateListViewHolder.binding.playPauseButton.visibility = View.VISIBLE
                templateListViewHolder.player!!.setPlayWhenReady(false)
            } else if (templateListViewHolder.player != null && playbackState) {
                templateListViewHolder.binding.playPauseButton.visibility = View.GONE
                templateListViewHolder.player!!.setPlayWhenReady(true)
            } else if (templateListViewHolder.player == null && playbackState) {
                templateListViewHolder.currentItem?.let {
                    startVideoPlayer(templateListViewHolder, it)
                    Logger.debug(TAG, "Start video player playpause")
                }
            }
            // The tooltip appears at most once: tooltipShown guards this adapter and the saved
            // flag guards later sessions. The flag is saved even when context is null and nothing
            // was shown.
            if (!tooltipShown) {
                if (!prefs.isFirstTimeTutorial) {
                    tooltipShown = true
                    if (context != null) {
                        showTooltip(context, templateListViewHolder)
                    }
                    prefs.setFirstTimeTutorial(true)
                }
            }
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }


    fun togglePlayPause(templateListViewHolder: TemplateListViewHolder) {
        try {
            Logger.debug(TAG, "pausePlay")
            // Same rule as setPlaybackState: a GONE button means playing, so it is shown and
            // setPlayWhenReady(false) is called. Otherwise the button is hidden and setPlayWhenReady(true) is called. With no
            // player nothing happens.
            if (templateListViewHolder.player != null && templateListViewHolder.binding.playPauseButton.visibility == View.GONE) {
                templateListViewHolder.binding.playPauseButton.visibility = View.VISIBLE
                templateListViewHolder.player!!.setPlayWhenReady(false)
            } else if (templateListViewHolder.player != null) {
                templateListViewHolder.binding.playPauseButton.visibility = View.GONE
                templateListViewHolder.player!!.setPlayWhenReady(true)
            }
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }

    /**
     * Only records an asset added-to-favourite event. photoCount is the album's replace maximum, and albumTag
     * is sent as the caller set it.
     */
    fun openPhotoAlbum(asset: Asset, context: Context) {
        try {
            var id = asset._id
            var name: String? = asset.name
            // photoCount is null when getInfo() returns null, and the event is still sent.
            var photoCount: String? = asset.getInfo()?.photosAlbumReplaceMax
            TemplateEventLogger.trackAssetAddedToFav(
                context,
                prefs.getDeviceId(),
                albumTag,
                "Photo Album",
                id,
                name,
                photoCount,
                ""
            )

        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }

    /**
     * items.size is never negative, so this always returns items.size.
     */
    override fun getItemCount(): Int {
        return if (items.size > 0) items.size else 0
    }

    /**
     * Drops every current item and asks for a full rebind. A null argument fails the cast after
     * clear(), so the list is left empty and no notify is sent. The cast does not check element
     * types.
     */
    fun replaceItems(categoryItemList: List<*>?) {
        try {
            items.clear()
            items.addAll(categoryItemList as List<Any>)
            notifyDataSetChanged()
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }

    /**
     * There are three cases. With no player, it builds one through setupVideoPlayer and then
     * plays. A player in STATE_IDLE is torn down and the method calls itself, which then takes the
     * first case. Any other state resumes and hides the thumbnail. A null context skips
     * everything.
     */
    fun startVideoPlayer(templateListViewHolder: TemplateListViewHolder, templateListBean: Any) {
        try {
            if (context != null) {
                if (templateListViewHolder.player == null) {
                    setupVideoPlayer(templateListBean, templateListViewHolder)
                    // setupVideoPlayer leaves playWhenReady false, and this turns it on. If setup
                    // built no player, the !! throws into the outer catch.
                    templateListViewHolder.player!!.setPlayWhenReady(true)
                } else {
                    try {
                        // idle player: rebuild it
                        if (templateListViewHolder.player!!.playbackState == Player.STATE_IDLE) {
                            resetPlayer(templateListViewHolder)
                            startVideoPlayer(templateListViewHolder, templateListBean)
                            Logger.debug(TAG, "Start video player onPlayerError")
                            // The thumbnail covers the new player until it reports STATE_READY.
                            templateListViewHolder.binding.videoPreviewThumbnail.visibility = View.VISIBLE
                        } else {
                            // Resuming hides the thumbnail at once, without waiting for a READY
                            // callback.
                            templateListViewHolder.player!!.setPlayWhenReady(true)
                            templateListViewHolder.binding.videoPreviewThumbnail.visibility =
                                View.GONE
                        }
                    } catch (e: Exception) {
                        Logger.error(TAG, e)
                    }
                }
            }
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }

    /**
     * Releases the player and restores the idle look, with the play button hidden and the
     * thumbnail shown, until playback resumes.
     */
    fun stopVideoPlayer(templateListViewHolder: TemplateListViewHolder) {
        try {
            if (templateListViewHolder.player != null) {
                Logger.debug(TAG, "stopVideoPlayer")
                templateListViewHolder.player!!.stop(true)
                templateListViewHolder.player!!.release()
                templateListViewHolder.player = null
                if (templateListViewHolder.binding.playPauseButton.visibility == View.VISIBLE) {
                    templateListViewHolder.binding.playPauseButton.visibility = View.GONE
                }
                templateListViewHolder.binding.videoPreviewThumbnail.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }


    /**
     * Appends after the current end and notifies only that range. For example, 10 existing items
     * plus 5 new ones are inserted at positions 10 to 14. A null argument fails the cast before
     * anything is added.
     */
    fun appendItems(categoryItemList: List<*>?) {
        try {
            val startPosition = items.size
            items.addAll(categoryItemList as List<Any>)

            notifyItemRangeInserted(startPosition, categoryItemList.size)

        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }


    /**
     * Same teardown as stopVideoPlayer. startVideoPlayer uses it before rebuilding a player in
     * STATE_IDLE.
     */
    private fun resetPlayer(holder: TemplateListViewHolder) {
        try {
            if (holder.player != null) {
                holder.player!!.stop(true)
                holder.player!!.release()
                holder.player = null
                if (holder.binding.playPauseButton.visibility == View.VISIBLE) {
                    holder.binding.playPauseButton.visibility = View.GONE
                }
                holder.binding.videoPreviewThumbnail.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }

    /**
     * An inner class, so it reads the adapter's items, context and prefs directly. It owns the
     * player for its row, and it is passed to CameraApiManager as the StringPairCallback that
     * receives the favourite result.
     */
    inner class TemplateListViewHolder(val binding: TemplateCarouselListItemBinding) :
        RecyclerView.ViewHolder(
            binding.root
        ), StringPairCallback {


        /**
         * Null whenever no preview is loaded, and every playback method checks it before use.
         */
        var player: SimpleExoPlayer? = null
        /**
         * The item from the last bind, which setPlaybackState uses to rebuild a player after it
         * was released.
         */
        var currentItem: Any? = null

        private fun onPlayPauseClick(
            adapter: TemplateCarouselListAdapter,
            holder: TemplateListViewHolder,
            v: View
        ) {
            adapter.togglePlayPause(holder)
        }

        /**
         * A TemplateListBean needs network and then flips isFavourite (1 → 0, anything else → 1),
         * and a blank templateId sends nothing. All three types need prefs.isLanguageSelected;
         * without it the activity's login sheet is shown.
         */
        private fun onFavouriteButtonClick(
            templateListBean: Any,
            adapter: TemplateCarouselListAdapter,
            holder: TemplateListViewHolder,
            v: View
        ) {
            if (templateListBean is TemplateListBean) {
                if (!AppUtils.isNetworkAvailable(adapter.context)
                ) {
                    AppUtils.showToast(
                        adapter.context,
                        adapter.context?.getString(R.string.internet_not_detected)
                    )
                    return
                }
                if (adapter.prefs.isLanguageSelected) {
                    val bean = templateListBean
                    if (bean.templateId.isNotEmpty()) {
                        if (bean.isFavourite == 1) {
                            adapter.sendFavouriteRequest(
                                bean,
                                holder,
                                0
                            )
                        } else {
                            adapter.sendFavouriteRequest(
                                bean,
                                holder,
                                1
                            )
                        }
                    }
                } else {
                    (adapter.context as TemplateListCarouselActivity).showLoginSheet()
                }
            }else if (templateListBean is Asset) {
                // Asset and PropList skip the network check. The action is "remove" when
                // isFavourite is non-zero and "add" otherwise, and this holder is passed in to
                // receive onResult. The event is logged right after sending, before any result
                // arrives.
                if (!adapter.prefs.isLanguageSelected) {
                    (adapter.context as TemplateListCarouselActivity).showLoginSheet()
                    return
                } else {
                    if (adapter.prefs.isLanguageSelected) {
                        CameraApiManager.obtain(adapter.context!!)
                            .addRemoveFavEffect(
                                if (templateListBean.isFavourite != 0) "remove" else "add",
                                "photoAlbum",
                                (if (!templateListBean._id!!.isEmpty()) templateListBean._id else templateListBean._id)!!,
                                "9:16",
                                0,
                                holder
                            )
                        adapter.openPhotoAlbum(templateListBean, adapter.context!!)
                    }
                }
            }else if (templateListBean is PropList) {
                if (!adapter.prefs.isLanguageSelected) {
                    (adapter.context as TemplateListCarouselActivity).showLoginSheet()
                    return
                } else {
                    if (adapter.prefs.isLanguageSelected) {
                        // PropList sends assetId and logs its assetDetail, so both must be
                        // non-null.
                        CameraApiManager.obtain(adapter.context!!)
                            .addRemoveFavEffect(
                                if (templateListBean.isFavourite != 0) "remove" else "add",
                                "photoAlbum",
                                templateListBean.assetId!!,
                                "9:16",
                                0,
                                holder
                            )
                        adapter.openPhotoAlbum(templateListBean.assetDetail!!, adapter.context!!)
                    }
                }
            }
        }

        /**
         * Acts only for a TemplateListBean inside TemplateListCarouselActivity, and the smart cast
         * on adapter.context allows the shareContent call. The bean carries the category id and
         * name, the templateId in audioId and the saved thumbnail image in profilePhoto.
         */
        private fun onTemplateClick(
            item: Any,
            adapter: TemplateCarouselListAdapter,
            holder: TemplateListViewHolder,
            v: View
        ) {
            if (item is TemplateListBean && adapter.context is TemplateListCarouselActivity) {
                val contentListBean = ContentListBean()
                contentListBean._id = (item.categoryId)
                contentListBean.name =
                    (item.categoryName)
                contentListBean.audioId = (item.templateId)
                // The thumbnail view is rendered into its drawing cache to get a bitmap of what it
                // shows, which saveTemplateImage then stores.
                holder.binding.videoPreviewThumbnail.isDrawingCacheEnabled = true
                holder.binding.videoPreviewThumbnail.buildDrawingCache()
                val bitmap: Bitmap = holder.binding.videoPreviewThumbnail.drawingCache
                contentListBean.profilePhoto =
                    MediaTimelineUtils.saveTemplateImage(bitmap, adapter.context)
                adapter.context.shareContent(
                    contentListBean,
                    "TemplateCarouselActivity"
                )
            }
        }

        fun bindData(position: Int) {
            // Read outside the try, so an out-of-range position throws to bindItem's catch.
            var item = items[position]
            try {
                currentItem = item

                if (item is TemplateListBean) {
                    // An empty or null URL shows ic_place_holder. Otherwise Glide loads the URL
                    // into the same view that covers the video.
                    if (TextUtils.isEmpty(item.thumbnailUrl)) {
                        binding.videoPreviewThumbnail.setImageDrawable(context?.resources?.getDrawable(R.drawable.ic_place_holder))
                    } else {
                        Glide.with(context!!).load(item.thumbnailUrl)
                            .into(binding.videoPreviewThumbnail)
                    }
                } else if (item is PropList) {
                    if(TextUtils.isEmpty(item.assetDetail!!.thumbnailUrl)) {
                        binding.videoPreviewThumbnail.setImageDrawable(context?.resources?.getDrawable(R.drawable.ic_place_holder))
                    }else {
                        Glide.with(context!!).load(item.assetDetail!!.thumbnailUrl)
                            .into(binding.videoPreviewThumbnail)
                    }
                } else if (item is Asset) {
                    if(TextUtils.isEmpty(item.thumbnailUrl)) {
                        binding.videoPreviewThumbnail.setImageDrawable(context?.resources?.getDrawable(R.drawable.ic_place_holder))
                    }else {
                        Glide.with(context!!).load(item.thumbnailUrl)
                            .into(binding.videoPreviewThumbnail)
                    }
                }

                // GONE marks the holder as playing for setPlaybackState and togglePlayPause, even
                // though the new player is still paused.
                binding.playPauseButton.visibility = View.GONE

                // Releases any earlier player of this holder and builds a paused one for the new
                // item.
                setupVideoPlayer(item, this)
                val thisAdapter = this@TemplateCarouselListAdapter
                val thisHolder = this
                // These listeners capture this bind's item, so each rebind replaces them with
                // listeners for the new item.
                binding.screenLayout.setOnClickListener { v: View ->
                    onPlayPauseClick(
                        thisAdapter,
                        thisHolder,
                        v
                    )
                }
                binding.addToFavouriteLayout.setOnClickListener { v: View ->
                    onFavouriteButtonClick(
                        item,
                        thisAdapter,
                        thisHolder,
                        v
                    )
                }
                // The share action is hidden at every bind, yet its listener is still set.
                binding.addToShareLayout.visibility = View.GONE
                binding.addToShareLayout.setOnClickListener { v: View ->
                    onTemplateClick(
                        item,
                        thisAdapter,
                        thisHolder,
                        v
                    )
                }

                if(item is TemplateListBean) {
                    // Shows pictureCount followed by the images_required string, so "3" gives "3 "
                    // plus that string. An empty count hides the label.
                    if(!TextUtils.isEmpty(item.pictureCount)) {
                        binding.photoRequiredLayout.visibility = View.VISIBLE
                        binding.photoRequiredText.text =
                            item.pictureCount + " " + context?.getString(R.string.images_required)
                    } else {
                        binding.photoRequiredLayout.visibility = View.GONE
                    }
                }else if(item is PropList) {
                    // Shows the min-max range from assetDetail's info, so min "2" and max "5" give
                    // "2-5 " plus the images string. A null info throws to the catch, and the
                    // favourite icon update below is skipped.
                    if(!TextUtils.isEmpty(item.assetDetail.getInfo()!!.photosAlbumReplaceMin)) {
                        binding.photoRequiredLayout.visibility = View.VISIBLE
                        binding.photoRequiredText.text = (item.assetDetail.getInfo()?.photosAlbumReplaceMin
                            .toString() + "-" +
                                item.assetDetail.getInfo()?.photosAlbumReplaceMax
                                    .toString() + " " + context!!.getString(R.string.images))
                    } else {
                        binding.photoRequiredLayout.visibility = View.GONE
                    }
                } else if(item is Asset) {
                    // The activity's categoryName picks the Asset label. In "Ultra Pro" a
                    // footageCount of 0 hides it, and 4 gives "4" joined directly to the clips
                    // string. Other categories use the same range format as PropList.
                    if ((context as TemplateListCarouselActivity).categoryName == "Ultra Pro"){

                        if(item.ultraProInfo!!.footageCount == 0){
                            binding.photoRequiredLayout.visibility = View.GONE
                        }else{
                            binding.photoRequiredLayout.visibility = View.VISIBLE
                            binding.photoRequiredText.text = (item.ultraProInfo!!.footageCount
                                .toString()  +
                                    context!!.getString(R.string.clips) )
                        }
                    }else
                    if(!TextUtils.isEmpty(item.getInfo()!!.photosAlbumReplaceMin )) {
                        binding.photoRequiredLayout.visibility = View.VISIBLE
                        binding.photoRequiredText.text = (item.getInfo()?.photosAlbumReplaceMin
                            .toString() + "-" +
                                item.getInfo()?.photosAlbumReplaceMax
                                    .toString() + " " + context!!.getString(R.string.images))
                    } else {
                        binding.photoRequiredLayout.visibility = View.GONE
                    }
                }

                // Runs last so the icon matches the item's current flag, and any earlier throw in
                // this block skips it.
                updateFavouriteIcon(item, this)

            } catch (e: Exception) {
                Logger.error(TAG, e)
            }
        }

        /**
         * Messages from CameraApiManager are not handled.
         */
        override fun onMessage(message: String) {
        }

        /**
         * Receives the addRemoveFavEffect result. apiType "add" sets the flag to 1 and any other
         * value clears it. When bindingAdapterPosition is negative, the item is looked up by id instead, checking
         * Asset entries before PropList ones. Only AudioSink.WriteException is caught here, so any other exception
         * reaches the caller.
         */
        override fun onResult(apiType: String, assetId: String) {
            try {
                var pos = bindingAdapterPosition
                if (pos < 0) {
                    pos = items.indexOfFirst {
                        it is Asset && it._id == assetId
                    }
                }

                if (pos < 0) {
                    pos = items.indexOfFirst {
                        it is PropList && it._id == assetId
                    }
                }

                // At most one branch runs, and nothing changes when no position was found.
                if (pos >= 0 && items[pos] is Asset) {
                    if (apiType == "add") {
                        (items[pos] as Asset).isFavourite = 1
                    } else {
                        (items[pos] as Asset).isFavourite = 0
                    }
                    // The icon is redrawn on this holder even when the item was found by id rather
                    // than by its bound position.
                    updateFavouriteIcon(items[pos], this)
                } else if (pos >= 0 && items[pos] is PropList){
                    if (apiType == "add") {
                        (items[pos] as PropList).isFavourite = 1
                        (items[pos] as PropList).assetDetail!!.isFavourite = 1
                    } else {
                        (items[pos] as PropList).isFavourite = 0
                        (items[pos] as PropList).assetDetail!!.isFavourite = 0
                    }
                    updateFavouriteIcon(items[pos], this)
                }
            } catch (e: AudioSink.WriteException) {
                Logger.error(TAG, e)
            }
        }
    }
}
