/*
 * Lists the content items of a collection being edited and highlights one of them as the current
 * selection. The selected index lives in selectedPosition as a string, while each bean carries its
 * own isSelected flag. A tap moves both, rebinds the old and new rows and tells the callback. Data
 * is swapped with setContentList or extended with appendContentList.
 */
package app.adapters

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.callback.VideoPostCallback
import app.databinding.ContentItemBinding
import com.jet.wakau.R
import `in`.weldalix.vi_tok.model.apimodel.ContentListBean

class EditCollectionContentAdapter(
    val context: Context,
    val editCollectionListener: VideoPostCallback
) : RecyclerView.Adapter<EditCollectionContentAdapter.ContentViewHolder>() {

    var contentList: MutableList<ContentListBean>? = ArrayList()
        private set
    /**
     * Index of the selected row as a decimal string; null or empty means nothing is selected yet.
     */
    var selectedPosition: String? = null

    override fun onBindViewHolder(holder: ContentViewHolder, position: Int) {
        bindItem(holder, position)
    }

    fun bindItem(holder: ContentViewHolder, position: Int) {
        holder.bind(contentList!![position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentViewHolder {
        val binding: ContentItemBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.edit_collection_content_item,
            parent,
            false
        )
        return ContentViewHolder(binding)
    }

    /**
     * Clears and refills the same list object; selectedPosition is left unchanged.
     */
    fun setContentList(contentList: List<ContentListBean>) {
        this.contentList!!.clear()
        this.contentList!!.addAll(contentList)
        notifyDataSetChanged()
    }

    fun appendContentList(contentList: List<ContentListBean>) {
        var currentSize = 0
        if (this.contentList != null) {
            // New items follow the old ones. With 5 items, appending 3 notifies an insertion at
            // positions 5 to 7.
            currentSize = this.contentList!!.size
            this.contentList!!.addAll(contentList)
            notifyItemRangeInserted(currentSize, contentList.size)
        }
    }

    override fun getItemCount(): Int {
        return if (contentList != null) {
            contentList!!.size
        } else 0
    }

    inner class ContentViewHolder(
        private val binding: ContentItemBinding
    ) : RecyclerView.ViewHolder(binding.getRoot()) {

        fun bind(
            contentBean: ContentListBean,
            position: Int
        ) {
            // The first item bound while nothing is selected becomes the selection
            if (selectedPosition == null || selectedPosition!!.isEmpty()) {
                selectedPosition = position.toString()
                contentList!![position].isSelected = true
                editCollectionListener.onContentSelected(contentBean, position)
            }
            // Reset first, because recycled rows may still show the marker; it appears only when
            // the description is empty.
            binding.contentEditedImage.visibility = View.GONE
            if(contentBean.contentDescription.isEmpty())binding.contentEditedImage.visibility = View.VISIBLE
            // Selected rows get the rounded highlight background; the others get a transparent
            // one.
            if (contentBean.isSelected) {
                binding.imageLayoutTop.background =
                    context.resources.getDrawable(R.drawable.round_corner_trending)
            } else {
                binding.imageLayoutTop.setBackgroundColor(context.resources.getColor(R.color.transparent))
            }
            binding.videoThumb.setImageURI(Uri.parse(contentBean.thumbnailURL))
            binding.setContent(contentBean)
            // With row 2 selected, tapping row 4 clears row 2's flag, sets row 4's, reports row 4,
            // stores "4" and rebinds both rows. Taps do nothing while no selection has been
            // recorded.
            binding.videoThumb.setOnClickListener { view: View? ->
                val previousPosition = selectedPosition
                if (previousPosition != null) {
                    contentList!![previousPosition.toInt()].isSelected = false
                    contentBean.isSelected = true
                    editCollectionListener.onContentSelected(contentBean, position)
                    notifyItemChanged(position)
                    selectedPosition = position.toString()
                    notifyItemChanged(previousPosition.toInt())
                }
            }
        }
    }

}
