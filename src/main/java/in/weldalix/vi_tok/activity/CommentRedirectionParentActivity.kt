/*
 * Intercepts setUpScreen. When a content is already set, the parent builds the screen at once.
 * Otherwise the details request runs first, and loadComments sets contentBean and then calls the
 * parent's setUpScreen. A 403 answer refreshes the auth token and repeats the whole request once
 * the refresh callback hides. The last three methods pass their arguments straight to inherited
 * methods under public names.
 */
package `in`.weldalix.vi_tok.activity

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiManager
import app.callback.ShowHideCallback
import app.util.AppUtils
import app.util.Logger
import com.jet.wakau.R
import com.jetsynthesys.encryptor.JetEncryptor
import `in`.weldalix.vi_tok.application.ApiCallManager
import `in`.weldalix.vi_tok.model.apimodel.CommentListBean
import `in`.weldalix.vi_tok.model.apimodel.ContentListBean
import `in`.weldalix.vi_tok.model.apimodel.request.CommentDetailRequest
import `in`.weldalix.vi_tok.model.apimodel.response.CommentDetailResponse
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The comment screen opened on one comment from a notification or deep link ("comment_id"). The
 * comment's details (comment/getCommentDetails) give the content, and the content's comments are then
 * shown as CommentActivity shows them.
 */
class CommentRedirectionParentActivity : CommentActivity() {

    companion object {
        private val TAG: String = CommentRedirectionParentActivity::class.java.name
    }

    override fun setUpScreen() {
        if (contentBean != null) super.setUpScreen() else fetchCommentDetails(this)
    }

    private fun fetchCommentDetails(context: Context) {
        try {
            val prefs = Prefs(context)
            val request = CommentDetailRequest()
            // A missing comment_id extra is sent as null, and the user code is the device id from
            // Prefs.
            request.setCommentId(intent.getStringExtra("comment_id"))
            request.setUserCode(prefs.getDeviceId())
            request.setLocale(ApiCallManager.createLocaleBean())
            ApiManager.getApiService(context).getCommentDetail(
                "application/json",
                AppUtils.getBearerToken(context, JetEncryptor.getInstance()),
                request
            ).enqueue(object : Callback<CommentDetailResponse> {
                override fun onResponse(call: Call<CommentDetailResponse>, response: Response<CommentDetailResponse>) {
                    // A response without a body is dropped with no message.
                    val details = response.body() ?: return
                    // Success needs both code 200 and content details. A 200 answer without
                    // details falls through to the toast with the server's message.
                    if (details.code == 200 && details.data?.contentDetails != null) {
                        loadComments(context, details, details.data.page)
                    } else if (details.code == 403) {
                        // After the token refresh, the request is built again from scratch,
                        // reading the extra and Prefs anew.
                        ApiCallManager.getInstance(context).refreshAuthToken(
                            context, "com.jet.wakau", AppUtils.getAndroidId(context), prefs.getRegion(context),
                            object : ShowHideCallback {
                                override fun onShow() {}

                                override fun onHide() {
                                    fetchCommentDetails(context)
                                }
                            })
                    } else {
                        AppUtils.showToast(context, details.message)
                    }
                }

                override fun onFailure(call: Call<CommentDetailResponse>, t: Throwable) {
                    // Every transport failure is reported as no internet, whatever its cause.
                    AppUtils.showToast(context, getString(R.string.internet_not_detected))
                }
            })
        } catch (e: Exception) {
            // Only exceptions thrown while building or enqueuing the request are caught here; the
            // callbacks run later.
            Logger.logException(TAG, e)
        }
    }

    /**
     * Shows the comments of the detail's content. A content that is not live (status other than 1)
     * is not opened.
     */
    fun loadComments(context: Context, response: CommentDetailResponse, page: Int) {
        val content: ContentListBean = response.data.contentDetails
        // Status 1 is the only status that is shown; any other status shows a toast and closes the
        // screen.
        if (content.status != 1) {
            AppUtils.showToast(context, getString(R.string.post_not_available_please_check_in_some_time))
            finish()
            return
        }
        // contentBean must be set before the parent's setUpScreen runs. Once it is set, a later
        // setUpScreen call goes straight to the parent.
        contentBean = content
        super.setUpScreen()
    }

    fun loadCommentsAndScroll(context: Context, response: CommentDetailResponse, page: Int, scrollPosition: Int) {
        loadComments(context, response, page)
        // The scroll is posted to the list's queue, so it runs after the current setup step. The
        // list is looked up again inside the posted block, and if it is missing the scroll is
        // skipped.
        findViewById<RecyclerView>(R.id.comment_recycler_view)?.post {
            findViewById<RecyclerView>(R.id.comment_recycler_view)?.scrollToPosition(scrollPosition)
        }
    }

    /**
     * These three wrappers call the inherited editComment, updateCommentPermission and
     * expandDescription with the same arguments.
     */
    fun updateComment(context: Context, comment: CommentListBean, position: Int, commentId: String?, commentText: String?) {
        editComment(context, comment, position, commentId, commentText)
    }

    fun callSetCommentsAllowed(context: Context, allowed: Boolean) {
        updateCommentPermission(context, allowed)
    }

    fun applyDescriptionTruncation(contentBean: ContentListBean, maxLines: Int, expandText: String, isExpandable: Boolean) {
        expandDescription(contentBean, maxLines, expandText, isExpandable)
    }
}
