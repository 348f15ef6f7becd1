/*
 * Holds a fetched comment detail response with its position, and on onHide hands both, with the
 * context, to CommentRedirectionParentActivity.loadComments; nothing happens on onShow.
 */
package `in`.weldalix.vi_tok.activity

import android.content.Context
import app.callback.ShowHideCallback
import `in`.weldalix.vi_tok.model.apimodel.response.CommentDetailResponse

class RedirectDetailCallback(
    private val activity: CommentRedirectionParentActivity,
    private val context: Context,
    private val response: CommentDetailResponse,
    private val position: Int
) : ShowHideCallback {
    override fun onShow() {
        // No action needed for onShow
    }

    override fun onHide() {
        activity.loadComments(context, response, position)
    }
}
