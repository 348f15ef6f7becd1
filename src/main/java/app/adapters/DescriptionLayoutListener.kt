/*
 * Runs once, on the first layout pass after it is attached to the description TextView, to trim
 * the item's description to a line limit and hand it to the controller for span styling. Position
 * acts as that limit: 0 means one line, and a positive value within the measured line count cuts
 * at that line. Any other value falls back to the last laid-out line. When expand is false, the
 * full description plus suffix is used instead. Every branch writes plain text first, turns on
 * link handling, then reads that text back through Html.fromHtml into controller.buildSpannable.
 */
package app.adapters

import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.ViewTreeObserver
import android.widget.TextView
import app.util.Logger
import `in`.weldalix.vi_tok.model.apimodel.ContentListBean

class DescriptionLayoutListener(
    private val holder: ContentViewHolder,
    private val position: Int,
    private val expand: Boolean,
    private val suffix: String,
    private val controller: FeedVideoController,
    private val bean: ContentListBean
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // The listener is removed before any setText. The text changes below trigger new layout
        // passes, and without this they would call the listener again.
        holder.descriptionText.getViewTreeObserver().removeGlobalOnLayoutListener(this)
        try {
            if (position == 0) {
                if (expand) {
                    val text = holder.contentBean!!.contentDescription
                        .subSequence(
                            0,
                            holder.descriptionText.layout.getLineEnd(0) - suffix.length
                        )
                    holder.descriptionText.setText(text.toString() + suffix)
                    // Link handling must be on for the clickable spans added by buildSpannable to
                    // receive taps.
                    holder.descriptionText.setMovementMethod(LinkMovementMethod.getInstance())
                    holder.descriptionText.setText(
                        controller.buildSpannable(
                            bean, Html.fromHtml(
                                holder.descriptionText.getText().toString()
                            ),
                            holder, position, suffix, expand
                        ),
                        TextView.BufferType.SPANNABLE
                    )
                } else {
                    holder.descriptionText.setText(holder.contentBean!!.contentDescription + suffix)
                    holder.descriptionText.setMovementMethod(LinkMovementMethod.getInstance())
                    holder.descriptionText.setText(
                        controller.buildSpannable(
                            bean, Html.fromHtml(
                                holder.descriptionText.getText().toString()
                            ),
                            holder, position, suffix, expand
                        ),
                        TextView.BufferType.SPANNABLE
                    )
                }
            } else if (position > 0 && holder.descriptionText.lineCount >= position) {
                if (expand) {
                    val lineEndIndex = holder.descriptionText.layout
                        .getLineEnd(position - 1)
                    val text = holder.contentBean!!.contentDescription
                        .subSequence(0, lineEndIndex - suffix.length + 1)
                    holder.descriptionText.setText(text.toString() + suffix)
                    holder.descriptionText.setMovementMethod(LinkMovementMethod.getInstance())
                    holder.descriptionText.setText(
                        controller.buildSpannable(
                            bean, Html.fromHtml(
                                holder.descriptionText.text.toString()
                            ),
                            holder, position, suffix, expand
                        ),
                        TextView.BufferType.SPANNABLE
                    )
                } else {
                    holder.descriptionText.setText(holder.contentBean!!.contentDescription + suffix)
                    holder.descriptionText.setMovementMethod(LinkMovementMethod.getInstance())
                    holder.descriptionText.setText(
                        controller.buildSpannable(
                            bean, Html.fromHtml(
                                holder.descriptionText.text.toString()
                            ),
                            holder, position, suffix, expand
                        ),
                        TextView.BufferType.SPANNABLE
                    )
                }
            } else {
                // Reached when position is negative or the text has fewer lines than position. The
                // cut ends at the last laid-out line, with no room made for the suffix.
                if (expand) {
                    val lineEndIndex = holder.descriptionText.layout.getLineEnd(
                        holder.descriptionText.layout.lineCount - 1
                    )
                    val text = holder.contentBean!!.contentDescription
                        .subSequence(0, lineEndIndex)
                    holder.descriptionText.setText(text.toString() + suffix)
                    holder.descriptionText.setMovementMethod(LinkMovementMethod.getInstance())
                    // Unlike the other branches, this one passes the cut index rather than
                    // position to buildSpannable.
                    holder.descriptionText.setText(
                        controller.buildSpannable(
                            bean, Html.fromHtml(
                                holder.descriptionText.text.toString()
                            ),
                            holder, lineEndIndex, suffix, expand
                        ),
                        TextView.BufferType.SPANNABLE
                    )
                } else {
                    holder.descriptionText.setText(holder.contentBean!!.contentDescription + suffix)
                    holder.descriptionText.setMovementMethod(LinkMovementMethod.getInstance())
                    holder.descriptionText.setText(
                        controller.buildSpannable(
                            bean, Html.fromHtml(
                                holder.descriptionText.text.toString()
                            ),
                            holder, position, suffix, expand
                        ),
                        TextView.BufferType.SPANNABLE
                    )
                }
            }
        } catch (e: Exception) {
            // Any exception, such as a null layout, a null contentBean or a cut index outside the
            // description, ends the pass here and is only logged. The text keeps whatever was last
            // set.
            Logger.log(
                controller.tag2,
                "Max line: $position ${holder.descriptionText.text} : $e"
            )
        }
    }
}
