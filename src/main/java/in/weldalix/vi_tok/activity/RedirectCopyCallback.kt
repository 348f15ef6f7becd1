/*
 * When onHide runs, forwards the non-null context, comment id and text captured at construction to
 * CommentRedirectionParentActivity.postComment; onShow has no effect.
 */
package `in`.weldalix.vi_tok.activity

import android.content.Context
import app.callback.ShowHideCallback

class RedirectCopyCallback(
    private val activity: CommentRedirectionParentActivity,
    private val context: Context,
    private val commentId: String,
    private val commentText: String
) : ShowHideCallback {
    override fun onShow() {
        // No action needed for onShow
    }

    override fun onHide() {
        activity.postComment(context, commentId, commentText)
    }
}
