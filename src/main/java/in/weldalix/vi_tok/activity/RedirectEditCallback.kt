/*
 * On onHide, passes the comment bean, its position and the possibly null id and text to
 * CommentRedirectionParentActivity.updateComment, together with the stored context; onShow is a
 * no-op.
 */
package `in`.weldalix.vi_tok.activity

import android.content.Context
import app.callback.ShowHideCallback
import `in`.weldalix.vi_tok.model.apimodel.CommentListBean

class RedirectEditCallback(
    private val activity: CommentRedirectionParentActivity,
    private val context: Context,
    private val comment: CommentListBean,
    private val position: Int,
    private val commentId: String?,
    private val commentText: String?
) : ShowHideCallback {
    override fun onShow() {
        // No action needed for onShow
    }

    override fun onHide() {
        activity.updateComment(context, comment, position, commentId, commentText)
    }
}
