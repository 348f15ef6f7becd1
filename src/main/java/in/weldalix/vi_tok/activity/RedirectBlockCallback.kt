/*
 * Does for CommentRedirectionParentActivity what BlockUserCallback does for CommentActivity:
 * onHide passes the stored context and allowed flag to callSetCommentsAllowed, and onShow does
 * nothing.
 */
package `in`.weldalix.vi_tok.activity

import android.content.Context
import app.callback.ShowHideCallback

class RedirectBlockCallback(
    private val activity: CommentRedirectionParentActivity,
    private val context: Context,
    private val allowed: Boolean
) : ShowHideCallback {
    override fun onShow() {
        // No action needed for onShow
    }

    override fun onHide() {
        activity.callSetCommentsAllowed(context, allowed)
    }
}
