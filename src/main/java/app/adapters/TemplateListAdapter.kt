/*
 * Shows a list of template cards in which each card can play its image as an animated preview.
 * Each TemplateViewHolder owns its own PlayerController and acts as that controller's
 * PlayerCallback, supplying the GLTextureView to draw into and the host activity. While a card
 * plays, its static thumbnail is hidden. Stopping the card shows the thumbnail again. Position 0
 * starts playing as soon as it is bound, and other cards play only when startPlayback is called.
 * Detaching a card stops it and releases its player, while recycling a card only stops it.
 */
package app.adapters

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.VideoPreviewItemBinding
import player.PlayerCallback
import player.PlayerController
import app.util.Logger
import app.util.AppUtils
import com.jet.wakau.R
import com.wakau.imagetovideo.render.GLTextureView
import `in`.weldalix.vi_tok.activity.TemplateTransitionActivity
import `in`.weldalix.vi_tok.model.apimodel.response.CardDetailsListItem
import java.util.ArrayList

/**
 * The context may be null and is used only to load the placeholder drawable and as the host
 * activity handed to the player.
 */
class TemplateListAdapter(
    private var context: Context?
) : RecyclerView.Adapter<TemplateListAdapter.TemplateViewHolder>() {

    private var items: List<CardDetailsListItem>? = null

    companion object {
        private const val TAG = "TemplateTransitionAdapter"
    }

    init {
        // Starting with an empty list lets getItemCount return 0 before setItems is called.
        this.items = ArrayList()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TemplateViewHolder {
        val binding = VideoPreviewItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return TemplateViewHolder(binding)
    }

    /**
     * Binding always fills the thumbnail and records the item, but only position 0 also starts the
     * player. Any exception is logged rather than thrown, so one broken item does not stop the
     * list from binding.
     */
    override fun onBindViewHolder(viewHolder: TemplateViewHolder, position: Int) {
        try {
            // Always bind data
            items?.get(position)?.let { item ->
                viewHolder.bindBean(item)
            }
            // the first item starts playing as soon as it is bound
            if(position == 0){
                bindPlayer(viewHolder, items!![position])
            }
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }

    override fun onViewAttachedToWindow(holder: TemplateViewHolder) {
        super.onViewAttachedToWindow(holder)
        Logger.debug(TAG, "onViewAttachedToWindow")
    }

    /**
     * The reset runs before release, so the player is stopped and the thumbnail is shown again
     * before the controller lets go of its resources.
     */
    override fun onViewDetachedFromWindow(holder: TemplateViewHolder) {
        super.onViewDetachedFromWindow(holder)
        Logger.debug(TAG, "onViewDetachedFromWindow")
        try {
            resetViewHolder(holder)
            holder.getPlayer().release()
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }

    fun stopPlayback(templateListViewHolder: TemplateViewHolder) {
        try {
            resetViewHolder(templateListViewHolder)
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }

    /**
     * Lets outside code start a card that has become visible, using the same path as the automatic
     * start for position 0.
     */
    fun startPlayback(templateListViewHolder: TemplateViewHolder, templateListBean: CardDetailsListItem) {
        try {
           bindPlayer(templateListViewHolder, templateListBean)
        Logger.debug(TAG,"Start video player onViewHolderVisible")
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }

    override fun onViewRecycled(holder: TemplateViewHolder) {
        super.onViewRecycled(holder)
        Logger.debug(TAG, "onViewRecycled")
        try {
            resetViewHolder(holder)
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }

    /**
     * A null list is accepted and makes the list empty, because getItemCount then returns 0. Every
     * change redraws the whole list.
     */
    fun setItems(newItems: List<CardDetailsListItem>?) {
        try {
            items = newItems
            notifyDataSetChanged()
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }

    /**
     * Returns 0 for both a null list and an empty list.
     */
    override fun getItemCount(): Int = if (items != null && items!!.size > 0) items!!.size else 0

    fun getItems(): List<CardDetailsListItem>? = items

     /**
      * The path list holds at most one entry, the card's local image URL, and is empty when that
      * URL is null. If animationTypeAndroid is null, the !! throws and the error is logged. In
      * that case the thumbnail hide is skipped and the card keeps showing its still image.
      */
     fun bindPlayer(player: TemplateViewHolder, bean: CardDetailsListItem) {
        try {
            val paths: MutableList<String> = ArrayList()
                bean.cardLocalImageUrl?.let { paths.add(it) }
                val transitionDuration = bean.audioLengthToCreateVideo
                val   transitionType = AppUtils.getPhotoMovieType(
                 bean.animationTypeAndroid!!
                )
            player.getPlayer().start(
                paths, transitionDuration, transitionType
            )
            player.getBinding().videoPreviewThumbnail.setVisibility(View.GONE)
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }

    /**
     * Undoes bindPlayer: it stops playback and brings back the thumbnail that bindPlayer hid.
     */
    fun resetViewHolder(player: TemplateViewHolder) {
        try {
            player.getPlayer().stop()
            player.getBinding().videoPreviewThumbnail.setVisibility(View.VISIBLE)
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }

    /**
     * The holder creates one PlayerController and keeps it through every rebind, so the player
     * follows the view and not the item.
     */
    inner class TemplateViewHolder(private val binding: VideoPreviewItemBinding) :
        RecyclerView.ViewHolder(binding.root), PlayerCallback {
        private val player: PlayerController = PlayerController()
        private var currentBean: CardDetailsListItem? = null

        override fun provideTextureView(): GLTextureView = binding.animatedImagePlayerView

        /**
         * The cast throws ClassCastException if the adapter was built with any other context,
         * including a null one.
         */
        override fun getHostActivity(): Activity = context as TemplateTransitionActivity

        /**
         * The holder sets itself as the player's callback again on every bind. It uses the local
         * image URI when one is present, otherwise the placeholder drawable, and always hides the
         * play/pause button.
         */
        fun bindBean(bean: CardDetailsListItem) {
            try {
                player.setCallback(this)
                if (!bean.cardLocalImageUrl.isNullOrEmpty()) {
                    binding.videoPreviewThumbnail.setImageURI(Uri.parse(bean.cardLocalImageUrl))
                } else {
                    binding.videoPreviewThumbnail.setImageDrawable(context?.resources?.getDrawable(
                        R.drawable.ic_place_holder))
                }
                currentBean = bean
                binding.playPauseVideoButton.visibility = View.GONE
            } catch (e: Exception) {
                Logger.error(TAG, e)
            }
        }

        override fun onPlayerPrepared() {

        }

        override fun onFiltersLoaded(filters: List<*>) {
        }

        override fun onDurationChanged(duration: Int) {}

        override fun onSeekProgress(progress: Int) {}

        /**
         * A null isSuccess is passed on as false.
         */
        override fun onVideoProcessed(isSuccess: Boolean?, filePath: String) {
            onPlayerEvent(isSuccess == true, filePath)
        }

        override fun onPlaybackReset() {
            }

        fun onPlayerEvent(success: Boolean, outputPath: String) {

        }

        override fun onPlayPauseVisibility(visible: Boolean) {
        }

        override fun onProgress(progress: Int, total: Int) {
        }

        fun getBinding(): VideoPreviewItemBinding = binding
        fun getPlayer(): PlayerController {
           return player
        }
    }
}
