/*
 * Holds everything CommentActivity.editComment needs (the comment bean, its list position, id and
 * text) and hands it over unchanged when onHide runs; onShow does nothing.
 */
package `in`.weldalix.vi_tok.activity

import android.content.Context
import app.callback.ShowHideCallback
import `in`.weldalix.vi_tok.model.apimodel.CommentListBean

class EditCommentCallback(
    private val activity: CommentActivity,
    private val context: Context?,
    private val comment: CommentListBean,
    private val position: Int,
    private val commentId: String?,
    private val commentText: String?
) : ShowHideCallback {
    override fun onShow() {
        // No implementation needed for onShow
    }

    override fun onHide() {
        activity.editComment(
            context,
            comment, position, commentId, commentText
        )
    }
}
