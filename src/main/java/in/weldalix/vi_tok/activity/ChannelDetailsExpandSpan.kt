/*
 * A clickable span that, when active, restores the activity's second label from the text kept in
 * its tag and then rebuilds the expandable text for the given position.
 */
package `in`.weldalix.vi_tok.activity

import android.view.View
import android.widget.TextView
import com.jet.wakau.R
import app.collection.sheet.StyledClickableSpan

class ChannelDetailsExpandSpan(
    private val isActive: Boolean,
    private val activity: ChannelDetailsActivity,
    private val text: String,
    private val position: Int
)   :
    StyledClickableSpan(
    false,
    R.color.black,
    true
) {
    /**
     * A click on an inactive span does nothing. An active click needs a non-null binding, or the
     * !! throws.
     */
    override fun onClick(widget: View) {
        if (isActive) {
            activity.apply {
                binding!!.labelTwo.layoutParams = binding!!.labelTwo.layoutParams
                binding!!.labelTwo.setText(binding!!.labelTwo.tag.toString(), TextView.BufferType.SPANNABLE)
                binding!!.labelTwo.invalidate()
                setExpandableText(text, position, "", false)
            }
        }
    }
}
