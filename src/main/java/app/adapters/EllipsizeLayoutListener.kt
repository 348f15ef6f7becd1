/*
 * Runs once after the description label is laid out. It cuts the content description to fit the
 * measured lines, appends the suffix, and installs the spannable that the adapter's
 * buildSpannableText builds from it, with link movement enabled. The cut point depends on
 * maxLines: zero uses the end of the first line, a positive value the label already reaches uses
 * the end of line maxLines minus one, and anything else uses the end of the last line. When
 * expanded is false, the whole description plus the suffix is used.
 */
package app.adapters

import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.ViewTreeObserver
import android.widget.TextView
import `in`.weldalix.vi_tok.model.apimodel.ContentListBean
import app.util.Logger

class EllipsizeLayoutListener(private val viewHolder: ProfileVideoPlayerAdapter.ProfileVideoViewHolder
                              , private val maxLines: Int, private val expanded: Boolean, private val suffix: String, private val adapter:ProfileVideoPlayerAdapter,private val contentBean: ContentListBean) : ViewTreeObserver.OnGlobalLayoutListener{
    override fun onGlobalLayout() {
        // Removed first because setting the text below triggers another layout pass, which would
        // otherwise call this listener again.
        viewHolder.followLabel.viewTreeObserver.removeGlobalOnLayoutListener(this)
        val text: CharSequence
        try {
            if (maxLines == 0) {
                text = if (expanded) {
                    // Example: a first line ending at offset 40 with a 10-character suffix keeps
                    // characters 0 to 29, so the cut text plus the suffix fills the same 40
                    // characters.
                    val modifiedText = viewHolder.contentBean!!.contentDescription.subSequence(0, viewHolder.followLabel.layout.getLineEnd(0) - suffix.length)
                    "$modifiedText$suffix"
                } else viewHolder.contentBean!!.contentDescription + suffix
                viewHolder.followLabel.text = text
                viewHolder.followLabel.movementMethod = LinkMovementMethod.getInstance()
                // The plain text is read back through Html.fromHtml so that markup in the
                // description is parsed before the adapter adds spans.
                viewHolder.followLabel.setText(
                    adapter.buildSpannableText(
                        contentBean, Html.fromHtml(viewHolder.followLabel.text.toString()), viewHolder, maxLines, suffix, expanded
                    ), TextView.BufferType.SPANNABLE
                )
            } else if (maxLines > 0 && viewHolder.followLabel.lineCount >= maxLines) {
                text = if (expanded) {
                    // Example: line maxLines minus one ending at 120 with a 12-character suffix
                    // keeps 109 characters, one more than the zero case's formula would keep.
                    val modifiedText = viewHolder.contentBean!!.contentDescription.subSequence(0, viewHolder.followLabel.layout.getLineEnd(maxLines - 1) - suffix.length + 1)
                    "$modifiedText$suffix"
                } else viewHolder.contentBean!!.contentDescription + suffix
                viewHolder.followLabel.text = text
                viewHolder.followLabel.movementMethod = LinkMovementMethod.getInstance()
                viewHolder.followLabel.setText(
                    adapter.buildSpannableText(
                        contentBean,
                        Html.fromHtml(viewHolder.followLabel.text.toString()),
                        viewHolder,
                        maxLines,
                        suffix,
                        expanded
                    ), TextView.BufferType.SPANNABLE
                )
            } else {
                // When expanded, the last line end measured before the text changes is passed on instead of maxLines
                var lineLimit = maxLines
                text = if (expanded) {
                    lineLimit = viewHolder.followLabel.layout.getLineEnd(viewHolder.followLabel.layout.lineCount - 1)
                    val modifiedText = viewHolder.contentBean!!.contentDescription.subSequence(
                        0,
                        lineLimit
                    )
                    "$modifiedText$suffix"
                } else viewHolder.contentBean!!.contentDescription + suffix
                viewHolder.followLabel.text = text
                viewHolder.followLabel.movementMethod = LinkMovementMethod.getInstance()
                viewHolder.followLabel.setText(
                    adapter.buildSpannableText(
                        contentBean,Html.fromHtml(viewHolder.followLabel.text.toString()),viewHolder,
                        lineLimit,suffix,expanded), TextView.BufferType.SPANNABLE)
            }
        } catch (e: Exception) {
            // Failures such as a null contentBean, a missing layout or an offset past the
            // description's length land here and are only logged.
            Logger.log("ProfileVideoPlayerAdapter", "Max line: $maxLines ${viewHolder.followLabel.text} : $e")
        }
    }
}
