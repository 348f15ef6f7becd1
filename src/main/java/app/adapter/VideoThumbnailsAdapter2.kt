/*
 * Shows one tile per recorded WkVideoClip, with its thumbnail and its duration in whole seconds,
 * highlights the selected tile and reports taps to IndexedStateCallback. A tap on a tile moves
 * selectedPosition and calls onSelectIndex. The delete icon is shown only when screenName is
 * previewScreen, and it calls onRetry with the tile's current position. setVideoClips only
 * replaces the data, so the caller has to notify the adapter afterwards for the change to appear.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.asset.WkCameraSdkUtils
import app.callbacks.IndexedStateCallback
import app.databinding.VideoThumbnailsItemBinding
import app.util.Logger
import com.jet.wakau.R
import com.meicam.sdk.NvsStreamingContext
import `in`.weldalix.vi_tok.jetcamera.models.WkVideoClip
import java.util.concurrent.TimeUnit

/**
 * VideoThumbnailsAdapter2 is a RecyclerView adapter class responsible for binding data to the
 * UI components for displaying thumbnails of video clips.
 */

class VideoThumbnailsAdapter2(
    private val context: Context,
    private val listener: IndexedStateCallback,
    private val nvsStreamingContext: NvsStreamingContext,
    private val screenName: String
) : RecyclerView.Adapter<VideoThumbnailsAdapter2.VideoThumbnailViewHolder>() {

    /**
     * Starts at 0, so the first clip is highlighted before any tap.
     */
    private var selectedPosition: Int = 0
    private var videoClips = ArrayList<WkVideoClip>()

    fun setVideoClips(videoClip: List<WkVideoClip>) {
        videoClips.clear()
        videoClips.addAll(videoClip)
    }

    /**
     * Does not redraw anything. bind reads the new value the next time a tile is bound.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    fun getSelectedPosition() = selectedPosition

    inner class VideoThumbnailViewHolder(private val binding: VideoThumbnailsItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {
            try {
                binding.deleteIcon.visibility = if(screenName == "previewScreen") View.VISIBLE else View.GONE
                WkCameraSdkUtils.loadClipThumbnail(context,videoClips[position], binding.itemImage)

                // Milliseconds are truncated to whole seconds, so 2900 ms shows as 2 s and 500 ms
                // as 0 s. A null duration throws, and the catch logs it, leaving that tile without
                // highlight or click listeners.
                binding.clipDuration.text = TimeUnit.MILLISECONDS.toSeconds(videoClips[position].duration!!).toString()+" s"

                if (position == getSelectedPosition()) {
                    binding.itemContainer.setBackgroundResource(R.drawable.button_drawable_red_with_back)
                } else {
                    binding.itemContainer.setBackgroundResource(R.drawable.button_drawable_transparent)
                }

                // The old tile and the new tile are both rebound so the highlight moves. The
                // background is also set directly, so the tapped tile changes before the rebind
                // happens.
                binding.root.setOnClickListener {
                    val oldPosition = getSelectedPosition()
                    setSelectedPosition(position)
                    notifyItemChanged(oldPosition)
                    setSelectedPosition(position)
                    notifyItemChanged(position)
                    binding.itemContainer.setBackgroundResource(R.drawable.button_drawable_red_with_back)
                    listener.onSelectIndex(position)
                }
                // adapterPosition is read at tap time, so it reflects removals made since this
                // tile was bound.
                binding.deleteIcon.setOnClickListener { listener.onRetry(adapterPosition) }
            } catch (e: Exception) {
                Logger.error("VideoThumbnailsAdapter", e)
            }
        }


    }

    override fun getItemCount() = videoClips.size

    override fun onBindViewHolder(holder: VideoThumbnailViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoThumbnailViewHolder {
        val binding = VideoThumbnailsItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return VideoThumbnailViewHolder(binding)
    }

    companion object
}
