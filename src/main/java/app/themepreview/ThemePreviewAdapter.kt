/*
 * Lists theme clips as thumbnails with a duration label, a filter badge on clips that have a
 * filter, and a check mark on one selected clip. Selection is a single index shared by clicks and
 * setSelectedPosition. Both redraw every row with notifyDataSetChanged, and only clicks report to
 * the listener. updateItems swaps the whole list and refreshes it twice.
 */
package app.themepreview

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.asset.TextFormatter
import app.util.Logger
import com.bumptech.glide.Glide
import com.jet.wakau.R
import themepreview.ThemeClipItem

class ThemePreviewAdapter(

    private var items: List<ThemeClipItem>?,
    private val context: Context,
) : RecyclerView.Adapter<ThemePreviewAdapter.ThemeViewHolder>() {

    /**
     * Index of the checked row. It starts at the first item and is kept when the list is replaced.
     */
    private var selectedPosition = 0
    private var listener: OnItemClickListener? = null
    /**
     * Captured on attach so updateItems can post a delayed refresh through it.
     */
    private var recyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    /**
     * The image comes from coverPath through Glide if present, else from the in-memory thumbnail.
     * If neither exists, the image is hidden, and INVISIBLE keeps the row's layout size.
     */
    override fun onBindViewHolder(holder: ThemeViewHolder, position: Int) {
        val session = items!![position]
        holder.nameView.text = TextFormatter.formatUsToString(session.duration)

        // Reset first because a recycled holder may still be hidden from an earlier row.
        holder.backgroundView.visibility = View.VISIBLE
        if (!TextUtils.isEmpty(session.coverPath)) {
            Glide
                .with(context)
                .asBitmap()
                .load(session.coverPath)
                .into(holder.backgroundView)
        } else {
            // Cancels any Glide load still bound to this recycled view, so an old cover cannot
            // land over the thumbnail.
            Glide.with(context).clear(holder.backgroundView)
            if (session.thumbnail != null) {
                holder.backgroundView.setImageBitmap(session.thumbnail)
            } else {
                holder.backgroundView.visibility = View.INVISIBLE
            }
        }

        updateItemState(session, holder, position)
        holder.contentView.setOnClickListener { view: View -> onItemClicked(this, position, view) }
    }

    private fun updateItemState(session: ThemeClipItem, holder: ThemeViewHolder, position: Int) {
        if (session.filterFx == null) {
            holder.selectedFilterView.visibility = View.GONE
        } else {
            holder.selectedFilterView.visibility = View.VISIBLE
        }

        if (selectedPosition == position) {
            holder.checkedView.visibility = View.VISIBLE
        } else {
            holder.checkedView.visibility = View.GONE
        }
    }

    /**
     * Records the new index and redraws all rows so the previous check mark disappears, then tells
     * the listener, if one is set.
     */
    private fun onItemClicked(adapter: ThemePreviewAdapter, position: Int, view: View) {
        adapter.selectedPosition = position
        adapter.notifyDataSetChanged()
        if (adapter.listener != null) {
            adapter.listener!!.onItemSelected(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemeViewHolder {
        val child: View = LayoutInflater
            .from(context).inflate(R.layout.item_theme_preview, parent, false)
        return ThemeViewHolder(child)
    }

    /**
     * Ignores the current index, a null list and out-of-range positions. With three items,
     * position 3 is ignored and position 2 moves the check.
     */
    fun setSelectedPosition(position: Int) {
        if ((selectedPosition != position) && items != null && (position < items!!.size)) {
            selectedPosition = position
            notifyDataSetChanged()
        }
    }

    inner class ThemeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val contentView: View = itemView.findViewById<View>(R.id.item_theme_content)
        val nameView: TextView = itemView.findViewById<TextView>(R.id.item_tv_name)
        val backgroundView: ImageView = itemView.findViewById<ImageView>(R.id.item_iv_bg)
        val selectedFilterView: ImageView = itemView.findViewById<ImageView>(R.id.ivSelectedFilter)
        val checkedView: ImageView = itemView.findViewById<ImageView>(R.id.item_iv_bg_checked)
    }

    interface OnItemClickListener {
        fun onItemSelected(position: Int)
    }

    /**
     * A null list is ignored and the old list kept. Otherwise the list is refreshed now and again
     * 500 ms later. Before the adapter is attached, the !! throws and the catch logs it, after the
     * swap and first refresh are done.
     */
    fun updateItems(items: List<ThemeClipItem>?) {
        try {
            if (items != null) {
                this.items = items
                notifyDataSetChanged()
                recyclerView!!.postDelayed({
                    notifyDataSetChanged()
                }, 500)
            }
        } catch (e: Exception) {
            Logger.error("ThemePreviewActivity", e)
        }
    }

    override fun getItemCount(): Int {
        // A null list shows zero rows.
        return if (items != null) items!!.size else 0
    }

}
