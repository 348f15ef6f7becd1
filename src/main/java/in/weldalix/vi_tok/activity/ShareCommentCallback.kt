/*
 * On onHide, calls CommentActivity.likeComment with the stored, possibly null context, the comment
 * bean and its position; onShow is empty.
 */
package `in`.weldalix.vi_tok.activity

import android.content.Context
import app.callback.ShowHideCallback
import `in`.weldalix.vi_tok.model.apimodel.CommentListBean

class ShareCommentCallback(
    private val activity: CommentActivity, private val context: Context?,
    private val comment: CommentListBean,
    private val position: Int
) : ShowHideCallback {
    override fun onShow() {
        // No implementation needed for onShow
    }

    override fun onHide() {
        activity.likeComment(context, comment, position)
    }
}
