/*
 * Keeps an ordered list of ContentListBean rows bound through data binding. Each row's remove
 * button reports its bean and current position to a ContentItemListener. The adapter never drops a
 * row by itself; a row goes only when a caller calls removeItem. addFirstItem replaces the whole
 * list, while appendItem grows it at the end.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.callback.ContentItemListener
import app.databinding.ContentItemBinding3
import com.jet.wakau.R
import `in`.weldalix.vi_tok.model.apimodel.ContentListBean

/**
 * The posts picked for a collection, in pick order. The remove button hands the post back to the
 * listener's onContentSecondary.
 */
class MusicAdapter(val context: Context, val listener: ContentItemListener) :
    RecyclerView.Adapter<MusicAdapter.SelectedViewHolder>() {

    /**
     * Being public, the list can be edited from outside, and such edits show only after a notify
     * call.
     */
    val selectedItems: MutableList<ContentListBean> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectedViewHolder {
        val binding = DataBindingUtil.inflate<ContentItemBinding3>(
            LayoutInflater.from(parent.context), R.layout.users_selected_post_item, parent, false
        )
        return SelectedViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SelectedViewHolder, position: Int) {
        val bean = selectedItems[position]
        holder.binding.setBean(bean)
        holder.binding.removeButton.setOnClickListener {
            // bindingAdapterPosition is read at tap time, so a row shifted by earlier removals
            // reports where it is now. It is -1 (NO_POSITION) while the row is being removed.
            listener.onContentSecondary(bean, holder.bindingAdapterPosition)
        }
    }

    override fun getItemCount(): Int = selectedItems.size

    fun addFirstItem(bean: ContentListBean) {
        // After this call the list holds exactly one bean, whatever it held before.
        selectedItems.clear()
        selectedItems.add(bean)
        notifyDataSetChanged()
    }

    fun appendItem(bean: ContentListBean) {
        selectedItems.add(bean)
        // The appended bean sits at size - 1. With two rows already present, it is inserted at
        // position 2.
        notifyItemInserted(selectedItems.size - 1)
    }

    fun removeItem(bean: ContentListBean) {
        // indexOf matches by equals and takes the first match. A bean not in the list changes
        // nothing.
        val index = selectedItems.indexOf(bean)
        if (index >= 0) {
            selectedItems.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    class SelectedViewHolder(val binding: ContentItemBinding3) : RecyclerView.ViewHolder(binding.root)
}
