/*
 * Waits for onHide, then passes the stored context, comment id and text to
 * CommentActivity.postComment; onShow does nothing, and the nullable values are passed on
 * unchanged.
 */
package `in`.weldalix.vi_tok.activity

import android.content.Context
import app.callback.ShowHideCallback

class CopyCommentCallback(
    private val activity: CommentActivity,
    private val context: Context?,
    private val commentId: String?,
    private val commentText: String?
) : ShowHideCallback {
    override fun onShow() {
        // No implementation needed for onShow
    }

    override fun onHide() {
        activity.postComment(context, commentId, commentText)
    }
}
