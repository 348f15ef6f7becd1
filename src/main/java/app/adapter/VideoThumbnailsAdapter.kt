/*
 * Shows one thumbnail per video clip, with a transition button after every clip except the last.
 * selectedIndex marks the row whose transition button has the red background. Tapping a transition
 * button moves the selection and reports onPageChanged. Tapping a clip card does the same and then
 * also reports onTabSelected with the position from bind time.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.jet.wakau.R
import com.meicam.sdk.NvsStreamingContext
import `in`.weldalix.vi_tok.jetcamera.models.WkVideoClip
import app.callbacks.IndexCallback
import app.databinding.VideoTransitionItemBinding
import app.resources.ResourceUtils
import app.util.AppUtils
import app.util.Logger
import java.util.ArrayList

class VideoThumbnailsAdapter(
    private val context: Context,
    private val listener: IndexCallback,
    private val videoClipsList: ArrayList<WkVideoClip>,
    private val nvsStreamingContext: NvsStreamingContext,
) :
    RecyclerView.Adapter<VideoThumbnailsAdapter.ThumbnailViewHolder>() {
    companion object {
        private const val TAG = "VideoThumbnailsAdapter"
    }

    /**
     * Index of the highlighted row, which starts at the first clip.
     */
    var selectedIndex = 0
    public override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ThumbnailViewHolder {
        return ThumbnailViewHolder(
            VideoTransitionItemBinding
                .inflate(
                    LayoutInflater.from(parent.context), parent,
                    false
                )
        )
    }

    public override fun onBindViewHolder(holder: ThumbnailViewHolder, position: Int) {
        holder.bindClip(position)
    }

    override fun getItemCount(): Int {
        return videoClipsList.size
    }

    inner class ThumbnailViewHolder(private val binding: VideoTransitionItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * This listener is set once per holder, so updateSelection reads adapterPosition at tap
         * time instead of a position from bind time.
         */
        init {
            try {
                binding.transitionImage.setOnClickListener {
                    updateSelection()
                }
            } catch (e: Exception) {
                Logger.error(TAG, e)
            }
        }

        /**
         * Repaints only the old and new rows instead of the whole list. For example, with
         * selectedIndex 2 and a tap on row 4, row 2 is notified, then row 4, and onPageChanged(4)
         * is sent.
         */
        private fun updateSelection() {
            // A negative selectedIndex, such as -1 stored when adapterPosition was NO_POSITION,
            // skips the refresh of an old row.
            if (selectedIndex >= 0) {
                val index = selectedIndex
                selectedIndex = adapterPosition
                this@VideoThumbnailsAdapter.notifyItemChanged(index)
            }
            selectedIndex = adapterPosition
            this@VideoThumbnailsAdapter.notifyItemChanged(selectedIndex)
            listener.onPageChanged(adapterPosition)
        }

        fun bindClip(position: Int) {
            try {

                // The last clip gets no transition button; all others show one.
                if (videoClipsList.size - 1 == position) {
                    binding.transitionImage.visibility = View.GONE
                } else {
                    binding.transitionImage.visibility = View.VISIBLE
                }
                binding.itemNameText.visibility = View.GONE
                // onTabSelected receives the position captured at bind time, while updateSelection
                // uses adapterPosition.
                binding.itemCardView.setOnClickListener {
                    updateSelection()
                    listener.onTabSelected(position)
                }
                AppUtils.loadImage(
                    context, binding.itemImage,
                    videoClipsList[position]
                        .clipPath
                )
                // Only the selected row's transition button gets the red background, and resource
                // 0 clears it on the others.
                if (position == selectedIndex) {
                    binding.transitionImage
                        .setBackgroundDrawable(context.getDrawable(R.drawable.button_drawable_red))
                } else {
                    binding.transitionImage
                        .setBackgroundResource(0)
                }
                // A transitionImage of 0 shows the add-transition icon, and any other value shows
                // the same default transition icon.
                Glide.with(context)
                    .load(
                        if (videoClipsList[position].transitionImage == 0)
                            ContextCompat.getDrawable(context, R.drawable.ic_add_transition)
                        else ResourceUtils.getDrawable(context, R.drawable.ic_default_transition)
                    )
                    .into(binding.transitionImage)
            } catch (e: Exception) {
                Logger.error(TAG, e)
            }
        }
    }
}
