package `in`.weldalix.vi_tok.activity

import android.view.View
import app.collection.sheet.UnderlinedSpan

/**
link click listner for underline text span
 */
class CommentLinkClickListener : UnderlinedSpan() {
    /**
     * Left empty, so tapping the underlined span triggers no action.
     */
    override fun onClick(widget: View) {
    }
}
