/*
 * Shows ContentListBean video items that can be picked for a collection, with each card sized as a
 * share of the screen. Data comes in through replaceItems or appendItems. bind then picks which
 * overlay frames to show from each item's alreadyInMyCollection and isSelected values and from
 * selectedCount. Tapping an open item flips its isSelected flag and reports it to the
 * ContentItemListener. Tapping an item already in a collection shows a tooltip that names that
 * collection, with the name styled by applyHighlight.
 */
package app.adapters

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.graphics.Typeface
import android.net.Uri
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.callback.ContentItemListener
import app.collection.sheet.StyledClickableSpan
import app.databinding.ContentItemBinding2
import com.tooltip.Tooltip
import com.jet.wakau.R
import `in`.weldalix.vi_tok.model.apimodel.ContentListBean

class VideoCollectionAdapter(val context: Context, val listener: ContentItemListener) :
    RecyclerView.Adapter<VideoCollectionAdapter.VideoViewHolder>() {

    var items: MutableList<ContentListBean> = ArrayList()
        private set
    /**
     * bind reads this value to show the limit overlay once it reaches 10, and nothing in this
     * class changes it.
     */
    var selectedCount = 0
    val itemWidth: Float
    val itemHeight: Float

    /**
     * The context must be an Activity, or the cast throws ClassCastException. The screen size is
     * read only once, so every card keeps the size worked out here.
     */
    init {
        // Item size is a share of the screen size.
        val display = (context as Activity).windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        val width = size.x.toFloat()
        val height = size.y.toFloat()
        // For example, on a 1080 by 1920 display this gives 1080 * 34 / 100 = 367.2 and 1920 * 24
        // / 100 = 460.8, which the holder truncates to a 367 by 460 pixel card.
        itemWidth = (width * 34 / 100)
        itemHeight = (height * 24 / 100)
    }

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        holder.bind(items[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        // The inflated binding is cast to ContentItemBinding2, so the users_post_item layout must
        // produce that binding type.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context), R.layout.users_post_item, parent, false) as ContentItemBinding2
        return VideoViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Drops all current items, adds the given ones and redraws every row.
     */
    fun replaceItems(contentListBean: List<ContentListBean>) {
        if (null != items) {
            items.clear()
            items.addAll(contentListBean)
            notifyDataSetChanged()
        }
    }

    /**
     * Adds items to the end and reports only the new range. With 20 items and 10 new ones, rows 20
     * through 29 are reported as inserted.
     */
    fun appendItems(contentListBean: List<ContentListBean>) {
        if (null != items) {
            val size = items.size
            items.addAll(contentListBean)
            notifyItemRangeInserted(size, contentListBean.size)
        }
    }

    /**
     * Parses the text as HTML, then applies a bold, non-underlined span over the first match of
     * originalText. The span offsets come from the raw search string and are applied to the parsed
     * text. Any exception is swallowed, and the text is then returned without the span.
     */
    private fun applyHighlight(search: String, originalText: String): SpannableStringBuilder {
        val spannable = Html.fromHtml(search)
        val ssBuilder = SpannableStringBuilder(spannable)

        try {
            if (search.contains(originalText)) {
                val plainClickSpan = PlainClickSpan()

                ssBuilder.setSpan(plainClickSpan, search.indexOf(originalText), search.indexOf(originalText) + originalText.length, 0)
            }
        } catch (ignored: Exception) {
        }

        return ssBuilder
    }

    /**
     * This span only changes the text style, to bold with no underline, and its click does
     * nothing.
     */
    internal class PlainClickSpan : StyledClickableSpan(false) {

        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
            ds.typeface = Typeface.create("Roboto-Regular", Typeface.BOLD)
        }

        override fun onClick(widget: View) {
        }

    }

    inner class VideoViewHolder(private val binding: ContentItemBinding2) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Every holder's card gets the fixed size worked out in the adapter's init.
         */
        init {
            val lp = RelativeLayout.LayoutParams(
                    itemWidth.toInt(), itemHeight.toInt())

            binding.cardView.layoutParams = lp
        }


        fun bind(contentBean: ContentListBean, position: Int) {

            binding.avatarImage.setImageURI(Uri.parse(contentBean.thumbnailURL))
            binding.thumbnailImage.setImageResource(R.drawable.ic_eye_videos)

            binding.setContentItem(contentBean)
            // An item that is already in a collection shows frameThree, which opens the tooltip,
            // in place of frameOne, which toggles the selection.
            if (contentBean.alreadyInMyCollection == 1) {
                binding.frameThree.visibility = View.VISIBLE
                binding.frameOne.visibility = View.GONE
            } else {
                binding.frameThree.visibility = View.GONE
                binding.frameOne.visibility = View.VISIBLE
            }
            // Shown on unselected items once the selection count reaches 10, never on items
            // already in a collection.
            if (contentBean.alreadyInMyCollection != 1) {
                if (!contentBean.isSelected && selectedCount >= 10)
                    binding.frameFour.visibility = View.VISIBLE
                else
                    binding.frameFour.visibility = View.GONE
            } else binding.frameFour.visibility = View.GONE
            // frameContainer is visible only while the item is selected.
            binding.frameContainer.visibility = if (contentBean.isSelected) View.VISIBLE else View.GONE

            binding.frameThree.setOnClickListener {
                val not_eligible_tooltip_text = (context.getString(R.string.this_video_is_already_part_of_the_collection) + " "
                        + contentBean.collectionName + " "
                        + context.getString(R.string.please_remove_if_you_want_to_add_it_to_a_new_collection) + " ")
                // collectionName must not be null when frameThree is tapped, or the !! throws.
                val not_eligible_upz = applyHighlight(not_eligible_tooltip_text, contentBean.collectionName!!)
                Tooltip.Builder(binding.frameTwo)
                        .setText(not_eligible_upz)
                        .setCancelable(true)
                        .setDismissOnClick(true)
                        .setTextSize(R.dimen.sp15)
                        .setBackgroundColor(context.getResources().getColor(R.color.highlighted_text_color))
                        .setCornerRadius(R.dimen.dp5)
                        .setTextColor(context.getResources().getColor(R.color.white))
                        .show()
            }

            // The flag is changed before the listener is called, so the listener sees the new
            // state. This class does not redraw the row itself.
            binding.frameOne.setOnClickListener {
                if (!contentBean.isSelected) {
                    contentBean.isSelected = true
                    listener.onContentPrimary(contentBean, position)
                } else {
                    contentBean.isSelected = false
                    listener.onContentSecondary(contentBean, position)
                }
            }

            // The text is cleared first because holders are reused, so an item with no
            // selectedPosition does not keep the previous item's text.
            binding.titleText.setText("")
            val selectedPosition = contentBean.selectedPosition
            if (selectedPosition != null) {
                binding.titleText.setText(selectedPosition)
            }
        }
    }
}
