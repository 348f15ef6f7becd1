/*
 * Clickable span that, when the description is expanded, restores the description view to the text
 * saved in its tag. It then asks CommentActivity.expandDescription to redo it for the bean and
 * position; clicks while not expanded do nothing.
 */
package `in`.weldalix.vi_tok.activity

import android.view.View
import android.widget.TextView
import app.collection.sheet.StyledClickableSpan
import `in`.weldalix.vi_tok.model.apimodel.ContentListBean

class HighlightSpan(
    private val expanded: Boolean,
    private val activity: CommentActivity,
    private val bean: ContentListBean,
    private val position: Int,
    color: Int
) : StyledClickableSpan(false, color, false) {
    override fun onClick(widget: View) {
        if (expanded) {
            // Setting the same layout params back makes the view request a new layout, so its size
            // can follow the restored text.
            activity.getContentDescriptionView()!!.layoutParams =
                activity.getContentDescriptionView()!!.layoutParams
            activity.getContentDescriptionView()!!.setText(
                activity.getContentDescriptionView()!!.tag.toString(),
                TextView.BufferType.SPANNABLE
            )
            activity.getContentDescriptionView()!!.invalidate()
            activity.expandDescription(
                bean,
                position, "", false
            )
        }
    }
}
