/*
 * Sets the follow label's spannable on the next global layout, removing itself first so it fires
 * only once.
 */
package app.adapters

import android.text.SpannableString
import android.view.ViewTreeObserver

class LayoutTextSetter(
    private val holder: ContentViewHolder,
    private val spannable: SpannableString
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        holder.followText.getViewTreeObserver().removeGlobalOnLayoutListener(this)
        holder.followText.setText(spannable)
    }
}
