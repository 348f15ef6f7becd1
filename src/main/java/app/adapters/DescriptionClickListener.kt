/*
 * Clickable span for a feed item's description. When built with expand set, a tap swaps the shown
 * text for the string held in the view's tag and re-runs the controller's description setup. Built
 * with expand false, a tap does nothing.
 */
package app.adapters

import android.view.View
import android.widget.TextView
import app.collection.sheet.StyledClickableSpan
import `in`.weldalix.vi_tok.model.apimodel.ContentListBean

class DescriptionClickListener(
    private val expand: Boolean,
    private val holder: ContentViewHolder,
    private val controller: FeedVideoController,
    private val bean: ContentListBean,
    private val position: Int
) : StyledClickableSpan(false) {

    override fun onClick(widget: View) {
        if (expand) {
            // Re-applying the current layout params makes the view request a new layout.
            holder.descriptionText.setLayoutParams(holder.descriptionText.getLayoutParams())
            holder.descriptionText.setText(
                holder.descriptionText.getTag().toString(),
                TextView.BufferType.SPANNABLE
            )
            holder.descriptionText.invalidate()
            controller.setupExpandText(bean, holder, position, "", false)
        }
    }
}
