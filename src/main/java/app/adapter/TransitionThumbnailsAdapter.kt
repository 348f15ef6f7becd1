/*
 * Shows transition thumbnails in a RecyclerView, with each StatusInfo giving the label (message),
 * the image source (code) and a selected flag (success). Selection is single: clearSelection,
 * selectTransition and an item click all reset the flags before marking one item, then call
 * notifyDataSetChanged so every row redraws with the red border on the selected one. A click also
 * passes the item's name and position to the IndexCallback.
 */
package app.adapter

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.IndexCallback
import app.databinding.TransitionItemBinding
import app.media.StatusInfo
import app.util.Logger
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jet.wakau.R

class TransitionThumbnailsAdapter(
    private val context: Context,
    transitionTypeList: ArrayList<StatusInfo>,
    private val listener: IndexCallback
) :
    RecyclerView.Adapter<TransitionThumbnailsAdapter.ViewHolder>() {

    /**
     * This is the same list object the caller passed in, so selection flags set here are shared
     * with the caller.
     */
    private val transitionTypes: ArrayList<StatusInfo> = transitionTypeList

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding =
            TransitionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)
    }


    /**
     * A null view throws only after the flags are cleared and rows refreshed, and the exception is
     * logged, not rethrown.
     */
    fun clearSelection(view: RecyclerView?) {
        try {
            for (i in transitionTypes.indices) {
                transitionTypes[i].setSuccess(false)
            }
            notifyDataSetChanged()
            view!!.scrollToPosition(0)
        } catch (exception: java.lang.Exception) {
            Logger.logException("VideoThumbnailsAdapter", exception)
        }
    }

    /**
     * Marks every item whose message equals the name, unmarks the rest, and scrolls to the last
     * match. For items Fade, Slide, Fade and input Fade, items 0 and 2 are marked and the list
     * scrolls to 2. With no match, nothing is marked and no scroll happens.
     */
    fun selectTransition(transitionName: String?, view: RecyclerView?) {
        try {
            var index = -1
            for (i in transitionTypes.indices) {
                if (transitionTypes[i].getMessage() == transitionName) {
                    index = i
                    transitionTypes[i].setSuccess(true)
                } else {
                    transitionTypes[i].setSuccess(false)
                }
            }
            notifyDataSetChanged()
            if (index > -1) {
                view!!.scrollToPosition(index)
            }
        } catch (exception: java.lang.Exception) {
            Logger.logException("VideoThumbnailsAdapter", exception)
        }
    }

    override fun getItemCount(): Int {
        return transitionTypes.size
    }

    inner class ViewHolder(private val binding: TransitionItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(position: Int) {
            try {
                val transitionModel: StatusInfo = transitionTypes[position]
                binding.tvItemName.text = transitionTypes[position].getMessage()
                if (transitionTypes[position].isSuccess()) {
                    binding.itemCardview.setBackgroundResource(R.drawable.background_border_red)
                    binding.transitionCardView.setCardBackgroundColor(context.resources.getColor(R.color.accent_overlay_color))
                } else {
                    binding.transitionCardView.setCardBackgroundColor(context.resources.getColor(R.color.grey_bg))
                    binding.itemCardview.setBackgroundResource(0)
                }


                // Loads the image from the item's code, with corners rounded to a 20 pixel radius.
                Glide.with(context)
                    .load(transitionModel.getCode())
                    .apply(
                        RequestOptions.bitmapTransform(RoundedCorners(20))
                    )
                    .into(binding.ivItem)


                // The handler uses the position captured at bind time. It makes that item the only
                // selected one, redraws all rows, then reports the item.
                binding.transitionLayout.setOnClickListener {
                    for (i in transitionTypes.indices) {
                        transitionTypes[i].setSuccess(false)
                    }
                    transitionTypes[position].setSuccess(true)
                    notifyDataSetChanged()
                    listener.onValueChanged(transitionModel.getMessage(), position)
                }

            } catch (exception: java.lang.Exception) {
                Logger.logException("VideoThumbnailsAdapter", exception)
            }
        }
    }

    companion object

}
