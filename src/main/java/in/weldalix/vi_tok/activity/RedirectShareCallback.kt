/*
 * Stores a comment bean with its list position and, once onHide fires, calls
 * CommentRedirectionParentActivity.likeComment with them and the context; onShow does nothing.
 */
package `in`.weldalix.vi_tok.activity

import android.content.Context
import app.callback.ShowHideCallback
import `in`.weldalix.vi_tok.model.apimodel.CommentListBean

class RedirectShareCallback(
    private val activity: CommentRedirectionParentActivity,
    private val context: Context,
    private val comment: CommentListBean,
    private val position: Int
) : ShowHideCallback {
    override fun onShow() {
        // No action needed for onShow
    }

    override fun onHide() {
        activity.likeComment(context, comment, position)
    }
}
