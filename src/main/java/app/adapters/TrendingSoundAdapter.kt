/*
 * Shows recommended sounds as a single-selection list with one view type. setItems copies the
 * given entries into the adapter's own list and redraws. A tap calls updateSelection, which flags
 * only the tapped entry and refreshes just the rows whose flag changed, then passes the entry to
 * RecommendedMusicCallback. Selection lives in each entry's isSelected flag. Binding a row that is
 * already flagged posts a follow-up updateSelection, so any other flagged entry is cleared.
 */
package app.adapters

import android.content.Context
import android.content.res.Resources
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jet.wakau.R

import app.util.Logger

import app.callback.RecommendedMusicCallback

import `in`.weldalix.vi_tok.model.apimodel.response.RecommendedMusicResponse

import app.databinding.ItemNameWiseSoundBinding

class TrendingSoundAdapter(
    c: Context?,
    listener: RecommendedMusicCallback?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set to an empty list in init; clearItems and setItems empty it in place, so itemList keeps
     * pointing at the same list.
     */
    private var items: MutableList<RecommendedMusicResponse.DataBean.SoundListBean>? =
        null
    private var listener: RecommendedMusicCallback? = null
    private var context: Context? = null

    init {
        try {
            this.context = c
            items = ArrayList()
            this.listener = listener
        } catch (ex: Exception) {
            Logger.log("TrendingSoundAdapter", ex.toString())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemNameWiseSoundBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return SoundViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {

        try {
            // Only exceptions from missing resources are caught here; any other error during bind
            // propagates.
            if (getItemViewType(i) == ITEM) {
                val soundViewHolder = viewHolder as SoundViewHolder?
                soundViewHolder!!.bind(items!![i], i)
            }
        } catch (nfe: Resources.NotFoundException) {
            Logger.log("TrendingSoundAdapter", nfe.toString())
        }
    }

    /**
     * Empties the list in place, so references taken through itemList stay valid and see the empty
     * list.
     */
    fun clearItems() {
        try {
            if (items == null) {
                items = ArrayList()
            } else {
                items!!.clear()
            }
            notifyDataSetChanged()
        } catch (ex: Exception) {
            Logger.log("TrendingSoundAdapter", ex.toString())
        }
    }

    val itemList: MutableList<RecommendedMusicResponse.DataBean.SoundListBean>?
        get() = items

    /**
     * Clears every flag and then redraws all rows once; an empty or null list is left alone
     * without a redraw.
     */
    fun clearSelection() {
        try {
            val list =
                itemList
            if (list != null) {
                if (list.size > 0) {
                    for (i in list.indices) {
                        if (list[i].isSelected) {
                            list[i].isSelected = false
                        }
                    }
                    notifyDataSetChanged()
                }
            }
        } catch (ex: Exception) {
            Logger.log("TrendingSoundAdapter", ex.toString())
        }
    }

    /**
     * Copies entries into the existing list, so later changes to the caller's list do not reach
     * the adapter.
     */
    fun setItems(list: List<RecommendedMusicResponse.DataBean.SoundListBean?>?) {
        try {
            if (items == null) {
                items = ArrayList()
            } else {
                items!!.clear()
            }
            items!!.addAll(list as Collection<RecommendedMusicResponse.DataBean.SoundListBean>)
            notifyDataSetChanged()
        } catch (ex: Exception) {
            Logger.log("TrendingSoundAdapter", ex.toString())
        }
    }

    // Marks only the given position as selected and refreshes the rows that changed
    private fun updateSelection(positionSelected: Int) {
        try {
            val list =
                itemList
            if (list != null) {
                if (list.size > 0) {
                    for (i in list.indices) {
                        // The tapped row is refreshed only if it was not already selected. Other
                        // rows are refreshed only if they lose a selection. Example: with row 2
                        // selected, tapping 5 refreshes rows 5 and 2 only.
                        if (i == positionSelected) {
                            if (!list[i].isSelected) {
                                list[i].isSelected = true
                                notifyItemChanged(i)
                            }
                        } else {
                            if (list[i].isSelected) {
                                list[i].isSelected = false
                                notifyItemChanged(i)
                            }
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            Logger.log("TrendingSoundAdapter", ex.toString())
        }
    }

    /**
     * A null list and an empty list both count as zero rows.
     */
    override fun getItemCount(): Int {
        return if (items != null && items!!.size > 0) {
            items!!.size
        } else 0
    }

    override fun getItemViewType(position: Int): Int {
        return ITEM
    }

    inner class SoundViewHolder(private val binding: ItemNameWiseSoundBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(dataBean: RecommendedMusicResponse.DataBean.SoundListBean, position: Int) {
            // An empty or null thumbnail string shows the placeholder drawable; otherwise the
            // string is parsed as a URI and given to the image view.
            if (!TextUtils.isEmpty(dataBean.thumbnailImage)) {
                val imageUri = Uri.parse(dataBean.thumbnailImage)
                binding.thumbnail.setImageURI(imageUri)
            } else {
                binding.thumbnail.setImageResource(R.drawable.ic_place_holder)
            }
            binding.soundName.text = dataBean.soundName
            // A selected row gets the rounded highlight drawable and any other row a transparent
            // background. Both branches set the background on each bind, so recycled rows never
            // keep an old highlight.
            if (dataBean.isSelected) {
                binding.imageLayoutTop!!.background =
                    context!!.resources.getDrawable(R.drawable.round_corner_trending)
            } else {
                binding.imageLayoutTop!!.setBackgroundColor(context!!.resources.getColor(R.color.transparent))
            }
            binding.thumbnail.setOnClickListener { view: View? ->
                onItemClicked(
                    position,
                    dataBean,
                    view
                )
            }
            // Posting defers updateSelection until after binding, and the index is looked up again
            // then because the position may have changed. Example: entries 0 and 3 both arrive
            // flagged. Binding 0 posts a call that clears 3 and refreshes it, so when 3's own
            // posted call runs it finds its flag false and does nothing. Row 0 is not refreshed
            // again because it is already selected, which keeps this from looping.
            if (dataBean.isSelected) {
                binding.root.post {
                    val current = items?.indexOf(dataBean) ?: -1
                    if (current >= 0 && dataBean.isSelected) {
                        updateSelection(current)
                    }
                }
            }
        }

        private fun onItemClicked(
            position: Int,
            dataBean: RecommendedMusicResponse.DataBean.SoundListBean,
            view: View?
        ) {
            // Selection is updated before the callback runs, using the position captured at bind
            // time.
            updateSelection(position)
            if (listener != null) {
                listener!!.onRecommendedSoundClicked(dataBean)
            }
        }
    }

    companion object {
        private const val ITEM = 1
    }
}
