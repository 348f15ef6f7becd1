/*
 * FetchCommentsCallback defers CommentActivity.fetchComments until onHide, calling it with the
 * context and position given at construction; onShow is left empty.
 */
package `in`.weldalix.vi_tok.activity

import android.content.Context
import app.callback.ShowHideCallback

class FetchCommentsCallback(
    private val activity: CommentActivity,
    private val context: Context?,
    private val position: Int
) : ShowHideCallback {
    override fun onShow() {
        // No additional logic needed for onShow
    }

    override fun onHide() {
        activity.fetchComments(context, position)
    }
}
