package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.callback.VideoPostCallback
import app.collection.PostCollectionViewModel
import app.databinding.ItemTrendingCardBinding
import com.jet.wakau.R
import `in`.weldalix.vi_tok.model.apimodel.request.PostVideoRequest

/**
 * The row of videos on the post-collection screen. One row is marked selected; its index is kept
 * as a decimal string, and a tap hands the tapped request to the listener.
 */
class PageViewModel(
    val context: Context,
    private val listener: VideoPostCallback
) : RecyclerView.Adapter<PageViewModel.VideoViewHolder>() {

    var items: MutableList<PostVideoRequest>? = null
        private set

    /** Null until the first row is bound, then the index of the selected row. */
    var selectedPosition: String? = null

    fun setItems(items: MutableList<PostVideoRequest>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        val binding: ItemTrendingCardBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.collection_post_adapter_item,
            parent,
            false
        )
        return VideoViewHolder(binding)
    }

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        holder.bind(items!![position], position)
    }

    override fun getItemCount(): Int = items?.size ?: 0

    inner class VideoViewHolder(private val binding: ItemTrendingCardBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(request: PostVideoRequest, position: Int) {
            // The first row bound while nothing is selected becomes the selection.
            if (selectedPosition.isNullOrEmpty()) {
                selectedPosition = position.toString()
                request.setSelected(true)
                listener.onPostRequested(request, position)
            }
            // The marker shows on rows that still have no description.
            binding.ivCover.visibility =
                if (request.contentDescription.isNullOrEmpty()) View.VISIBLE else View.GONE
            if (request.isSelected) {
                binding.layoutContent.background =
                    context.resources.getDrawable(R.drawable.round_corner_trending)
            } else {
                binding.layoutContent.setBackgroundColor(context.resources.getColor(R.color.transparent))
            }
            PostCollectionViewModel.loadImage(binding.ivBadge, request.thumbnailFile)
            binding.ivBadge.setOnClickListener {
                val previous = selectedPosition ?: return@setOnClickListener
                items!![previous.toInt()].setSelected(false)
                request.setSelected(true)
                listener.onPostRequested(request, position)
                notifyItemChanged(position)
                selectedPosition = position.toString()
                notifyItemChanged(previous.toInt())
            }
        }
    }
}
