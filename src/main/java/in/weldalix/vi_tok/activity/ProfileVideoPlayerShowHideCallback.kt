/*
 * Sends the video at the activity's current position back into the activity's content handling
 * once something is hidden. It holds the activity, a context and two strings, and passes all of
 * them unchanged to handleContent. Showing does nothing.
 */
package `in`.weldalix.vi_tok.activity

import android.content.Context

import app.adapters.ProfileVideoPlayerAdapter

import app.callback.ShowHideCallback

import `in`.weldalix.vi_tok.model.apimodel.ContentListBean

class ProfileVideoPlayerShowHideCallback(
    private val activity: ProfileVideoPlayerActivity,
    private val context: Context,
    private val first: String,
    private val second: String
) : ShowHideCallback {

    override fun onShow() {
    }

    override fun onHide() {
        // The !! throws a NullPointerException if the activity has no adapter yet.
        val adapter: ProfileVideoPlayerAdapter = activity.getAdapter()!!
        // The item at the current position must be a ContentListBean; any other type makes the
        // cast throw a ClassCastException.
        activity.handleContent(context, first, second, adapter.contentList[activity.getCurrentPosition()] as ContentListBean)
    }
}
