/*
 * Waits for the next global layout pass, then unregisters itself and puts the stored spannable
 * text on the holder's collection label.
 */
package app.adapters

import android.text.SpannableString
import android.view.ViewTreeObserver

class DeferredTextSetListener(
    private val viewHolder: ProfileVideoPlayerAdapter.ProfileVideoViewHolder,
    private val text: SpannableString
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        viewHolder.collectionLabel.viewTreeObserver.removeGlobalOnLayoutListener(this)
        viewHolder.collectionLabel.text = text
    }
}
