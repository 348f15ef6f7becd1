/*
 * Works like RedirectDetailCallback but also carries a scroll position, so onHide calls
 * loadCommentsAndScroll with the response, its position and the row to scroll to; onShow does
 * nothing.
 */
package `in`.weldalix.vi_tok.activity

import android.content.Context
import app.callback.ShowHideCallback
import `in`.weldalix.vi_tok.model.apimodel.response.CommentDetailResponse

class RedirectDetailReplyCallback(
    private val activity: CommentRedirectionParentActivity,
    private val context: Context,
    private val response: CommentDetailResponse,
    private val position: Int,
    private val scrollPosition: Int
) : ShowHideCallback {
    override fun onShow() {
        // No action needed for onShow
    }

    override fun onHide() {
        activity.loadCommentsAndScroll(context, response, position, scrollPosition)
    }
}
