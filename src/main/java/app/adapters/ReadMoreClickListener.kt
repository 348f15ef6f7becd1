/*
 * Clickable span that acts only when built with expanded true: it restores the label's text from
 * its tag and asks the adapter to set up the expandable text again with an empty suffix and
 * expanded false.
 */
package app.adapters

import android.view.View
import android.widget.TextView
import app.collection.sheet.StyledClickableSpan
import `in`.weldalix.vi_tok.model.apimodel.ContentListBean

class ReadMoreClickListener(private val expanded: Boolean, private val viewHolder: ProfileVideoPlayerAdapter.ProfileVideoViewHolder, private val adapter:ProfileVideoPlayerAdapter, private val contentBean: ContentListBean, private val position : Int) : StyledClickableSpan(false) {
    override fun onClick(widget: View) {
        if (expanded) {
            viewHolder.followLabel.layoutParams = viewHolder.followLabel.layoutParams
            viewHolder.followLabel.setText(viewHolder.followLabel.tag.toString(), TextView.BufferType.SPANNABLE)
            viewHolder.followLabel.invalidate()
            adapter.setupExpandableText(contentBean, viewHolder, position, "", false)
        }
    }
}
