/*
 * Shows draft videos as cards sized once in init to a third of the screen width with a 16:9
 * portrait height, a size each view holder applies to its card when created. setItems copies a new
 * list into the adapter's own list and redraws everything; binding shows a collection badge, the
 * thumbnail and a selection overlay for each DraftVideoBean. Selection lives on each bean's
 * isSelected flag, so it survives rebinding. Taps and long presses go back through DraftCallback,
 * with selectionMode deciding whether a tap opens a draft or toggles its selection.
 */
package app.adapters

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.jet.wakau.R
import app.callback.DraftCallback
import app.util.AppUtils
import `in`.weldalix.vi_tok.model.dbmodel.DraftVideoBean

@Suppress("NAME_SHADOWING")
class DraftVideoAdapter(
    private val context: Context,
    private val draftVideoListListener: DraftCallback
) : RecyclerView.Adapter<DraftVideoAdapter.DraftViewHolder>() {

    private var items: MutableList<DraftVideoBean>? = ArrayList()
    private var selectionMode = false
    private var thumbnail_width: Float
    private var thumbnail_height: Float

    init {
        // The context must be an Activity or this cast throws ClassCastException. Example: a 1080
        // px wide screen gives cards 360 px wide and 360 * 16 / 9 = 640 px tall.
        val display = (context as Activity).windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        this.thumbnail_width = size.x / 3.0f
        this.thumbnail_height = (thumbnail_width * 16 / 9 )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DraftViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.draft_video_adapter, parent, false)
        return DraftViewHolder(view)
    }

    fun getItems(): MutableList<DraftVideoBean>? {
        return items
    }

    /**
     * Copies the elements into the adapter's own list instead of keeping the caller's list; a null
     * argument makes the !! throw NullPointerException.
     */
    fun setItems(items: List<DraftVideoBean>?) {
        if (this.items == null) this.items = ArrayList()
        this.items!!.clear()
        this.items!!.addAll(items!!)
        notifyDataSetChanged()
    }

    /**
     * Only stores the flag and triggers no rebind; listeners read it when a click happens, so
     * visible cards switch behaviour at once.
     */
    fun setSelectionMode(selectionMode: Boolean) {
        this.selectionMode = selectionMode
    }

    override fun getItemCount(): Int {
        if (items != null && items!!.size > 0) return items!!.size
        return 0
    }

    override fun onBindViewHolder(holder: DraftViewHolder, position: Int) {
        val item = items!![position]
        // Reset to GONE first because a recycled holder may still show the badge from an earlier
        // collection draft.
        holder.collectionIcon.visibility = View.GONE
        if (item.isCollectionDraft==1){
            holder.collectionIcon.visibility = View.VISIBLE
        }

        // With an empty thumbUrl the image view is not touched at all.
        if (!TextUtils.isEmpty(item.thumbUrl)) {
            val uri = AppUtils.getUriForImage(item.thumbUrl)
            AppUtils.setLoadingPlaceholder(context, holder.thumbnail)
            holder.thumbnail.setImageURI(uri)
        }

        if (item.isSelected) {
            holder.cardSelectedView.visibility = View.VISIBLE
        } else {
            holder.cardSelectedView.visibility = View.GONE
        }
        // A long press starts selection only outside selection mode; returning true consumes the
        // press, so the click listener does not fire for it.
        holder.cardView.setOnLongClickListener {
            if (!selectionMode) {
                toggleSelection(holder, item, position)
            }
            true
        }

        // Outside selection mode, collection drafts (isCollectionDraft == 1) report their
        // collection fields through onDraftSaved and other drafts report through onDraftSelected;
        // inside selection mode a tap toggles selection instead.
        holder.cardView.setOnClickListener {
            if (!selectionMode) {
                if(item.isCollectionDraft==1){
                    draftVideoListListener.onDraftSaved(
                        item.collectionId,
                        item.draftId,
                        item.collectionName,
                        item.isCollectionPublic
                    )
                }else{
                    draftVideoListListener.onDraftSelected(item, position)
                }
            } else {
                toggleSelection(holder, item, position)
            }

        }
    }

    /**
     * Updates the bean and the overlay on this holder directly rather than notifying the adapter,
     * then reports onDraftUpdated on select or onDraftRemoved on deselect, using the position
     * captured at bind time.
     */
    private fun toggleSelection(
        holder: DraftViewHolder,
        item: DraftVideoBean,
        position: Int
    ) {
        if (!item.isSelected) {
            item.isSelected = true
            holder.cardSelectedView.visibility = View.VISIBLE
            draftVideoListListener.onDraftUpdated(position, item)
        } else if (item.isSelected) {
            item.isSelected = false
            holder.cardSelectedView.visibility = View.GONE
            draftVideoListListener.onDraftRemoved(position)
        }
    }

    companion object {}

    /**
     * Inner so its init can read the outer thumbnail size; the size is set once per holder, not
     * per bind.
     */
    inner class DraftViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cardView: CardView = itemView.findViewById(R.id.card_view)
        val cardSelectedView = itemView.findViewById<FrameLayout>(R.id.card_selected_view)
        val thumbnail = itemView.findViewById<SimpleDraweeView>(R.id.thumbnail)
        val collectionIcon = itemView.findViewById<ImageView>(R.id.collectionIcon)

        init {
            // thumbnail width and height
            cardView.let {
                val params = cardView.layoutParams
                params.width = thumbnail_width.toInt()
                params.height = thumbnail_height.toInt()
                cardView.layoutParams = params
            }
        }
    }
}
