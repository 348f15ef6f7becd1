/*
 * Defers a comment-permission change: when onHide runs, CommentActivity.updateCommentPermission
 * gets the context and allowed flag captured at construction, and onShow does nothing.
 */
package `in`.weldalix.vi_tok.activity

import android.content.Context
import app.callback.ShowHideCallback

class BlockUserCallback(
    private val activity: CommentActivity,
    private val context: Context,
    private val allowed: Boolean
) : ShowHideCallback {
    override fun onShow() {
        // No implementation needed for onShow
    }

    override fun onHide() {
        activity.updateCommentPermission(context, allowed)
    }
}
