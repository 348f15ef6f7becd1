/*
 * Runs the comment screen for one post: a header with the owner and a follow button, a description
 * that collapses behind clickable expand text, a paged list of comments, and a text box that
 * either posts a new comment or saves an edit. onCreate reads the post from the intent, and
 * setUpScreen then calls initViews, initCommentList and subscribeToReplyUpdates in that order. The
 * order matters because initViews creates prefs, tagList and taggedUserMap, which the later steps
 * dereference. Each server action is a Retrofit call sent with a bearer token. A 200 reply updates
 * the adapter and the count label. A 403 reply hands a callback to
 * ApiCallManager.refreshAuthToken. @mentions typed in the box are kept in taggedUserMap by user
 * code, with their offsets, and afterTextChanged, buildTaggedText and syncTagPositions keep those
 * offsets in step with the text.
 */
package `in`.weldalix.vi_tok.activity

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import app.adapters.CommentListAdapter
import app.adapters.EmojiAdapter
import app.adapters.TaggedUserListAdapter

import app.analytics.PostInteractionEvents
import app.analytics.VideoPlayerAnalytics

import app.api.ApiManager

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.facebook.drawee.backends.pipeline.Fresco
import com.jet.wakau.R
import com.jetsynthesys.encryptor.JetEncryptor

import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver

import `in`.weldalix.vi_tok.application.ApiCallManager
import `in`.weldalix.vi_tok.application.ContentCache
import `in`.weldalix.vi_tok.customview.CustomLinearLayoutManager
import `in`.weldalix.vi_tok.model.ReplyUpdateModel
import `in`.weldalix.vi_tok.model.apimodel.CommentListBean
import `in`.weldalix.vi_tok.model.apimodel.ContentListBean
import `in`.weldalix.vi_tok.model.apimodel.PlayerCommentCountUpdateModel
import `in`.weldalix.vi_tok.model.apimodel.request.AddCommentRequest
import `in`.weldalix.vi_tok.model.apimodel.request.CommentsListRequest
import `in`.weldalix.vi_tok.model.apimodel.request.DeleteCommentRequest
import `in`.weldalix.vi_tok.model.apimodel.request.EditCommentRequest
import `in`.weldalix.vi_tok.model.apimodel.request.LikeUnlikeRequest
import `in`.weldalix.vi_tok.model.apimodel.request.OnOffCommentRequest
import `in`.weldalix.vi_tok.model.apimodel.response.AddCommentResponse
import `in`.weldalix.vi_tok.model.apimodel.response.CommentsListResponse
import `in`.weldalix.vi_tok.model.apimodel.response.CommonUserListResponse
import `in`.weldalix.vi_tok.model.apimodel.response.DeleteCommentResponse
import `in`.weldalix.vi_tok.model.apimodel.response.LikeUnlikeResponse
import `in`.weldalix.vi_tok.model.apimodel.response.OnOffCommentResponse
import `in`.weldalix.vi_tok.model.appmodel.SpannableTags
import `in`.weldalix.vi_tok.services.HomePageWorkManager
import `in`.weldalix.vi_tok.sharedPrefs.Prefs

import app.callback.CommentActionCallback
import app.callback.ItemActionCallback
import app.callback.ProgressCallback
import app.callback.StringCallback
import app.callback.UserCallback

import app.collection.sheet.StyledClickableSpan

import app.util.AppDialogUtils
import app.util.AppUtils
import app.util.Logger

import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The activity registers itself as the click listener, the text watcher of the comment box and the
 * callback for adapters and ApiCallManager, so those paths all land in the override methods below.
 * It is open, and setUpScreen is protected open, so a subclass can replace the setup sequence
 * while keeping the rest.
 */
open class CommentActivity : AppCompatActivity(), View.OnClickListener, CommentActionCallback,
    TextWatcher, UserCallback, ProgressCallback, StringCallback {

    private var ownerProfileView: CircleImageView? = null
    private var ownerInitialView: TextView? = null
    private var userNameView: TextView? = null
    private var verifiedLayout: FrameLayout? = null
    private var contentDescriptionView: TextView? = null
    private var emojiRecyclerView: RecyclerView? = null
    private var followCreatorView: TextView? = null
    private var loadAnimation: LottieAnimationView? = null
    private var tagUserView: TextView? = null
    private var noCommentLayout: LinearLayout? = null
    /**
     * Tags parsed from the post's tagUsers in initCommentList, holding only names that appear in
     * the description. buildCommentSpannable reads this list and swaps each matched entry for a
     * copy with fresh offsets.
     */
    private var tagList: MutableList<SpannableTags>? = null

    companion object {
        private val TAG: String = CommentActivity::class.java.name
        /**
         * Lives in the companion object, so one settings dialog reference is shared by every
         * instance of this activity. showSettingsDialog dismisses whatever is stored here before
         * it stores a new one, and onDestroy clears it.
         */
        private var dialog: Dialog? = null
    }

    fun getContentDescriptionView(): TextView? = contentDescriptionView

    /**
     * Collapses or finishes the description once the view has been laid out, because line
     * positions only exist after layout. The cut offsets come from the view's layout but are
     * applied to contentBean.contentDescription, so the view has to be showing that description
     * when this is called, as initCommentList arranges. Each branch first sets plain text ending
     * in expandText, then sets it again through Html.fromHtml and buildCommentSpannable, so
     * mentions, hashtags and the expand text become tappable spans. Any exception inside the
     * layout callback is only logged.
     */
    fun expandDescription(
        contentBean: ContentListBean,
        maxLines: Int,
        expandText: String,
        isExpandable: Boolean,
    ) {
        try {
            // The view's tag keeps the text from the first call. Later calls leave it alone, so it
            // still holds the full description after the view has been truncated.
            if (contentDescriptionView!!.tag == null) {
                contentDescriptionView!!.tag = contentDescriptionView!!.text
            }
            contentDescriptionView!!.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener removes itself on its first run. Without that, the setText
                    // calls below would trigger another layout and truncate the already truncated
                    // text again.
                    contentDescriptionView!!.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    try {
                        // A maxLines of 0 collapses the description to its first laid-out line, no
                        // matter how many lines it has.
                        if (maxLines == 0) {
                            val lineEnd: Int = contentDescriptionView!!.layout.getLineEnd(0)
                            val text: CharSequence =
                                contentBean.contentDescription!!.subSequence(
                                    0,
                                    lineEnd - expandText.length + 1
                                )
                            val ellipsizedText = "$text $expandText"
                            contentDescriptionView!!.text = ellipsizedText
                            // LinkMovementMethod lets the ClickableSpans added by
                            // buildCommentSpannable receive taps. Without it, the spans would be
                            // drawn but would not react.
                            contentDescriptionView!!.movementMethod =
                                LinkMovementMethod.getInstance()
                            contentDescriptionView!!.setText(
                                buildCommentSpannable(
                                    contentBean,
                                    Html.fromHtml(
                                        contentDescriptionView!!.text.toString()
                                    ), maxLines, expandText, isExpandable
                                ),
                                TextView.BufferType.SPANNABLE
                            )
                        } else if (maxLines > 0
                            && contentDescriptionView!!.lineCount >= maxLines
                        ) {
                            if (isExpandable) {
                                val lineEnd: Int = contentDescriptionView!!.layout.getLineEnd(maxLines - 1)
                                val text: CharSequence =
                                    contentBean.contentDescription!!.subSequence(
                                        0,
                                        lineEnd - expandText.length + 1
                                    )
                                val ellipsizedText = "$text $expandText"
                                contentDescriptionView!!.text = ellipsizedText
                                contentDescriptionView!!.movementMethod =
                                    LinkMovementMethod.getInstance()
                                contentDescriptionView!!
                                    .setText(
                                        buildCommentSpannable(
                                            contentBean,
                                            Html.fromHtml(
                                                contentDescriptionView!!.text.toString()
                                            ), maxLines, expandText, isExpandable
                                        ),
                                        TextView.BufferType.SPANNABLE
                                    )
                            } else {
                                // When the description is not expandable it is kept whole.
                                // expandText is appended after a space, so an empty expandText,
                                // which initCommentList passes for short descriptions, leaves only
                                // a trailing space.
                                val ellipsizedText = contentBean.contentDescription + " " + expandText
                                contentDescriptionView!!.text = ellipsizedText
                                contentDescriptionView!!.movementMethod =
                                    LinkMovementMethod.getInstance()
                                contentDescriptionView!!
                                    .setText(
                                        buildCommentSpannable(
                                            contentBean,
                                            Html.fromHtml(
                                                contentDescriptionView!!.text.toString()
                                            ), maxLines, expandText, isExpandable
                                        ),
                                        TextView.BufferType.SPANNABLE
                                    )
                            }
                        } else {
                            // Reached when maxLines is negative, or when the text has fewer lines
                            // than maxLines. The expandable case keeps everything up to the end of
                            // the last laid-out line.
                            if (isExpandable) {
                                val layout = contentDescriptionView!!.layout
                                val lineEnd: Int =
                                    layout.getLineEnd(contentDescriptionView!!.layout.lineCount - 1)
                                val subSequence: CharSequence =
                                    contentBean.contentDescription!!.subSequence(0, lineEnd)
                                val ellipsizedText = "$subSequence $expandText"
                                contentDescriptionView!!.text = ellipsizedText
                                contentDescriptionView!!.movementMethod =
                                    LinkMovementMethod.getInstance()
                                // Unlike the other branches, this one passes the character offset
                                // lineEnd, not maxLines, as the maxLines argument of
                                // buildCommentSpannable. That value reaches the HighlightSpan
                                // placed on the expand text.
                                contentDescriptionView!!
                                    .setText(
                                        buildCommentSpannable(
                                            contentBean,
                                            Html.fromHtml(
                                                contentDescriptionView!!.text.toString()
                                            ), lineEnd, expandText, isExpandable
                                        ),
                                        TextView.BufferType.SPANNABLE
                                    )
                            } else {
                                val ellipsizedText = contentBean.contentDescription + " " + expandText
                                contentDescriptionView!!.text = ellipsizedText
                                contentDescriptionView!!.movementMethod =
                                    LinkMovementMethod.getInstance()
                                contentDescriptionView!!
                                    .setText(
                                        buildCommentSpannable(
                                            contentBean,
                                            Html.fromHtml(
                                                contentDescriptionView!!.text.toString()
                                            ), maxLines, expandText, isExpandable
                                        ),
                                        TextView.BufferType.SPANNABLE
                                    )
                            }
                        }
                    } catch (e: Exception) {
                        // The debug line records maxLines and the current view text, which are the
                        // inputs to the subSequence bounds that fail when a cut falls outside the
                        // description.
                        Logger.debug(
                            TAG,
                            "Max line: $maxLines ${contentDescriptionView!!.text} : $e"
                        )
                    }
                }
            })
        } catch (e: Exception) {
            Logger.logException(TAG, e)
        }
    }

    private var commentCountView: TextView? = null
    private var commentRoot: CoordinatorLayout? = null
    private var tagUserRecyclerView: RecyclerView? = null
    private var tagUserAdapter: TaggedUserListAdapter? = null
    private var tagUserCardView: CardView? = null
    private var backButton: ImageView? = null
    private var settingsButton: ImageView? = null
    private var commentRecyclerView: RecyclerView? = null
    private var commentEditText: EditText? = null
    private var sendButton: ImageView? = null
    private var commentAdapter: CommentListAdapter? = null
    private var prefs: Prefs? = null
    protected var contentBean: ContentListBean? = null
    private var selectedComment: CommentListBean? = null
    /**
     * Blocks duplicate page requests from the scroll listener. It is set true just before
     * fetchComments is called for a later page, and both onResponse and onFailure of that call set
     * it false again.
     */
    private var isLoadingMore = false
    /**
     * Raised by the scroll listener while a page is loading, and reset to the adapter's item count
     * after page 1 loads and after a delete.
     */
    private var loadedCount = 0
    private var sourceScreen: String? = null
    /**
     * The most recent comments-list reply. The scroll listener compares its currentPage against
     * lastPage to decide whether another page exists.
     */
    private var commentsListResponse: CommentsListResponse? = null
    /**
     * True between editClicked and the next send tap with a non-empty box. While it is true, the
     * send button saves an edit to selectedComment at editPosition instead of posting a new
     * comment.
     */
    private var isEditing = false
    private var editPosition = 0

    private val disposables = CompositeDisposable()

    /**
     * Snapshots of the box text: previousText is taken in beforeTextChanged and currentText in
     * afterTextChanged. afterTextChanged works out where an edit began from the difference in
     * their lengths.
     */
    private var previousText: String? = null
    private var currentText: String? = null
    /**
     * Tagged users in the wire format name#code, joined by commas, which is the same format parsed
     * from tagUsers by initCommentList and restoreTagsFromComment.
     */
    private var taggedUsers: String? = null
    /**
     * Offset just after the '@' of the mention under the cursor, found by afterTextChanged.
     * onUserClicked splices the chosen name in at this offset.
     */
    private var tagStartIndex = 0
    private var currentTagQuery: String? = null
    /**
     * Tags currently in the box, keyed by user code. In each SpannableTags, start points just past
     * the '@' and end just past the name. Keying by code keeps one entry per user, so tagging the
     * same user again replaces the earlier entry.
     */
    private var taggedUserMap: MutableMap<String, SpannableTags?>? = null

    /**
     * The subscription joins the disposables set, so onDestroy stops reply updates from reaching a
     * destroyed activity. Updates are observed on the main thread, because handleReplyUpdate
     * touches the adapter.
     */
    fun subscribeToReplyUpdates() {
        disposables.add(
            ContentCache.getInstance().getReplySubject().observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(createReplyUpdateObserver()!!)
        )
    }

    /**
     * onError and onComplete do nothing. Under the RxJava contract, this observer gets no further
     * onNext calls after either of them.
     */
    fun createReplyUpdateObserver(): DisposableObserver<ReplyUpdateModel>? {
        return object : DisposableObserver<ReplyUpdateModel>() {
            override fun onNext(replyUpdate: ReplyUpdateModel) {
                handleReplyUpdate(replyUpdate)
            }

            override fun onError(e: Throwable) {
            }

            override fun onComplete() {
            }
        }
    }

    /**
     * Updates with pos -1 are ignored, and types are compared without regard to case. reply_added
     * and reply_removed change the reply count by one; liked and unliked go through
     * applyLikeChange with 1 or 0. Any other type is dropped.
     */
    private fun handleReplyUpdate(replyUpdate: ReplyUpdateModel) {
        val pos = replyUpdate.pos
        when {
            pos != -1 && replyUpdate.type.equals("reply_added", ignoreCase = true) -> {
                adjustReplyCount(pos, 1)
            }
            pos != -1 && replyUpdate.type.equals("reply_removed", ignoreCase = true) -> {
                adjustReplyCount(pos, -1)
            }
            pos != -1 && replyUpdate.type.equals("liked", ignoreCase = true) -> {
                applyLikeChange(1, pos)
            }
            pos != -1 && replyUpdate.type.equals("unliked", ignoreCase = true) -> {
                applyLikeChange(0, pos)
            }
        }
    }

    /**
     * Only the sign of delta matters: any positive value adds exactly one, and anything else
     * subtracts one with a floor of zero. For example, "3" with delta -1 becomes "2", and "0" with
     * delta -1 stays "0". Nothing changes if there is no adapter, the list is null or empty, or
     * AppUtils.isAbbreviatedCount accepts the stored count.
     */
    private fun adjustReplyCount(pos: Int, delta: Int) {
        val adapter = commentAdapter ?: return
        val comments = adapter.getComments() ?: return
        if (comments.size <= 0) return
        if (AppUtils.isAbbreviatedCount(comments[pos].replyCount)) return
        val count = comments[pos].replyCount!!.toInt()
        val comment = comments[pos]
        comment.replyCount = if (delta > 0) {
            (count + 1).toString()
        } else if (count < 1) {
            "0"
        } else {
            (count - 1).toString()
        }
        adapter.notifyItemChanged(pos)
    }

    override fun onFinished() {
    }

    /**
     * The emoji is added to the end of the current text with a space on each side. The text is
     * rebuilt through buildTaggedText so that spans for existing tags survive the setText, and the
     * cursor moves to the new end. Because setText also runs this activity's TextWatcher methods,
     * the tag offsets are refreshed as well. Exceptions are swallowed.
     */
    override fun onResult(emojiString: String?) {
        try {
            val comment = commentEditText!!.text.toString()
            val emoji = " $emojiString "
            commentEditText!!.movementMethod = LinkMovementMethod.getInstance()
            commentEditText!!.setText(
                buildTaggedText(
                    comment + emoji
                ),
                TextView.BufferType.SPANNABLE
            )
            val position = commentEditText!!.length()
            commentEditText!!.setSelection(position)
            commentEditText!!.requestFocus()
        } catch (e: Exception) {
        }
    }

    /**
     * Returning true consumes every touch on the dialog's inner panel. Those touches then never
     * reach the outer layout, whose click listener closes the dialog.
     */
    private fun consumeTouch(view: View, motionEvent: MotionEvent): Boolean {
        return true
    }

    /**
     * The view argument is not read. The method closes the shared companion dialog if it is
     * showing and logs any failure.
     */
    private fun dismissSettingsDialog(view: View) {
        try {
            if (dialog != null && dialog!!.isShowing) dialog!!.dismiss()
        } catch (e: Exception) {
            Logger.debug(TAG, "dialog error $e")
        }
    }

    /**
     * Creates prefs, tagList and taggedUserMap before any view work, because initCommentList, the
     * text watcher and the click handlers all dereference them. Back, send and tag-user taps all
     * go to onClick, and the activity itself is registered as the TextWatcher of the comment box.
     */
    private fun initViews() {
        prefs = Prefs(this)
        tagList = ArrayList()

        loadAnimation = findViewById(R.id.load_animation)
        contentDescriptionView = findViewById(R.id.content_description)
        ownerProfileView = findViewById(R.id.comment_owner_profile)
        ownerInitialView = findViewById(R.id.comment_owner_name_first_letter)
        userNameView = findViewById(R.id.user_name)
        verifiedLayout = findViewById(R.id.verified_layout)
        emojiRecyclerView = findViewById(R.id.recycler_emoji)
        followCreatorView = findViewById(R.id.follow_creator)
        taggedUserMap = HashMap()
        tagUserView = findViewById(R.id.tag_user)
        tagUserRecyclerView = findViewById(R.id.tagUserList)
        commentRoot = findViewById(R.id.comment_root)
        tagUserCardView = findViewById(R.id.tag_user_card_view)

        settingsButton = findViewById(R.id.comment_setting)
        val linearLayoutManager = CustomLinearLayoutManager(this)
        tagUserRecyclerView!!.layoutManager = linearLayoutManager
        tagUserAdapter = TaggedUserListAdapter(this, this)
        tagUserRecyclerView!!.adapter = tagUserAdapter
        sendButton = findViewById(R.id.send_comment)
        commentEditText = findViewById(R.id.comment_edit_text)
        commentRecyclerView = findViewById(R.id.comment_recycler_view)
        backButton = findViewById(R.id.back_button)
        commentCountView = findViewById(R.id.comment_count)
        noCommentLayout = findViewById(R.id.no_comment_layout)
        // The empty-state layout starts hidden, so that while page 1 loads, updateLoadingState
        // shows the loading animation instead.
        noCommentLayout!!.visibility = View.GONE
        backButton!!.setOnClickListener(this)
        sendButton!!.setOnClickListener(this)
        commentEditText!!.addTextChangedListener(this)
        tagUserView!!.setOnClickListener(this)
        emojiRecyclerView!!.adapter = EmojiAdapter(this, this)
    }

    private fun initCommentList() {
        val linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        commentRecyclerView!!.layoutManager = linearLayoutManager
        commentAdapter = CommentListAdapter(this, this)
        commentRecyclerView!!.adapter = commentAdapter
        if (AppUtils.isNetworkAvailable(this)) {
            fetchComments(this, 1)
        } else AppUtils.showToast(this, getString(R.string.internet_not_detected))
        updateLoadingState()
        if (!TextUtils.isEmpty(contentBean!!.tagUsers) && !TextUtils.isEmpty(contentBean!!.contentDescription)) {
            val userUrl = contentBean!!.tagUsers!!.split(",").toTypedArray()
            tagList!!.clear()
            for (s in userUrl) {
                val split = s.split("#").toTypedArray()

                if (contentBean!!.contentDescription!!.contains(split[0])) {
                    val it = SpannableTags()
                    it.userName = split[0]
                    it.userCode = split[1]
                    it.start =
                        contentBean!!.contentDescription!!.indexOf(split[0])
                    it.end = contentBean!!.contentDescription!!.indexOf(split[0]) + split[0].length
                    tagList!!.add(it)
                }
            }
        }
        userNameView!!.text = contentBean!!.name
        contentDescriptionView!!.text = contentBean!!.contentDescription
        // post waits until the view has been laid out, so lineCount is real. A description longer
        // than five lines collapses to two lines behind the expand text. A shorter one gets an
        // empty expandText and is marked not expandable.
        if (!TextUtils.isEmpty(contentBean!!.contentDescription)) contentDescriptionView!!.post {
            val isLong = contentDescriptionView!!.lineCount > 5
            expandDescription(
                contentBean!!, 2, if (isLong) getString(
                    R.string.more_dot
                ) else "", isLong
            )
        }
        // The follow button is hidden when the device id equals the owner's user code. It switches
        // to the following style when isFollowUser is 1, and otherwise keeps its layout state.
        if (prefs?.getDeviceId() == contentBean?.userCode) {
            followCreatorView?.visibility = View.GONE
        } else if ((contentBean?.isFollowUser == 1)) {
            showFollowingState()
        }
        AppUtils.setVerifiedBadge(applicationContext, verifiedLayout, contentBean!!.isPremium)
        if (!TextUtils.isEmpty(contentBean!!.profilePhoto)) {
            ownerInitialView!!.visibility = View.GONE
            Glide.with(this)
                .load(contentBean!!.profilePhoto)
                .into(ownerProfileView!!)
        } else {
            ownerInitialView!!.text = AppUtils.getInitial(contentBean!!.name)
            ownerInitialView!!.visibility = View.VISIBLE
            ownerProfileView!!.setImageDrawable(AppUtils.getRandomRoundedBackground(this))
        }
        userNameView!!.setOnClickListener {
            val userProfileIntent = Intent(this, UserProfileActivity::class.java)
            userProfileIntent.putExtra(
                "sourceScreen",
                "CommentActivity"
            )
            userProfileIntent
                .putExtra("creator_user_code", contentBean!!.userCode)
            startActivity(userProfileIntent)
            overridePendingTransition(
                R.anim.activity_in,
                R.anim.activity_out
            )
        }
        // Sends a follow request with status 1 and passes the activity as the callback. The button
        // changes style only in onProgressChanged, not here.
        followCreatorView!!.setOnClickListener {
            ApiCallManager.getInstance(this)
                .followUser(
                    prefs!!.getDeviceId(),
                    contentBean!!.userCode,
                    1,
                    this
                )
        }
        ownerProfileView!!.setOnClickListener {
            val userProfileIntent = Intent(this, UserProfileActivity::class.java)
            userProfileIntent.putExtra(
                "sourceScreen",
                "CommentActivity"
            )
            userProfileIntent
                .putExtra("creator_user_code", contentBean!!.userCode)
            startActivity(userProfileIntent)
            overridePendingTransition(
                R.anim.activity_in,
                R.anim.activity_out
            )
        }
        // The label is always written as a number, a space and a word. appendNewComment and
        // deleteComment rely on this, since they read the count back from its first word. A count
        // accepted by AppUtils.isAbbreviatedCount is shown as it stands. Otherwise 1 gets the
        // singular word, 2 or more the plural, and 0 or a negative number shows "0" with the
        // singular word. For example, "7" is shown as "7" followed by the comments string.
        if (AppUtils.isAbbreviatedCount(contentBean!!.commentCount)) {
            commentCountView!!.text = contentBean!!.commentCount + getString(R.string.comments)
        } else {
            val commentCount = contentBean!!.commentCount!!.toInt()
            if (commentCount > 0 && commentCount <= 1) {
                commentCountView!!.text = "$commentCount " + getString(R.string.comment)
            } else if (commentCount > 0 && commentCount >= 2) {
                commentCountView!!.text = "$commentCount " + getString(R.string.comments)
            } else {
                commentCountView!!.text = "0 " + getString(R.string.comment)
            }
        }
        commentRecyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, i: Int, i1: Int) {
                super.onScrolled(recyclerView, i, i1)
                try {
                    // Despite its name, firstVisibleItemPosition holds the adapter's total item
                    // count. For example, with 20 items, 8 attached rows and the first visible row
                    // at 7, the test 20 - 8 <= 7 + 5 passes, so the next page is requested.
                    val childCount: Int = commentRecyclerView!!.childCount
                    val firstVisibleItemPosition: Int = linearLayoutManager.itemCount
                    val firstVisibleItem: Int = linearLayoutManager.findFirstVisibleItemPosition()
                    if (isLoadingMore && firstVisibleItemPosition > loadedCount) {
                        loadedCount = firstVisibleItemPosition
                    }
                    // Request the next page when the list nears its end
                    if (!isLoadingMore && (firstVisibleItemPosition - childCount) <= firstVisibleItem + 5 && commentsListResponse != null && commentsListResponse!!.data != null) {
                        // Pages stop once currentPage reaches lastPage. isLoadingMore is set
                        // before the request so that the many onScrolled calls during a fling do
                        // not each send the same page again.
                        if (commentsListResponse!!.data.currentPage
                            < commentsListResponse!!.data.lastPage
                        ) {
                            isLoadingMore = true
                            fetchComments(
                                this@CommentActivity,
                                commentsListResponse!!.data.currentPage + 1
                            )
                        }
                    }
                } catch (e: Exception) {
                    Logger.logException(TAG, e)
                }
            }
        })
        // The button itself is only visible to the post's owner, because setUpScreen compares the
        // owner's user code with the device id.
        settingsButton!!.setOnClickListener { showSettingsDialog(this) }
    }

    /**
     * Disables the follow button so a second follow request cannot be sent, then shows the
     * following text, background and colour.
     */
    private fun showFollowingState() {
        followCreatorView?.let {
            it.isEnabled = false
        }
        followCreatorView?.let {
            it.text = getString(R.string.following)
            it.background = resources.getDrawable(R.drawable.following_bg_white)
            it.setTextColor(resources.getColor(R.color.post_count_color))
        }
    }

    /**
     * Records the text before every change, including changes made by setText calls in this class,
     * so that afterTextChanged always has a matching previousText.
     */
    override fun beforeTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        previousText = s.toString()
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        Logger.debug(TAG, "onTextChanged i: $start")
    }

    private fun buildTaggedText(text: String): SpannableStringBuilder {
        // Match offsets come from the raw text and are applied to the same unparsed text, so they
        // line up.
        val spanned = SpannableStringBuilder(text)

        val result = SpannableStringBuilder(spanned)

        try {
            val matcher: Matcher =
                Pattern.compile("[@][a-zA-Z0-9._-]+").matcher(text)
            while (matcher.find()) {
                val tagStart = matcher.start()
                val tagEnd = matcher.end()

                if (taggedUserMap!!.size > 0) {
                    val extractedName = text.substring(tagStart + 1, tagEnd)
                    for (savedTag in taggedUserMap!!.values) {
                        if (savedTag!!.userName == extractedName) {
                            try {
                                val updatedTag = SpannableTags()
                                updatedTag.end = tagEnd
                                updatedTag.start = tagStart + 1
                                updatedTag.userCode = savedTag.userCode
                                updatedTag.userName = savedTag.userName

                                taggedUserMap!!.remove(savedTag.userCode)
                                taggedUserMap!![savedTag.userCode] = updatedTag

                                val colorSpan = CommentLinkClickListener()
                                result.setSpan(colorSpan, tagStart, tagEnd, 0)
                            } catch (ex: Exception) {
                                Logger.logException(TAG, ex)
                            }
                            break
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Logger.logException(TAG, e)
        }

        return result
    }

    /**
     * Short queries are passed here as an empty string, which gives the adapter's filter the empty
     * query.
     */
    private fun filterTagSuggestions(query: String) {
        tagUserAdapter?.filter?.filter(query)
    }

    /**
     * Cached users from ContentCache's track list are loaded into the adapter only once. If the
     * adapter already has users, the card is just shown. With no cache and a logged-in user, page
     * 1 of the common user list is requested instead, and the card stays hidden for now.
     * Logged-out users with no cache get nothing.
     */
    private fun showTagUserList() {
        if (ContentCache.getInstance().getTrackList() != null
            && ContentCache.getInstance().getTrackList().size > 0
        ) {
            tagUserCardView!!.visibility = View.VISIBLE
            if (tagUserAdapter!!.getUsers() != null && tagUserAdapter!!.getUsers().size > 0) {
                return
            }
            tagUserAdapter!!.setUsers(ContentCache.getInstance().getTrackList())
        } else if (prefs!!.isLoggedIn()) {
            ApiCallManager.getInstance(this).fetchCommonUserList(1)
        }
    }

    /**
     * Tints the send button by whether the box is empty and hides the suggestion card on every
     * change. After a change in length, it drops any tag the edit landed inside, updates the
     * offsets of the remaining tags, and opens suggestions for the mention under the cursor.
     */
    override fun afterTextChanged(s: Editable) {
        setSendButtonColor(
            if (!TextUtils.isEmpty(
                    s.toString().also {
                        currentText = it
                    }
                )
            ) R.color.colorAccent else R.color.comment_disable_color
        )
        tagUserCardView!!.visibility = View.GONE
        // Changes that keep the length, such as the setText calls below that write back the same
        // text, stop here. This also keeps the nested watcher calls those setText calls cause from
        // running the tag logic a second time.
        if (currentText!!.length != previousText!!.length) {
            val cursorPosition = commentEditText!!.selectionStart
            // Where the edit began, which the stored offsets (from before it) are compared with.
            val editStart = cursorPosition - maxOf(0, currentText!!.length - previousText!!.length)
            // A deletion makes the length difference negative, so maxOf clamps it to zero and
            // editStart is the cursor. For example, deleting the "n" at index 6 of "hi @ann"
            // leaves the cursor at 6, which lies inside that tag's range of 4 to 7.
            if (cursorPosition >= 0 && taggedUserMap!!.size > 0) {
                try {
                    // A tag edited by the cursor is dropped and the text re-rendered
                    for (tag in taggedUserMap!!.values) {
                        // The edit must begin inside [start, end) to touch a tag. With a tag at
                        // 4..9, typing at 9 (just after the name) or at 3 (before the @) does not
                        // count, but typing at 5 does.
                        if (editStart < tag!!.start || editStart >= tag.end) continue
                        // Only the first tag hit by the edit is removed. Its text stays in the box
                        // but loses its span when the box is rebuilt, and the loop ends right
                        // after the map is changed.
                        taggedUserMap!!.remove(tag.userCode)
                        commentEditText!!.movementMethod = LinkMovementMethod.getInstance()
                        commentEditText!!.setText(
                            buildTaggedText(currentText!!),
                            TextView.BufferType.SPANNABLE
                        )
                        if (cursorPosition <= currentText!!.length)
                            commentEditText!!.setSelection(cursorPosition)
                        currentTagQuery = ""
                        break
                    }
                    // The earlier removal or the edit may have shifted every later mention, so
                    // each remaining tag takes the offsets of a mention whose name matches it. If
                    // a name appears more than once, the last occurrence wins.
                    val matcher: Matcher =
                        Pattern.compile("[@][a-zA-Z0-9._-]+").matcher(currentText!!)
                    while (matcher.find()) {
                        val tStart = matcher.start()
                        val tEnd = matcher.end()
                        val tagName = currentText!!.substring(tStart + 1, tEnd)
                        for (tag in taggedUserMap!!.values) {
                            if (tag!!.userName == tagName) {
                                tag.start = tStart + 1
                                tag.end = tEnd
                                break
                            }
                        }
                    }
                } catch (e: Exception) {
                    Logger.logException(TAG, e)
                }
            }
            // The cursor counts as inside a mention from its '@' up to and including its end. For
            // "hi @an" with the cursor at 6, the mention 3 to 6 matches, tagStartIndex becomes 4
            // and the query becomes "an".
            val matcher: Matcher = Pattern.compile("[@][a-zA-Z0-9._-]+").matcher(currentText!!)
            while (matcher.find()) {
                if (cursorPosition >= matcher.start() && cursorPosition <= matcher.end()) {
                    showTagUserList()
                    tagStartIndex = matcher.start() + 1
                    currentTagQuery = currentText!!.substring(matcher.start() + 1, matcher.end())
                    // The list is filtered only by queries of two or more characters. A lone "@"
                    // or "@a" shows the unfiltered list.
                    if (!TextUtils.isEmpty(currentTagQuery) && currentTagQuery!!.length > 1) {
                        filterTagSuggestions(currentTagQuery!!)
                    } else {
                        filterTagSuggestions("")
                    }
                    break
                }
            }
        }
    }

    /**
     * SRC_IN replaces the icon's colour with the given one while keeping its shape.
     */
    private fun setSendButtonColor(colorResId: Int) {
        if (sendButton != null) {
            sendButton!!.setColorFilter(
                ContextCompat.getColor(this, colorResId),
                PorterDuff.Mode.SRC_IN
            )
        }
    }

    /**
     * A non-empty box with no edit in progress posts a new comment, and a non-empty box during an
     * edit saves the edit. An empty box sends nothing.
     */
    override fun onClick(view: View) {
        if (view === backButton) {
            onBackPressed()
        } else if (view === sendButton) {
            if (commentEditText!!.text.toString().isNotEmpty() && !isEditing) {
                if (!AppUtils.isNetworkAvailable(this)) {
                    AppUtils.showToast(
                        this,
                        getString(R.string.no_internet_connection)
                    )
                    return
                }
                hideKeyboard(this)
                val commentText = commentEditText!!.text.toString()
                // Cleared so that a post without tags does not send tagUsers left over from an
                // earlier edit.
                taggedUsers = null
                if (taggedUserMap!!.size > 0) {
                    // The map's entries are written in HashMap iteration order, not in their order
                    // in the text. For example, two tags give "ann#u1,bob#u2" or the reverse.
                    val sb = StringBuffer()
                    for (tag in taggedUserMap!!.values) {
                        if (sb.isEmpty()) {
                            sb.append(tag!!.userName)
                                .append("#")
                                .append(tag.userCode)
                        } else {
                            sb
                                .append(",")
                                .append(tag!!.userName)
                                .append("#")
                                .append(tag.userCode)
                        }
                    }
                    taggedUsers = sb.toString()
                }
                // Analytics runs after taggedUsers has been filled, because postCommentAnalytics
                // reads that field to decide whether the comment is tagged.
                postCommentAnalytics(commentText)
                postComment(this, commentText, taggedUsers)
                // The box is cleared right away, before the server answers. appendNewComment
                // clears it again when the post succeeds.
                commentEditText!!.setText("")
            } else if (isEditing && commentEditText!!.text.toString().isNotEmpty()) {
                hideKeyboard(this)
                val text: String = commentEditText!!.text.toString()
                // taggedUsers is not reset in this branch. When the map is empty, the value
                // editClicked copied from the comment's original tagUsers is sent.
                if (taggedUserMap!!.size > 0) {
                    val sb = StringBuffer()
                    for (tag in taggedUserMap!!.values) {
                        if (sb.isEmpty()) {
                            sb.append(tag!!.userName).append("#").append(tag.userCode)
                        } else {
                            sb.append(",").append(tag!!.userName).append("#").append(tag.userCode)
                        }
                    }
                    taggedUsers = sb.toString()
                }
                syncTagPositions(text)
                editComment(this, selectedComment, editPosition, text, taggedUsers)
                commentEditText!!.setText("")
                isEditing = false
            }
            // The map is cleared after any tap on the send button, including one with an empty
            // box. Tags from that text are no longer tracked after such a tap.
            taggedUserMap?.clear()
        } else if (view === tagUserView) openTagFriendList()
    }

    /**
     * For each mention in the text, the first stored tag with the same name takes its offsets, so
     * a name written twice ends up with the offsets of its later occurrence. An empty map leaves
     * nothing to update.
     */
    private fun syncTagPositions(text: String) {
        if (taggedUserMap!!.size > 0) {
            val matcher = Pattern.compile(
                "[@][a-zA-Z0-9._-]+"
            ).matcher(text)
            while (matcher.find()) {
                val tagStart = matcher.start()
                val tagEnd = matcher.end()
                val changedTagName = text.substring(tagStart + 1, tagEnd)
                for (tag in taggedUserMap!!.values) {
                    if (tag!!.userName == changedTagName) {
                        tag.start = tagStart + 1
                        tag.end = tagEnd
                        break
                    }
                }
            }
        }
    }

    /**
     * The method does not call the superclass. It finishes the activity directly and sets the
     * closing animation pair.
     */
    override fun onBackPressed() {
        finish()
        overridePendingTransition(
            R.anim.out_bottom_to_top_invert,
            R.anim.in_bottom_to_top_invert
        )
    }

    /**
     * Fresco is initialized at most once, before the layout is inflated. If reading the extras or
     * setting up the screen throws, the exception is only logged and the screen stays partly
     * built.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(this)
        }
        setContentView(R.layout.activity_comment)
        try {
            contentBean = intent.getParcelableExtra("content_bean")
            sourceScreen = intent.getStringExtra("sourceScreen")
            setUpScreen()
        } catch (e: Exception) {
            Logger.debug(TAG, " $e")
        }
    }

    /**
     * Builds the screen around contentBean. A throw anywhere here leaves the rest of setup undone.
     */
    protected open fun setUpScreen() {
        try {
            initViews()
            initCommentList()
            subscribeToReplyUpdates()

            // The comparison ignores case. A null contentBean hides the settings button.
            if (contentBean != null && contentBean!!.userCode.equals(prefs!!.getDeviceId(), ignoreCase = true)) settingsButton!!
                .setVisibility(
                    View.VISIBLE
                ) else settingsButton!!
                .setVisibility(View.GONE)
            // Hide the tag suggestions once the keyboard is gone
            commentRoot!!.viewTreeObserver.addOnGlobalLayoutListener {
                // The keyboard height is estimated as the screen height minus the bottom of the
                // visible window frame. For example, a 2000 px screen with the visible frame
                // ending at 2000 gives 0, so the suggestion card is hidden. With the frame ending
                // at 1200, it gives 800 and the card stays.
                val r = Rect()
                commentRoot!!.getWindowVisibleDisplayFrame(r)
                val screenHeight = commentRoot!!.context.resources.displayMetrics.heightPixels
                val keypadHeight = screenHeight - r.bottom
                if (keypadHeight <= 0) tagUserCardView!!.visibility = View.GONE
            }
        } catch (e: Exception) {
            Logger.debug(TAG, " $e")
        }
    }

    /**
     * Stops reply updates, then closes the shared dialog and nulls it, so the companion object no
     * longer holds a dialog built on this activity's context.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
        dismissSettingsDialogs(this)
        dialog = null
    }

    /**
     * The description view is enabled again here because the span click handlers disable it before
     * they open another screen. Redrawing the whole list picks up any changes made to comment
     * objects while this screen was stopped.
     */
    public override fun onStart() {
        super.onStart()
        trackPageVisit()
        commentAdapter?.notifyDataSetChanged()
        contentDescriptionView?.isEnabled = true
    }

    public override fun onStop() {
        super.onStop()
        trackPageExit()
    }

    override fun onPause() {
        super.onPause()
        hideKeyboard(this)
    }

    /**
     * Sends a 500-character limit, the current text length and the codes of users already tagged.
     * The result arrives in onActivityResult under request code 24.
     */
    private fun openTagFriendList() {
        try {
            val taggedUserList = ArrayList<String>()
            if (taggedUserMap != null) {
                if (taggedUserMap!!.size > 0) taggedUserList.addAll(
                    taggedUserMap!!
                        .keys
                )
            }
            val intent = Intent(this, TagFriendListActivity::class.java)
            intent.putExtra("text_limit", 500)
            intent.putExtra("current_text_length", commentEditText!!.text.toString().length)
            intent.putStringArrayListExtra("tagged_list", taggedUserList)
            startActivityForResult(intent, 24)
        } catch (e: Exception) {
            Logger.logException(TAG, e)
        }
    }

    /**
     * Page 1 replaces the list and sets the count label from totalRecords; later pages are
     * appended. isLoadingMore is reset first in both outcomes, so scrolling can retry after a
     * failure. An empty comment list on any page sets the label from the adapter's count and
     * publishes 0. A 403 reply passes refreshAuthToken a callback built with this page number.
     * Other codes and any exception while handling the reply are ignored.
     */
    fun fetchComments(
        context: Context?, page: Int,
    ) {
        try {
            val commentsListRequest = CommentsListRequest()
            commentsListRequest.setContentId(contentBean!!.get_id())
            commentsListRequest.setContentUserCode(contentBean!!.userCode)
            commentsListRequest.setPage(page)
            commentsListRequest.setUserCode(prefs!!.getDeviceId())
            commentsListRequest.setLocale(ApiCallManager.createLocaleBean())
            val call =
                ApiManager.getApiService(context).getCommentsList(
                    "application/json",
                    AppUtils.getBearerToken(context, JetEncryptor.getInstance()),
                    commentsListRequest
                )
            call.enqueue(object : Callback<CommentsListResponse> {
                override fun onResponse(
                    call1: Call<CommentsListResponse>,
                    response: Response<CommentsListResponse>,
                ) {
                    try {
                        isLoadingMore = false
                        commentsListResponse = response.body()
                        if (commentsListResponse != null && commentsListResponse!!.code == 200) {
                            if (commentsListResponse!!.data.commentList.size > 0) {
                                if (page == 1) {
                                    commentAdapter!!.setComments(commentsListResponse!!.data.commentList)
                                    loadedCount = commentAdapter!!.itemCount
                                    // totalRecords "1" gives the singular label. Otherwise the
                                    // plural label with totalRecords is used when the adapter
                                    // holds at least two items; for example, "12" with 10 rows
                                    // loaded shows 12 with the plural word and publishes 12. With
                                    // fewer rows, the label shows 0 and 0 is published.
                                    if (!AppUtils.isAbbreviatedCount(commentsListResponse!!.data.totalRecords)) {
                                        if (commentsListResponse!!
                                                .data.totalRecords.toInt() > 0
                                            && (commentsListResponse!!.data.totalRecords.toInt()
                                                <= 1)
                                        ) {
                                            commentCountView!!.text =
                                                (commentsListResponse!!.data.totalRecords + " "
                                                        + getString(R.string.comment))
                                            publishCommentCount(
                                                commentsListResponse!!
                                                    .data.totalRecords.toInt()
                                            )
                                        } else if (commentAdapter!!.itemCount > 0 && commentAdapter!!.itemCount >= 2) {
                                            commentCountView!!.text =
                                                (commentsListResponse!!.data.totalRecords + " "
                                                        + getString(R.string.comments))
                                            publishCommentCount(
                                                commentsListResponse!!
                                                    .data.totalRecords.toInt()
                                            )
                                        } else {
                                            commentCountView!!.text =
                                                "0 " + getString(R.string.comment)
                                            publishCommentCount(0)
                                        }
                                    } else {
                                        commentCountView!!.text =
                                            (commentsListResponse!!.data.totalRecords + " "
                                                    + getString(R.string.comments))
                                    }
                                    updateNoCommentState()
                                } else {
                                    commentAdapter!!.appendComments(commentsListResponse!!.data.commentList)
                                }
                            } else {
                                if (!AppUtils.isAbbreviatedCount(contentBean!!.commentCount)) {
                                    commentCountView!!.text =
                                        "${commentAdapter!!.itemCount} ${getString(R.string.comment)}"
                                    publishCommentCount(0)
                                }
                                updateNoCommentState()
                            }

                        } else if (commentsListResponse != null && commentsListResponse!!.code == 403) {
                            ApiCallManager.getInstance(context).refreshAuthToken(
                                context, "com.jet.wakau", AppUtils.getAndroidId(context),
                                prefs!!.getRegion(context),
                                FetchCommentsCallback(
                                    this@CommentActivity,
                                    context,
                                    page
                                )
                            )
                        }
                    } catch (e: Exception) {
                    }
                }

                override fun onFailure(call1: Call<CommentsListResponse>, t: Throwable) {
                    isLoadingMore = false
                    if (!AppUtils.isAbbreviatedCount(contentBean!!.commentCount)) {
                        commentCountView!!.text =
                            "" + commentAdapter!!.itemCount + " " + getString(R.string.comment)
                    }
                    updateNoCommentState()
                }
            })
        } catch (ex: java.lang.Exception) {
            Logger.error(TAG, "apiCallPortletPages: ", ex)
        }
    }

    /**
     * Sends the text as a comment of type "text", along with the tag string and the device's
     * Android id. A 200 reply inserts the new comment. A 404 reply with one exact message shows
     * that message as a toast. A 403 reply passes refreshAuthToken a callback holding the comment
     * and its tags. updateNoCommentState runs for every reply, failure or exception, so the
     * loading animation is always hidden.
     */
    fun postComment(
        context: Context?, comment: String?, taggedUsers: String?,
    ) {
        try {
            val addCommentRequest = AddCommentRequest()
            addCommentRequest.setComment(comment)
            addCommentRequest.setCommentType("text")
            addCommentRequest.setContentId(contentBean!!.get_id())
            addCommentRequest.setUserCode(prefs!!.getDeviceId())
            addCommentRequest.setTagUsers(taggedUsers)
            addCommentRequest.setContentUserCode(contentBean!!.userCode)
            addCommentRequest.setDeviceId(AppUtils.getAndroidId(context))
            addCommentRequest.setLocale(ApiCallManager.createLocaleBean())
            val call =
                ApiManager.getApiService(context).addComment(
                    "application/json",
                    AppUtils.getBearerToken(context, JetEncryptor.getInstance()),
                    addCommentRequest
                )
            call.enqueue(object : Callback<AddCommentResponse> {
                override fun onResponse(
                    call1: Call<AddCommentResponse>,
                    response: Response<AddCommentResponse>,
                ) {
                    try {
                        val addCommentResponse = response.body()
                        if (addCommentResponse != null && addCommentResponse.code == 200) {
                            appendNewComment(addCommentResponse)
                            updateNoCommentState()
                        } else if (addCommentResponse != null && addCommentResponse.code == 404 &&
                            addCommentResponse.message == "Commenting has been turned off for this Post"
                        ) {
                            AppUtils.showToast(context, addCommentResponse.message)
                        } else if (addCommentResponse != null && addCommentResponse.code == 403) {
                            ApiCallManager.getInstance(context).refreshAuthToken(
                                context,
                                "com.jet.wakau",
                                AppUtils.getAndroidId(context),
                                prefs!!.getRegion(context),
                                CopyCommentCallback(
                                    this@CommentActivity,
                                    context,
                                    comment,
                                    taggedUsers
                                )
                            )
                        }
                        updateNoCommentState()
                    } catch (e: Exception) {
                    }
                }

                override fun onFailure(call1: Call<AddCommentResponse>, t: Throwable) {
                    updateNoCommentState()
                }
            })
        } catch (ex: Exception) {
            Logger.error(TAG, "apiCallPortletPages: ", ex)
            updateNoCommentState()
        }
    }

    /**
     * The count comes from the first word of the label, plus one. For example, "1 comment" becomes
     * "2 comments" and 2 is published, while "0 comment" becomes "1 comment". The label is left
     * alone when contentBean's count is accepted by AppUtils.isAbbreviatedCount.
     */
    private fun appendNewComment(addCommentResponse: AddCommentResponse) {
        if (commentAdapter != null) {
            commentAdapter!!.addCommentAtTop(addCommentResponse.data)
            commentRecyclerView!!.scrollToPosition(0)
            commentEditText!!.setText("")
            if (!AppUtils.isAbbreviatedCount(contentBean!!.commentCount)) {
                val commentTxt = commentCountView!!.text.toString()
                val splitString =
                    commentTxt.split("\\s+".toRegex()).toTypedArray()
                val commentCount =
                    splitString[0].toInt() + 1
                if (commentCount > 0 && commentCount <= 1) {
                    commentCountView!!.text =
                        (commentCount.toString() + " "
                                + getString(R.string.comment))
                    publishCommentCount(commentCount)
                } else if (commentCount > 0
                    && commentCount >= 2
                ) {
                    commentCountView!!.text =
                        commentCount.toString() + " " + getString(R.string.comments)
                    publishCommentCount(commentCount)
                } else {
                    commentCountView!!.text = "0 " + getString(R.string.comment)
                    publishCommentCount(0)
                }
            }
            updateNoCommentState()
        }
    }

    /**
     * Shows the list when the adapter has rows and the empty-state layout otherwise. Either way
     * the loading animation is hidden, which is why every network outcome ends here.
     */
    private fun updateNoCommentState() {
        if (commentAdapter!!.itemCount > 0) {
            noCommentLayout!!.visibility = View.GONE
            commentRecyclerView!!.visibility = View.VISIBLE
        } else {
            noCommentLayout!!.visibility = View.VISIBLE
            commentRecyclerView!!.visibility = View.GONE
        }
        hideLoading()
    }

    /**
     * Opens the action dialog, where commentType decides which options are visible.
     */
    override fun onCommentReplied(
        commentListBean: CommentListBean,
        position: Int,
        commentType: String,
    ) {
        showCommentActionDialog(this, position, commentListBean, commentType)
    }

    /**
     * Uses its own local Dialog, separate from the shared settings dialog. The report option only
     * closes it. The delete and edit options receive the list position captured when the dialog
     * opened.
     */
    fun showCommentActionDialog(
        context: Context?,
        position: Int,
        commentListBean: CommentListBean,
        commentType: String,
    ) {
        try {
            val dialog = Dialog(context!!)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.comment_action_dialog)
            val copyComment: TextView = dialog.findViewById(R.id.copyComment)
            val reportComment: TextView = dialog.findViewById(R.id.reportComment)
            val deleteComment: TextView = dialog.findViewById(R.id.deleteComment)
            val editComment: TextView = dialog.findViewById(R.id.editComment)
            setActionVisibility(commentType, copyComment, reportComment, deleteComment, editComment)
            copyComment.setOnClickListener { copyClicked(dialog, this, commentListBean) }
            reportComment.setOnClickListener { onDialogDismissClick(dialog) }
            deleteComment.setOnClickListener {
                deleteClicked(
                    this,
                    commentListBean,
                    position,
                    dialog
                )
            }
            editComment.setOnClickListener {
                editClicked(
                    dialog,
                    this,
                    commentListBean,
                    position
                )
            }
            val window = dialog.window!!
            window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            window.setGravity(Gravity.CENTER)
            window.decorView.setBackgroundResource(R.color.transparent)
            dialog.show()
        } catch (exception: Exception) {
            Logger.logException(TAG, exception)
        }
    }

    /**
     * The options depend on commentType. For "self_video", copy, delete and edit are shown and
     * report is hidden. Any other non-empty type shows copy, hides report and edit, and shows
     * delete only for "other_video_self_comment". An empty type shows copy and report and hides
     * delete and edit.
     */
    private fun setActionVisibility(
        commentType: String, copyComment: TextView, reportComment: TextView,
        deleteComment: TextView, editComment: TextView,
    ) {
        if (!TextUtils.isEmpty(commentType)) {
            if (commentType.equals("self_video", ignoreCase = true)) {
                copyComment.visibility = View.VISIBLE
                reportComment.visibility = View.GONE
                deleteComment.visibility = View.VISIBLE
                editComment.visibility = View.VISIBLE
                return
            }
            val isOwnComment = commentType.equals("other_video_self_comment", ignoreCase = true)
            copyComment.visibility = View.VISIBLE
            reportComment.visibility = View.GONE
            deleteComment.visibility = if (isOwnComment) View.VISIBLE else View.GONE
        } else {
            copyComment.visibility = View.VISIBLE
            reportComment.visibility = View.VISIBLE
            deleteComment.visibility = View.GONE
        }
        editComment.visibility = View.GONE
    }

    /**
     * Closes the dialog first, then puts the comment on the clipboard as plain text, labelled with
     * the same string shown in the toast. Failures are swallowed.
     */
    private fun copyClicked(playerScreenDialog: Dialog, activity: CommentActivity, commentListBean: CommentListBean) {

        playerScreenDialog.dismiss()
        try {
            val clipboard: ClipboardManager =
                activity.getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            val clip =
                ClipData.newPlainText(activity.getString(R.string.comment_copy), commentListBean.comment)
            clipboard.setPrimaryClip(clip)
            AppUtils.showToast(
                activity,
                activity.getString(R.string.comment_copy)
            )
        } catch (e: Exception) {
        }
    }

    private fun onDialogDismissClick(playerScreenDialog: Dialog) {
        playerScreenDialog.dismiss()
    }

    /**
     * Asks for confirmation first. Confirming sends the delete and then closes the action dialog.
     * The onError path does nothing, so the action dialog stays open.
     */
    private fun deleteClicked(activity: CommentActivity, commentListBean: CommentListBean, position: Int, playerScreenDialog: Dialog) {
        AppDialogUtils.showTitleMessageDialog(
            activity,
            activity.getString(R.string.confirmation),
            activity.getString(R.string.do_you_really_want_to_go_ahead),
            object : ItemActionCallback {
                override fun onRefresh() {
                    activity.deleteComment(activity, commentListBean, position)
                    playerScreenDialog.dismiss()
                }

                override fun onError() {}
            }
        )
    }

    /**
     * The order matters here. The text is placed in the box with a trailing space and the edit
     * state is set, then the tags are rebuilt from the comment's tagUsers and realigned to the
     * text now in the box. Only after that is the text rendered again with spans, because
     * buildTaggedText adds a span only for names already in the map. The cursor then goes to the
     * end and the keyboard is shown.
     */
    private fun editClicked(playerScreenDialog: Dialog, activity: CommentActivity, commentListBean: CommentListBean, position: Int) {
        try {
            playerScreenDialog.dismiss()
            activity.commentEditText!!.setText(commentListBean.comment + " ")
            val comment: String = activity.commentEditText!!.text.toString()
            activity.isEditing = true
            activity.taggedUsers = commentListBean.tagUsers
            activity.selectedComment = commentListBean
            activity.editPosition = position
            activity.restoreTagsFromComment(commentListBean)
            activity.syncTagPositions(activity.commentEditText!!.text.toString())
            activity.commentEditText!!.movementMethod = LinkMovementMethod.getInstance()
            activity.commentEditText!!.setText(activity.buildTaggedText(comment), TextView.BufferType.SPANNABLE)
            activity.commentEditText!!.setSelection(comment.length)
            AppUtils.showKeyboard(activity)
            activity.commentEditText!!.requestFocus()
        } catch (e: Exception) {
            Logger.logException(TAG, e)
        }
    }

    private fun restoreTagsFromComment(bean: CommentListBean) {
        if (TextUtils.isEmpty(bean.tagUsers)) return
        val userUrl = bean.tagUsers!!.split(",").toTypedArray()
        taggedUserMap!!.clear()
        for (item in userUrl) {
            val split = item.split("#").toTypedArray()
            if (bean.comment!!.contains(split[0])) {
                val it = SpannableTags()
                it.userName = split[0]
                it.userCode = split[1]
                it.start = bean.comment!!.indexOf(split[0])
                it.end = bean.comment!!.indexOf(split[0]) + split[0].length
                taggedUserMap!![it.userCode!!] = it
            }
        }
    }

    /**
     * The item is looked up again by the comment itself, since other removals may have shifted rows
     * since the dialog opened.
     */
    fun deleteComment(
        context: Context?,
        commentListBean: CommentListBean,
        position: Int,
    ) {
        try {
            val deleteCommentRequest = DeleteCommentRequest()
            deleteCommentRequest.setCommentId(commentListBean.commentId)
            deleteCommentRequest.setContentId(contentBean!!.get_id())
            deleteCommentRequest.setUserCode(prefs!!.getDeviceId())
            deleteCommentRequest.setCommentUserCode(commentListBean.userCode)
            deleteCommentRequest.setLocale(ApiCallManager.createLocaleBean())
            val call =
                ApiManager.getApiService(context).deleteComment(
                    "application/json",
                    AppUtils.getBearerToken(context, JetEncryptor.getInstance()),
                    deleteCommentRequest
                )
            call.enqueue(object : Callback<DeleteCommentResponse> {
                override fun onResponse(
                    call1: Call<DeleteCommentResponse>,
                    response: Response<DeleteCommentResponse>,
                ) {
                    try {
                        trackDeleteComment()
                        val deleteCommentResponse = response.body()
                        if (deleteCommentResponse != null && deleteCommentResponse.code == 200) {
                            // indexOf compares with equals, which finds the comment's current row
                            // even after other rows have moved. A comment no longer in the list is
                            // skipped. The following notify calls redraw every row, starting at
                            // the position from when the dialog opened.
                            val index = commentAdapter!!.getComments().indexOf(commentListBean)
                            if (index >= 0) {
                                commentAdapter!!.getComments().removeAt(index)
                                commentAdapter!!.notifyItemRemoved(index)
                            }
                            commentAdapter!!.notifyDataSetChanged()
                            commentAdapter!!.notifyItemRangeChanged(
                                position,
                                commentAdapter!!.getComments().size
                            )
                            loadedCount = commentAdapter!!.itemCount
                            // The count is the label's first word minus one. For example, "2
                            // comments" becomes "1 comment", and "1 comment" becomes "0 comment"
                            // with 0 published. A result of zero or less is shown as 0.
                            if (!AppUtils.isAbbreviatedCount(contentBean!!.commentCount)) {
                                val commentTxt = commentCountView!!.text.toString()
                                val splitString =
                                    commentTxt.split("\\s+".toRegex()).toTypedArray()
                                val commentCount =
                                    splitString[0].toInt() - 1
                                if (commentCount > 0 && commentCount <= 1) {
                                    commentCountView!!.text =
                                        (commentCount.toString() + " "
                                                + getString(R.string.comment))
                                    publishCommentCount(commentCount)
                                } else if (commentCount > 0
                                    && commentCount >= 2
                                ) {
                                    commentCountView!!.text = (commentCount.toString() + " "
                                            + getString(R.string.comments))
                                    publishCommentCount(commentCount)
                                } else {
                                    commentCountView!!.text =
                                        "0 " + getString(R.string.comment)
                                    publishCommentCount(0)
                                }
                            }
                            updateNoCommentState()
                        } else if (deleteCommentResponse != null && deleteCommentResponse.code == 403) {
                            // trackDeleteComment has already run for this reply, even for a 403,
                            // before the refresh is requested with a callback holding the comment
                            // and position.
                            ApiCallManager.getInstance(context).refreshAuthToken(
                                context,
                                "com.jet.wakau",
                                AppUtils.getAndroidId(context),
                                prefs!!.getRegion(context),
                                ReplyCommentCallback(
                                    this@CommentActivity,
                                    context,
                                    commentListBean,
                                    position
                                )
                            )
                        }
                    } catch (e: Exception) {
                    }
                }

                override fun onFailure(call1: Call<DeleteCommentResponse>, t: Throwable) {}
            })
        } catch (ex: java.lang.Exception) {
            Logger.error(TAG, "apiCallPortletPages: ", ex)
        }
    }

    /**
     * Sends the edit as a top-level comment, with is_reply 0. On a 200 reply with data, the row at
     * the position captured when the dialog opened is replaced. A 403 reply passes
     * refreshAuthToken a callback holding all of the edit's arguments. Failures are ignored.
     */
    fun editComment(
        context: Context?, commentListBean: CommentListBean?, position: Int,
        modifiedComment: String?, modifiedTaggedUsers: String?,
    ) {
        try {
            val editCommentRequest = EditCommentRequest()
            editCommentRequest.setContentId(contentBean!!.get_id())
            editCommentRequest.setCommentId(commentListBean!!.commentId)
            editCommentRequest.setUserCode(prefs!!.getDeviceId())
            editCommentRequest.setIs_reply(0)
            editCommentRequest.setComment(modifiedComment)
            editCommentRequest.setLocale(ApiCallManager.createLocaleBean())
            editCommentRequest.setTagUsers(modifiedTaggedUsers)
            val call =
                ApiManager.getApiService(context).editComment(
                    "application/json",
                    AppUtils.getBearerToken(context, JetEncryptor.getInstance()),
                    editCommentRequest
                )
            call.enqueue(object : Callback<AddCommentResponse> {
                override fun onResponse(
                    call1: Call<AddCommentResponse>,
                    response: Response<AddCommentResponse>,
                ) {
                    try {
                        val editCommentResponse = response.body()
                        if (editCommentResponse != null && editCommentResponse.code == 200) {
                            if (editCommentResponse.data != null) {
                                commentAdapter!!.updateComment(
                                    editCommentResponse.data,
                                    position
                                )
                            }
                        } else if (editCommentResponse != null && editCommentResponse.code == 403) {
                            ApiCallManager.getInstance(context).refreshAuthToken(
                                context,
                                "com.jet.wakau",
                                AppUtils.getAndroidId(context),
                                prefs!!.getRegion(context),
                                EditCommentCallback(
                                    this@CommentActivity, context,
                                    commentListBean, position,
                                    modifiedComment, modifiedTaggedUsers
                                )
                            )
                        }
                    } catch (e: Exception) {
                    }
                }

                override fun onFailure(call1: Call<AddCommentResponse>, t: Throwable) {
                }
            })
        } catch (ex: java.lang.Exception) {
            Logger.error(TAG, "apiCallPortletPages: ", ex)
        }
    }

    /**
     * Opens the reply screen with the keyboard flag set to true.
     */
    override fun onCommentDeleted(commentListBean: CommentListBean, position: Int) {
        openReplyScreen(commentListBean, true, position)
    }

    /**
     * The analytics label is chosen from likedByMe before the server replies: 0 gives "Like
     * Comment" and anything else "UnLike Comment". The visible count changes only once likeComment
     * gets a 200 reply.
     */
    override fun onCommentLiked(commentListBean: CommentListBean, position: Int) {
        likeComment(this, commentListBean, position)
        postLikeAnalytics(
            if (commentListBean.likedByMe == 0) "Like Comment" else "UnLike Comment"
        )
    }

    /**
     * Opens the reply screen with the keyboard flag set to false.
     */
    override fun onCommentUnliked(commentListBean: CommentListBean, position: Int) {
        openReplyScreen(commentListBean, false, position)
    }

    /**
     * The comment author's code goes in as the like user code and the device id as the user code.
     * On a 200 reply, the row is updated from the liked value the server returns, not from a local
     * toggle.
     */
    fun likeComment(
        context: Context?,
        commentListBean: CommentListBean,
        position: Int,
    ) {
        try {
            val likeUnlikeRequest = LikeUnlikeRequest()
            likeUnlikeRequest.setCommentId(commentListBean.commentId)
            likeUnlikeRequest.setLikeUserCode(commentListBean.userCode)
            likeUnlikeRequest.setIs_reply("0")
            likeUnlikeRequest.setUserCode(prefs!!.getDeviceId())
            likeUnlikeRequest.setLocale(ApiCallManager.createLocaleBean())
            val call =
                ApiManager.getApiService(context).likeUnlikeComment(
                    "application/json",
                    AppUtils.getBearerToken(context, JetEncryptor.getInstance()),
                    likeUnlikeRequest
                )
            call.enqueue(object : Callback<LikeUnlikeResponse> {
                override fun onResponse(
                    call1: Call<LikeUnlikeResponse>,
                    response: Response<LikeUnlikeResponse>,
                ) {
                    try {
                        val likeUnlikeResponse = response.body()
                        if (likeUnlikeResponse != null && likeUnlikeResponse.code == 200 && likeUnlikeResponse.data != null) {
                            applyLikeChange(likeUnlikeResponse.data.liked, position)
                        } else if (likeUnlikeResponse != null && likeUnlikeResponse.code == 403) {
                            ApiCallManager.getInstance(context).refreshAuthToken(
                                context,
                                "com.jet.wakau",
                                AppUtils.getAndroidId(context),
                                prefs!!.getRegion(context),
                                ShareCommentCallback(
                                    this@CommentActivity,
                                    context,
                                    commentListBean,
                                    position
                                )
                            )
                        }
                    } catch (e: Exception) {
                    }
                }

                override fun onFailure(call1: Call<LikeUnlikeResponse>, t: Throwable) {}
            })
        } catch (ex: java.lang.Exception) {
            Logger.error(TAG, "apiCallPortletPages: ", ex)
        }
    }

    /**
     * A like value of 1 counts as a like, and any other value as an unlike. Null counts, and
     * counts accepted by AppUtils.isAbbreviatedCount, are left unchanged. An empty count or a
     * negative number resets to "1" or "0". Otherwise the count moves by one with a floor of zero;
     * for example, "4" with a like becomes "5", and "0" with an unlike stays "0". likedByMe is set
     * to match, and only that row is redrawn.
     */
    private fun applyLikeChange(like: Int, position: Int) {
        commentAdapter?.let { adapter ->
            val comments = adapter.getComments() ?: return
            if (comments.size <= 0) return
            val item = comments[position]
            if (item.likeCount == null) return
            if (AppUtils.isAbbreviatedCount(item.likeCount)) return

            if (TextUtils.isEmpty(item.likeCount)) {
                if (like == 1) {
                    item.likeCount = "1"
                    item.likedByMe = 1
                } else {
                    item.likeCount = "0"
                    item.likedByMe = 0
                }
            } else {
                val count = item.likeCount!!.toInt()
                if (count < 0) {
                    if (like == 1) {
                        item.likeCount = "1"
                        item.likedByMe = 1
                    } else {
                        item.likeCount = "0"
                        item.likedByMe = 0
                    }
                } else if (like == 1) {
                    item.likeCount = (count + 1).toString()
                    item.likedByMe = 1
                } else {
                    item.likeCount = if (count == 0) "0" else (count - 1).toString()
                    item.likedByMe = 0
                }
            }
            adapter.notifyItemChanged(position)
        }
    }

    override fun onUserClicked(userListBean: CommonUserListResponse.DataBean.UserListBean) {
        try {
            tagUserCardView!!.visibility = View.GONE
            if (isAlreadyTagged(userListBean, true)) {
                return
            }
            val comment: String = commentEditText!!.text.toString() + " "
            val tagName: String? = userListBean.userName
            val newComment = StringBuilder()
            if (!TextUtils.isEmpty(currentTagQuery)) {
                newComment.append(comment.substring(0, tagStartIndex))
                newComment.append(tagName)
                newComment.append(
                    comment.substring(tagStartIndex + currentTagQuery!!.length, comment.length)
                )
            } else {
                newComment.append(comment.substring(0, tagStartIndex))
                newComment.append(tagName)
                newComment.append(comment.substring(tagStartIndex, comment.length))
            }
            val updatedComment = newComment.toString()
            val tag = SpannableTags()

            val matcher: Matcher =
                Pattern.compile("[@][a-zA-Z0-9._-]+").matcher(updatedComment)
            // This is the fallback end used for the cursor when no mention in the new text matches
            // the chosen name.
            var userTagEnd = tagStartIndex + userListBean.userName!!.length
            while (matcher.find()) {
                val startIndex = matcher.start()
                val endIndex = matcher.end()
                val startChar: String = updatedComment.substring(startIndex + 1, endIndex)
                if (startChar != userListBean.userName) {
                    continue
                }
                tag.start = startIndex + 1
                tag.end = endIndex
                userTagEnd = endIndex
                break
            }

            tag.userName = userListBean.userName
            tag.userCode = userListBean.userCode
            taggedUserMap!![userListBean.userCode] = tag

            commentEditText!!.movementMethod = LinkMovementMethod.getInstance()
            commentEditText!!.setText(buildTaggedText(updatedComment), TextView.BufferType.SPANNABLE)
            if (userTagEnd <= updatedComment.length) {
                commentEditText!!.setSelection(userTagEnd + 1)
            }
            currentTagQuery = ""
        } catch (e: Exception) {
            Logger.logException(TAG, e)
        }
        trackTaggedUserClick(userListBean)
    }

    /**
     * Users are matched by user name, not by user code. A match also clears currentTagQuery, so a
     * later splice inserts without removing query characters. The toast appears only when the
     * check comes from a direct tap in the suggestion list.
     */
    private fun isAlreadyTagged(
        userListBean: CommonUserListResponse.DataBean.UserListBean, isFromClick: Boolean,
    ): Boolean {
        if (taggedUserMap!!.size > 0) {
            for (tag in taggedUserMap!!.values) {
                if (tag!!.userName == userListBean.userName) {
                    currentTagQuery = ""
                    if (isFromClick) AppUtils.showToast(
                        this,
                        getString(R.string.already_tagged)
                    )
                    return true
                }
            }
        }
        return false
    }

    /**
     * Only position 1 is handled. It restyles the follow button, queues the trending-list work for
     * the owner, and clears ContentCache's following items if there are any.
     */
    override fun onProgressChanged(position: Int) {
        if (position == 1) {
            try {
                showFollowingState()
                updateTrendingList(contentBean!!.userCode, position)
                if (ContentCache.getInstance().getFollowingItems() != null
                    && ContentCache.getInstance().getFollowingItems().size > 0
                ) {
                    ContentCache.getInstance().getFollowingItems().clear()
                }
            } catch (e: Exception) {
                Logger.logException(TAG, e)
            }
        }
    }

    /**
     * Queues a single background job that runs only with a connected network. It passes the action
     * name, the user code and the status to HomePageWorkManager through its input data.
     */
    fun updateTrendingList(userCode: String?, status: Int) {
        try {
            val inputData = Data.Builder()
                .putString("action", "trending_list_update")
                .putString("userCode", userCode)
                .putInt("status", status)
                .build()
            val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            val workRequest = OneTimeWorkRequest.Builder(HomePageWorkManager::class.java)
                .setConstraints(constraints)
                .setInputData(inputData)
                .build()
            WorkManager.getInstance(this).enqueue(workRequest)
        } catch (e: Exception) {
            Logger.logException(TAG, e)
        }
    }

    /**
     * Reads taggedUsers, so onClick must fill it before calling this. Any exception, including a
     * null sourceScreen or name, silently skips whatever events have not been sent yet.
     */
    private fun postCommentAnalytics(commentText: String) {
        try {
            val userName = contentBean!!.name

            AppUtils.sendAnalyticsEvent(
                this,
                "Interaction",
                "comment",
                "",
                taggedUsers,
                "SCR_CommentPage",
                "post_comment_click",
                "",
                contentBean!!.userCode,
                contentBean!!.get_id(),
                userName.trim { it <= ' ' },
                "",
                "",
                "",
                "" + contentBean!!.category,
                contentBean!!.language,
                "131"
            )
            // Both flags are written as "Yes" or "No" strings, as the tracking call expects.
            val isCommentTagged = if (!TextUtils.isEmpty(taggedUsers)) "Yes" else "No"
            val isFollowed = if (contentBean!!.isFollowUser == 1) "Yes" else "No"
            PostInteractionEvents.trackPostComment(
                this,
                prefs!!.getDeviceId(),
                contentBean!!.get_id(),
                contentBean!!.musicTitle,
                contentBean!!.contentDescription,
                contentBean!!.userCode,
                " ",
                contentBean!!.isPremium,
                contentBean!!.userTag,
                isCommentTagged,
                " ",
                VideoPlayerAnalytics.joinCategories(contentBean!!.category),
                contentBean!!.language,
                "CommentActivity",
                sourceScreen!!,
                " ",
                commentText,
                isFollowed
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Sends the same like or unlike label to both the analytics event and the like-click tracker.
     * Exceptions are swallowed.
     */
    private fun postLikeAnalytics(likeType: String) {
        try {
            val userName = contentBean!!.name

            AppUtils.sendAnalyticsEvent(
                this, likeType, "comment",
                "", taggedUsers, "SCR_CommentPage", "like_comment_click", "",
                contentBean!!.userCode, contentBean!!.get_id(),
                userName.trim { it <= ' ' }, "", "", "", "" + contentBean!!.category,
                contentBean!!.language, "131"
            )
            PostInteractionEvents.trackLikeClick(
                this,
                prefs!!.getDeviceId(),
                contentBean!!.get_id(),
                contentBean!!.musicTitle,
                contentBean!!.contentDescription,
                contentBean!!.userCode, VideoPlayerAnalytics.joinCategories(contentBean!!.category), contentBean!!.language,
                "CommentActivity", " ", likeType
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Passes the post, the comment, the keyboard flag and the list position to the reply screen.
     * Changes made there come back through ContentCache's reply subject, which handleReplyUpdate
     * handles.
     */
    private fun openReplyScreen(
        commentListBean: CommentListBean, showKeyboard: Boolean, position: Int,
    ) {
        val intent = Intent(this, CommentReplyActivity::class.java)
        intent.putExtra("content_bean", contentBean)
        intent.putExtra("comment_bean", commentListBean)
        intent.putExtra("show_keyboard", showKeyboard)
        intent.putExtra("clicked_position", position)
        startActivity(intent)
    }

    /**
     * Sent for every delete reply, before its code is checked.
     */
    private fun trackDeleteComment() {
        try {
            AppUtils.sendAnalyticsEvent(
                this, "Interaction", "Delete comment", "",
                "", "SCR_CommentPage", "delete_comment", "", contentBean!!.userCode,
                contentBean!!.get_id(), contentBean!!.name.trim { it <= ' ' }, "", "", "",
                "" + contentBean!!.category, "", "131"
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Both page-visit trackers run on each onStart, so returning from another screen counts as a
     * new visit.
     */
    private fun trackPageVisit() {
        try {
            AppUtils.sendAnalyticsEvent(
                this, "Page Visit", sourceScreen, "", "", "SCR_CommentPage", "start", "", contentBean!!.userCode,
                contentBean!!.get_id(), contentBean!!.name.trim { it <= ' ' }, "", "", "", "" + contentBean!!.category,
                "", "131"
            )
            PostInteractionEvents.trackPageVisit(this, prefs!!.getDeviceId(), "CommentActivity", sourceScreen!!)
        } catch (e: Exception) {
        }
    }

    /**
     * Runs on each onStop and sends only the category from the post, along with the device id and
     * the screen names.
     */
    private fun trackPageExit() {
        try {
            AppUtils.sendAnalyticsEvent(
                this, "Page Visit", "", "", "", "SCR_CommentPage", "exit", "", "",
                "", "", "", "", "", "" + contentBean!!.category, "", "131"
            )
            PostInteractionEvents.trackPageExit(
                this,
                prefs!!.getDeviceId(),
                "CommentActivity", sourceScreen!!
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Runs only for users actually added through onUserClicked, because the duplicate check
     * returns before it.
     */
    private fun trackTaggedUserClick(userListBean: CommonUserListResponse.DataBean.UserListBean) {
        try {
            AppUtils.sendAnalyticsEvent(
                this,
                "Interaction",
                "",
                userListBean.userName,
                "",
                "SCR_CommentPage",
                "Tagged_User_click",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "" + contentBean!!.category,
                "",
                "131"
            )
        } catch (e: Exception) {
        }
    }

    private fun hideLoading() {
        if (loadAnimation != null) loadAnimation!!.visibility = View.GONE
    }

    /**
     * The animation is shown only while the adapter is empty. The list is kept visible and the
     * empty-state layout hidden, so the animation is not covered by the empty-state layout.
     */
    private fun updateLoadingState() {
        if (commentAdapter != null && commentAdapter!!.itemCount != 0) hideLoading() else if (loadAnimation != null) {
            loadAnimation!!.visibility = View.VISIBLE
            noCommentLayout!!.visibility = View.GONE
            commentRecyclerView!!.visibility = View.VISIBLE
        }
    }

    /**
     * Public, so code outside this class can show or hide the suggestion card after the adapter's
     * data changes, based on whether the adapter has any items.
     */
    fun updateTagCardVisibility() {
        tagUserCardView!!.visibility = if (tagUserAdapter!!.itemCount <= 0) View.GONE else View.VISIBLE
    }

    /**
     * Request 24 is the friend picker. The current tags are copied and the map is cleared. Picked
     * users who were tagged before get their old entry back and are removed from the copy. New
     * users are appended to the text as mentions. Users left in the copy were deselected, so their
     * mentions are removed from the text. Request 15 comes from the hashtag screen and finishes
     * this one with RESULT_OK, whatever result code came back.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 24 && data != null) {
            val previousTaggedUserMap: MutableMap<String, SpannableTags?> = HashMap(taggedUserMap!!)

            taggedUserMap!!.clear()

            val taggedUsersList = data.getParcelableArrayListExtra<CommonUserListResponse.DataBean.UserListBean>(
                "friend_list"
            )!!
            try {
                for (taggedUser in taggedUsersList) {
                    if (previousTaggedUserMap.containsKey(taggedUser.userCode)) {
                        taggedUserMap!![taggedUser.userCode] =
                            previousTaggedUserMap[taggedUser.userCode]
                        // The rebuilt text is discarded. The call only refreshes the restored
                        // tag's offsets in the map.
                        buildTaggedText(commentEditText!!.text.toString())
                        previousTaggedUserMap.remove(taggedUser.userCode)
                    }
                    // A user restored just above now matches by name and is skipped, so only newly
                    // picked users reach the appending code.
                    if (isAlreadyTagged(taggedUser, false)) {
                        continue
                    }

                    // The box gains a bare "@" when it is blank and " @" otherwise. Because
                    // currentTextLength equals the new text's length, the splice below just
                    // appends the name. For example, "hi" becomes "hi @" and then "hi @ann".
                    var comment: String =
                        if (commentEditText!!.text.toString().trim { it <= ' ' }.isEmpty()) {
                            commentEditText!!.text.toString() + "@"
                        } else {
                            commentEditText!!.text.toString() + " @"
                        }

                    commentEditText!!.setText(comment)

                    val currentTextLength = commentEditText!!.text.toString().length
                    val tagName: String? = taggedUser.userName
                    val editableCommentAfterTag = (comment.substring(0, currentTextLength)
                            + tagName + comment.substring(
                        currentTextLength,
                        comment.length
                    ))

                    comment = editableCommentAfterTag
                    val tag = SpannableTags()

                    val matcher: Matcher =
                        Pattern.compile("[@][a-zA-Z0-9._-]+").matcher(comment)
                    while (matcher.find()) {
                        val startIndex = matcher.start()
                        val endIndex = matcher.end()
                        val startChar: String = comment.substring(startIndex + 1, endIndex)
                        if (startChar != taggedUser.userName) {
                            continue
                        }
                        tag.start = startIndex + 1
                        tag.end = endIndex
                        break
                    }

                    tag.userName = taggedUser.userName
                    tag.userCode = taggedUser.userCode
                    taggedUserMap!![taggedUser.userCode] =
                        tag
                    commentEditText!!.movementMethod = LinkMovementMethod.getInstance()
                    commentEditText!!.setText(
                        buildTaggedText(comment),
                        TextView.BufferType.SPANNABLE
                    )
                }

                if (previousTaggedUserMap.size > 0) {
                    var comment = commentEditText!!.text.toString()
                    for (it in previousTaggedUserMap.values) {
                        // The negative lookahead removes only whole mentions, so removing ann
                        // leaves "@anna" in place. Regex.escape keeps characters such as dots in
                        // names from acting as wildcards.
                        comment = comment.replace(Regex("@" + Regex.escape(it!!.userName) + "(?![a-zA-Z0-9._-])"), "")
                    }
                    // After removals, leftover space at either end is trimmed and a single
                    // trailing space is added, so the next mention or word starts cleanly.
                    comment = comment.trim { it <= ' ' } + " "
                    commentEditText!!.movementMethod = LinkMovementMethod.getInstance()
                    commentEditText!!.setText(
                        buildTaggedText(comment), TextView.BufferType.SPANNABLE
                    )
                    try {
                        commentEditText!!.setSelection(comment.length)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    val comment: String =
                        commentEditText!!.text.toString().trim { it <= ' ' } + " "
                    commentEditText!!.movementMethod = LinkMovementMethod.getInstance()
                    commentEditText!!.setText(buildTaggedText(comment), TextView.BufferType.SPANNABLE)
                    try {
                        commentEditText!!.setSelection(commentEditText!!.text.toString().length)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                previousTaggedUserMap.clear()
            } catch (e: java.lang.Exception) {
                Logger.debug(TAG, "Tagging user error")
            }
        } else if (requestCode == 15) {
            setResult(RESULT_OK)
            finish()
        }
    }

    /**
     * Sends the same model, with the count, the post id and its allow-comment flag, to both the
     * player stream and the comment stream of ContentCache.
     */
    private fun publishCommentCount(commentCount: Int) {
        val model = PlayerCommentCountUpdateModel()
        model.setCommentCount("" + commentCount)
        model.setContentId(contentBean!!.get_id())
        model.setIsAllowComment(contentBean!!.isAllowComment)
        ContentCache.getInstance().publishPlayerCount(model)
        ContentCache.getInstance().publishCommentCount(model)
    }

    /**
     * Any earlier settings dialog is closed before a new one replaces it in the shared companion
     * field. The checkbox is checked when comments are off. Its listener is attached after
     * setChecked, so setting the starting state does not send a request. Touches on the inner
     * panel are consumed, and a tap on the surrounding layout closes the dialog.
     */
    fun showSettingsDialog(activity: Context) {
        try {
            if (CommentActivity.dialog != null && CommentActivity.dialog!!.isShowing) {
                CommentActivity.dialog!!.dismiss()
            }
            val dialog = Dialog(activity, R.style.permission_skip)
            CommentActivity.dialog = dialog
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)
            dialog.setContentView(R.layout.dialog_bottom_setting)
            if (CommentActivity.dialog!!.window != null) {
                CommentActivity.dialog!!.window!!.setBackgroundDrawableResource(R.color.transparent)
                CommentActivity.dialog!!.window!!.setGravity(Gravity.BOTTOM)
                CommentActivity.dialog!!.window!!
                    .setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                CommentActivity.dialog!!.show()
            }
            val rlTouchOutside: RelativeLayout =
                CommentActivity.dialog!!.findViewById(R.id.rl_parent)
            val llChild: LinearLayout =
                CommentActivity.dialog!!.findViewById(R.id.ll_child)
            val cbOffComment: CheckBox = CommentActivity.dialog!!.findViewById(R.id.off_comment_checkbox)
            cbOffComment.setChecked(contentBean!!.isAllowComment == 0)
            cbOffComment.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
                updateCommentPermission(activity, isChecked)
            }
            llChild.setOnTouchListener { view: View, motionEvent: MotionEvent ->
                consumeTouch(
                    view, motionEvent
                )
            }
            rlTouchOutside.setOnClickListener { view: View ->
                dismissSettingsDialog(
                    view
                )
            }
            CommentActivity.dialog!!.show()
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * The dialog closes right away, before the server answers. The only feedback is the toast from
     * the reply.
     */
    fun updateCommentPermission(context: Context, b: Boolean) {
        updateCommentPermissionRemote(context, b)
        dismissSettingsDialogs(context)
    }

    private fun dismissSettingsDialogs(activity: Context) {
        try {
            if (CommentActivity.dialog != null && CommentActivity.dialog!!.isShowing) {
                CommentActivity.dialog!!.dismiss()
            }
        } catch (e: java.lang.Exception) {
            Logger.debug(TAG, "dialog error $e")
        }
    }

    /**
     * A checked box turns comments off, so it sends status 0, and an unchecked box sends 1. The
     * same value is written to contentBean only after a 200 reply and is then published. A 403
     * reply passes refreshAuthToken a callback holding the context and the checkbox state.
     * Failures are ignored.
     */
    private fun updateCommentPermissionRemote(c: Context, b: Boolean) {
        try {
            val onOffCommentRequest = OnOffCommentRequest()
            onOffCommentRequest.setContentId(contentBean!!.get_id())
            onOffCommentRequest.setStatus(if (b) 0 else 1)
            onOffCommentRequest.setUserCode(prefs!!.getDeviceId())
            onOffCommentRequest.setLocale(ApiCallManager.createLocaleBean())
            val call = ApiManager.getApiService(this).updateCommentStatus(
                "application/json",
                AppUtils.getBearerToken(c, JetEncryptor.getInstance()),
                onOffCommentRequest
            )
            call.enqueue(object : Callback<OnOffCommentResponse> {
                override fun onResponse(
                    call1: Call<OnOffCommentResponse>,
                    response: Response<OnOffCommentResponse>,
                ) {
                    try {
                        val commentResponse: OnOffCommentResponse? = response.body()
                        if (commentResponse != null && commentResponse.code == 200) {
                            try {
                                AppUtils.showToast(this@CommentActivity, commentResponse.message)
                                contentBean!!.setIsAllowComment(if (b) 0 else 1)
                                publishContentCommentCount()
                            } catch (e: java.lang.Exception) {
                                Logger.debug(TAG, "dialog error $e")
                            }
                        } else if (commentResponse != null && commentResponse.code == 403) {
                            ApiCallManager.getInstance(c)
                                .refreshAuthToken(
                                    c, "com.jet.wakau", AppUtils.getAndroidId(c), prefs!!.getRegion(c),
                                    BlockUserCallback(
                                        this@CommentActivity,
                                        c,
                                        b
                                    )
                                )
                        }
                    } catch (e: java.lang.Exception) {
                    }
                }

                override fun onFailure(call1: Call<OnOffCommentResponse>, t: Throwable) {}
            })
        } catch (ex: java.lang.Exception) {
            Logger.error(TAG, "apiCallPortletPages: ", ex)
        }
    }

    /**
     * Publishes the count as stored in contentBean, not the number shown in the label, together
     * with the updated allow-comment flag.
     */
    private fun publishContentCommentCount() {
        try {
            val commentCountUpdateModel = PlayerCommentCountUpdateModel()
            commentCountUpdateModel.setCommentCount(contentBean!!.commentCount)
            commentCountUpdateModel.setContentId(contentBean!!.get_id())
            commentCountUpdateModel.setIsAllowComment(contentBean!!.isAllowComment)
            ContentCache.getInstance().publishPlayerCount(commentCountUpdateModel)
            ContentCache.getInstance().publishCommentCount(commentCountUpdateModel)
        } catch (e: java.lang.Exception) {
            Logger.debug(TAG, e.toString())
        }
    }

    /**
     * Any failure while hiding the keyboard is logged instead of thrown.
     */
    fun hideKeyboard(activity: Activity?) {
        try {
            AppUtils.hideKeyboard(activity)
        } catch (e: Exception) {
            Logger.logException(TAG, e)
        }
    }

    // Makes @mentions, #hashtags and the expand text in the description clickable
    private fun buildCommentSpannable(
        contentDetail: ContentListBean,
        comment: Spanned,
        maxLines: Int,
        ellipsizeText: String,
        isExpandable: Boolean,
    ): SpannableStringBuilder {
        // Mentions here are matched against tagList, the description's tags, not taggedUserMap. As
        // in buildTaggedText, the matching entry is replaced by a copy with new offsets, and the
        // loop breaks before the list is read again. A tap opens the device user's own profile
        // when the tag's code equals the device id, and the creator profile for anyone else.
        val commentText = comment.toString()
        val spannableComment = SpannableStringBuilder(comment)
        try {
            val matcher: Matcher =
                Pattern.compile("[@][a-zA-Z0-9._-]+").matcher(commentText)
            while (matcher.find()) {
                val tagStart = matcher.start()
                val tagEnd = matcher.end()

                if (tagList!!.size > 0) {
                    val extractedName = commentText.substring(tagStart + 1, tagEnd)
                    for (predefinedTag in tagList!!) {
                        if (predefinedTag.userName == extractedName) {
                            try {
                                val updatedTag = SpannableTags()
                                updatedTag.end = tagEnd
                                updatedTag.start = tagStart + 1
                                updatedTag.userCode = predefinedTag.userCode
                                updatedTag.userName = predefinedTag.userName

                                tagList!!.remove(predefinedTag)
                                tagList!!.add(updatedTag)

                                val highlightColor = resources.getColor(R.color.text_title_secondary)

                                val clickableSpan = object : StyledClickableSpan(false, highlightColor, false) {
                                    override fun onClick(widget: View) {
                                        try {
                                            // The full spannable is put back and the view disabled
                                            // before the profile opens. onStart enables the view
                                            // again when this screen returns.
                                            contentDescriptionView!!.text = spannableComment
                                            contentDescriptionView!!.isEnabled = false
                                            if (predefinedTag.userCode == prefs!!.getDeviceId()) {
                                                val intent =
                                                    Intent(
                                                        this@CommentActivity,
                                                        UserProfileActivity::class.java
                                                    )
                                                intent.putExtra(
                                                    "user_profile_from_home_page",
                                                    true
                                                )
                                                intent.putExtra("sourceScreen", sourceScreen)
                                                startActivity(intent)
                                                overridePendingTransition(
                                                    R.anim.activity_in,
                                                    R.anim.activity_out
                                                )
                                            } else {
                                                val intent =
                                                    Intent(
                                                        this@CommentActivity,
                                                        UserProfileActivity::class.java
                                                    )
                                                intent.putExtra(
                                                    "creator_user_code", predefinedTag.userCode
                                                )
                                                intent.putExtra("sourceScreen", sourceScreen)
                                                startActivity(intent)
                                                overridePendingTransition(
                                                    R.anim.activity_in,
                                                    R.anim.activity_out
                                                )
                                            }
                                        } catch (ex: Exception) {
                                            Logger.logException(TAG, ex)
                                        }
                                    }
                                }
                                spannableComment.setSpan(clickableSpan, tagStart, tagEnd, 0)
                            } catch (ex: Exception) {
                                Logger.logException(TAG, ex)
                            }
                            break
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Logger.logException(TAG, e)
        }

        try {
            try {
                // A hashtag is clickable only if its lower-cased form is in the post's hashTags.
                // The span goes on the first occurrence of the exact text, so in "#fun x #fun"
                // both matches mark 0 to 4, and the second one gets no span.
                val hashTagMatcher: Matcher =
                    Pattern.compile("[#]+[A-Za-z0-9-_]+\\b").matcher(commentText)
                while (hashTagMatcher.find()) {
                    val hashTag = commentText.substring(hashTagMatcher.start(), hashTagMatcher.end())

                    if (contentDetail.hashTags.contains(hashTag.lowercase(Locale.getDefault()))) {
                        val highlightColor = resources.getColor(R.color.text_title_secondary)

                        val clickableSpan = object : StyledClickableSpan(false, highlightColor, false) {
                            override fun onClick(widget: View) {
                                contentDescriptionView!!.text = spannableComment
                                contentDescriptionView!!.isEnabled = false
                                try {
                                    val intent = Intent(
                                        this@CommentActivity,
                                        HashTagsDetailActivity::class.java
                                    )
                                    intent.putExtra("tag_name", hashTag)
                                    intent.putExtra("sourceScreen", sourceScreen)
                                    // Started with request code 15, which onActivityResult treats
                                    // as a signal to close this screen too.
                                    startActivityForResult(intent, 15)
                                    overridePendingTransition(
                                        R.anim.activity_in,
                                        R.anim.activity_out
                                    )
                                } catch (ex: Exception) {
                                    Logger.logException(TAG, ex)
                                }
                            }
                        }

                        spannableComment.setSpan(
                            clickableSpan,
                            commentText.indexOf(hashTag),
                            commentText.indexOf(hashTag) + hashTag.length,
                            0
                        )
                    }
                }
            } catch (e: Exception) {
                Logger.logException(TAG, e)
            }

            // The expand text gets a HighlightSpan over its first occurrence. That span is given
            // the expandable flag, the post and the maxLines value chosen by the branch of
            // expandDescription.
            if (commentText.contains(ellipsizeText)) {
                try {
                    val highlightColor = resources.getColor(R.color.text_title_secondary)

                    val highlightSpan: HighlightSpan = HighlightSpan(
                        isExpandable, this, contentDetail, maxLines, highlightColor
                    )

                    spannableComment.setSpan(
                        highlightSpan,
                        commentText.indexOf(ellipsizeText),
                        commentText.indexOf(ellipsizeText) + ellipsizeText.length,
                        0
                    )
                } catch (ex: Exception) {
                    Logger.logException(TAG, ex)
                }
            }
        } catch (e: Exception) {
            Logger.logException(TAG, e)
        }
        return spannableComment
    }
}
