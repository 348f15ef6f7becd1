/*
 * Backs the screen that posts recorded videos, or content that already exists, as a collection. It
 * holds the form state in LiveData and edits the description field directly, keeping @mention and
 * #hashtag spans in step with a map of tagged users. A post click copies the form into the
 * requests, checks name, language and policy, then either creates the collection through the API
 * callbacks or goes straight to the videos. Videos of 10 MB or more are re-encoded before the
 * requests go to the post collection service and the activity finishes. The host must be a
 * PostCollectionActivity, because construction casts the context to it and registers four result
 * launchers on it.
 */
package app.collection

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Parcelable
import android.text.Editable
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.adapters.PageViewModel
import app.adapters.TaggedUserListAdapter
import app.analytics.VideoPostAnalytics
import app.callback.AddToCollectionCallback
import app.callback.CollectionAddEditCallback
import app.callback.UserCallback
import app.callback.VideoPostCallback
import app.camera.CardPathHelper
import app.collection.sheet.StyledClickableSpan
import app.database.DBManager
import container.AppContainer
import app.media.VideoProject
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.jet.wakau.R
import app.util.AgeScale
import app.util.AppConstants
import app.util.AppUtils
import app.util.AppUtils2
import app.util.Logger
import app.util.StorageUtils
import com.otaliastudios.transcoder.Transcoder
import com.otaliastudios.transcoder.TranscoderListener
import com.otaliastudios.transcoder.common.TrackType
import com.otaliastudios.transcoder.resize.FractionResizer
import com.otaliastudios.transcoder.strategy.DefaultAudioStrategy
import com.otaliastudios.transcoder.strategy.DefaultVideoStrategy
import com.otaliastudios.transcoder.strategy.TrackStrategy
import `in`.weldalix.vi_tok.activity.LanguageSelectionActivity
import `in`.weldalix.vi_tok.activity.MainActivity
import `in`.weldalix.vi_tok.activity.PostCollectionActivity
import `in`.weldalix.vi_tok.activity.SelectionCollectionCoverActivity
import `in`.weldalix.vi_tok.activity.TagFriendListActivity
import `in`.weldalix.vi_tok.activity.VIWebViewActivity
import `in`.weldalix.vi_tok.application.ApiCallManager
import `in`.weldalix.vi_tok.application.ContentCache
import `in`.weldalix.vi_tok.model.apimodel.ContentListBean
import `in`.weldalix.vi_tok.model.apimodel.request.PostVideoRequest
import `in`.weldalix.vi_tok.model.apimodel.response.AddContentToCollectionResponse
import `in`.weldalix.vi_tok.model.apimodel.response.CollectionAddEditResponse
import `in`.weldalix.vi_tok.model.apimodel.response.CommonUserListResponse
import `in`.weldalix.vi_tok.model.apimodel.response.LanguageListResponse
import `in`.weldalix.vi_tok.model.appmodel.AudioVideoModel
import `in`.weldalix.vi_tok.model.appmodel.SpannableTags
import `in`.weldalix.vi_tok.model.dbmodel.DraftVideoBean
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Takes either postVideoRequests, for new videos, or contentList, for existing content. init reads
 * index 0 of whichever is non-null, so a non-null list must not be empty. editText is the live
 * description field, which this model reads and rewrites. The model passes itself to the adapters,
 * to the API manager as the callback for collection creation and content adding, and to the
 * transcoder as the listener for single-video posts.
 */
class PostCollectionViewModel(
    val context: Context,
    val postVideoRequests: List<PostVideoRequest>?,
    private val audioModel: AudioVideoModel?,
    val editText: EditText,
    val contentList: List<ContentListBean>?
) : ViewModel(), CollectionAddEditCallback, TranscoderListener, UserCallback, AddToCollectionCallback, VideoPostCallback {

    // ── LiveData ─────────────────────────────────────────────────────────
    val isNewCollection        = MutableLiveData<Boolean>()
    /**
     * When not false, a post click skips the collection creation call and goes straight to
     * transcoding and the service. When false, the compressed cover is uploaded first and the rest
     * continues in onCollectionSaved.
     */
    val isCoverSelected        = MutableLiveData<Boolean>()
    /**
     * Set true in init when more than one request or content item is given. While it is false,
     * isTextEmpty is tracked and the service receives 1 as its last argument.
     */
    val isMultipleVideos       = MutableLiveData<Boolean>()
    /**
     * Sent as 1 or 0 to the service and draft rows, and as "1" or "0" to the collection upload
     * call.
     */
    val isPublic               = MutableLiveData<Boolean>()
    val isAllowDownload        = MutableLiveData<Boolean>()
    /**
     * Flipped by toggleContentPolicy. A post of new videos is refused while it is false.
     */
    val isContentPolicyAccepted= MutableLiveData<Boolean>()
    /**
     * True while cached users are shown as tag suggestions. Cleared on every text change and when
     * a suggestion is picked.
     */
    val isTagLoading           = MutableLiveData<Boolean>()
    val collectionName         = MutableLiveData<String>()
    val collectionCategory     = MutableLiveData<String>()
    /**
     * Cover image for the collection. The cover picker result replaces it, and the post click
     * compresses this file for upload.
     */
    val thumbnailPath          = MutableLiveData<String>()
    /**
     * Keeps the first item's thumbnail. The cover picker does not change it.
     */
    val coverPath              = MutableLiveData<String>()
    /**
     * Holds the localized select string when no language is chosen. The post click and the
     * language screen compare against that string to tell that nothing is set.
     */
    val languageName           = MutableLiveData<String>()
    val termsSpannable         = MutableLiveData<SpannableString>()
    val isUploading            = MutableLiveData<Boolean>()
    val transcodeProgress      = MutableLiveData<Double>()
    /**
     * Text typed after an @ when it is longer than one character, otherwise empty.
     */
    val tagSearchQuery         = MutableLiveData<String>()
    val tagAdapter             = MutableLiveData<TaggedUserListAdapter>()
    /**
     * Starts true and is set again whenever a request's language, description or cover changes.
     */
    val isEdited               = MutableLiveData<Boolean>()
    val isDraftLoading         = MutableLiveData<Boolean>()
    /**
     * Only updated while isMultipleVideos is false. True when the trimmed description has no
     * characters.
     */
    val isTextEmpty            = MutableLiveData<Boolean>()

    // ── State ─────────────────────────────────────────────────────────────
    private val prefs = Prefs(context)

    /**
     * Per-video summaries that transcodeVideos builds for analytics. Each new entry is put in
     * front, so files of 12.3 MB and then 4.0 MB give "4.0 MB , 12.3 MB , ".
     */
    private var videoDuration = ""
    private var videoSize = ""
    /**
     * Index of the request transcodeVideos is working on. It advances when a transcode completes
     * or fails, and at once for files under 10 MB.
     */
    private var currentVideoIndex = 0
    /**
     * Keyed by user code. Each value holds the user name and a range where start is the first
     * letter after the @ and end is exclusive. It is filled from the saved tagUsers string, the
     * tag screen result and suggestion clicks, and trimmed when the cursor lands inside a tag.
     */
    private var taggedUsers: MutableMap<String, SpannableTags>? = HashMap()

    /**
     * Created only when more than one post request is given. All multi-video selection goes
     * through it.
     */
    private var collectionAdapter: PageViewModel? = null
    /**
     * Set from outside. uploadSelectedItems deletes the draft rows of these projects.
     */
    private var selectedItems: List<VideoProject>? = null
    /**
     * String form of the carousel index of currentRequest. onPostRequested sets it to null on
     * entry and assigns it again as its last step.
     */
    private var selectedPosition: String? = null
    private var languageId: String? = null
    /**
     * In multi-video mode, the request whose description, tags and language the form is editing.
     */
    private var currentRequest: PostVideoRequest? = null
    /**
     * Set from outside. It makes saveDrafts reuse draftId and skip writing a new draft row, and it
     * makes updateDraftVideos refresh the stored draft record.
     */
    private var draftMode = false
    private var draftId: String? = null

    /**
     * Track strategies used by the single-video transcode in transcodeVideo.
     */
    private var audioConfig: TrackStrategy? =  null
    private var videoConfig: TrackStrategy? = null
    /**
     * Future returned by the most recent transcode start, whether single or multi.
     */
    private var transcodeTask: Future<*>? = null

    /**
     * onBeforeTextChanged stores this and onEditableChanged stores the other. onEditableChanged
     * only acts when their lengths differ.
     */
    private var previousText: String? = null
    private var currentText: String? = null

    /**
     * Set after the first unposted request is written as a draft row, so one run of saveDrafts
     * copies files and records a DraftVideoBean for that request only.
     */
    private var draftSaved = false

    private var spannableText: Spannable? = null
    /**
     * Index just after the @ of the tag being typed. onUserClicked inserts the chosen name here.
     */
    private var tagStartIndex = 0
    /**
     * Letters typed after that @. onUserClicked replaces them with the full name, and placing a
     * tag clears this.
     */
    private var tagQuery: String? = null
    /**
     * Output path of the single-video transcode. onTranscodeComplete copies it into request 0.
     */
    private var finalVideoUrl: String? = null

    companion object {
        @JvmStatic
        fun loadImage(view: ImageView, path: String?) {
            Glide.with(view.context)
                .load(path ?: "")
                .dontTransform()
                .placeholder(R.drawable.ic_place_holder)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .dontAnimate()
                .error(R.drawable.ic_add_video_gallery)
                .into(view)
        }
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this runs before
     * the launcher properties below exist. Nothing here may use them.
     */
    init {
        tagAdapter.value = TaggedUserListAdapter(context, this)
        isNewCollection.value = false
        isCoverSelected.value = false
        isTagLoading.value = false
        isUploading.value = false
        // New posts default to public and downloadable. onPostRequested later loads each request's
        // own download flag.
        isPublic.value = true
        isAllowDownload.value = true
        isContentPolicyAccepted.value = false
        isMultipleVideos.value = false
        isEdited.value = true
        isTextEmpty.value = false
        isDraftLoading.value = false

        // Determine initial content type
        if (postVideoRequests != null) {
            // Index 0 is read without a size check, so an empty non-null list throws during
            // construction.
            thumbnailPath.value = postVideoRequests[0].thumbnailFile
            coverPath.value     = postVideoRequests[0].thumbnailFile
            // With several requests, the activity shows its secondary panel and the carousel
            // adapter is given this same list object. The cast requires the list to be mutable at
            // runtime.
            if (postVideoRequests.size > 1) {
                (context as PostCollectionActivity).showSecondaryPanel()
                isMultipleVideos.value = true
                collectionAdapter = PageViewModel(context, this)
                collectionAdapter!!.setItems(postVideoRequests as MutableList<PostVideoRequest>)
            } else {
                (context as PostCollectionActivity).hideSecondaryPanel()
            }
        }

        // If both lists are set, the content thumbnail overrides the one taken from the requests.
        if (contentList != null) {
            thumbnailPath.value = contentList[0].thumbnailURL
            coverPath.value     = contentList[0].thumbnailURL
            if (contentList.size > 1) isMultipleVideos.value = true
            // Prefills the name from the first content item when it has one.
            contentList[0].collectionName?.let { collectionName.value = it }
        }

        // The language comes from prefs first. Tag parsing then posts the description rebuild to
        // the main thread, so that rebuild runs after construction returns.
        initLanguage()
        parseTagsFromRequest()
    }

    // ── Launchers ─────────────────────────────────────────────────────────
    private val languageLauncher: ActivityResultLauncher<Intent> = (context as PostCollectionActivity)
        .registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> handleLanguageResult(result) }

    /**
     * registerForActivityResult must happen before the activity reaches STARTED. Because these run
     * at construction, the model has to be created while the activity is being created.
     */
    private val tagLauncher: ActivityResultLauncher<Intent> = (context as PostCollectionActivity)
        .registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> onTagFriendResult(result) }

    private val coverLauncher: ActivityResultLauncher<Intent> = (context as PostCollectionActivity)
        .registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> onCoverResult(result) }

    private val videoLauncher: ActivityResultLauncher<Intent> = (context as PostCollectionActivity)
        .registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> checkActivityResult(result) }

    /**
     * Persists request 0 through DBManager only when exactly one request exists.
     * postCollectionBody calls it on IO and waits before starting the service.
     */
    private fun saveSingleDraft() {
        if (postVideoRequests == null) return
        if (postVideoRequests.size > 1) return
        DBManager.getInstance(context).savePostVideo(postVideoRequests[0])
    }

    /**
     * The chosen language is read from prefs, not from the result intent. With one request,
     * request 0 and languageId take it. With several, only currentRequest is updated and marked
     * edited and its carousel row redrawn, while languageId stays as it was.
     */
    private fun handleLanguageResult(result: ActivityResult) {
        try {
            if (result.resultCode == Activity.RESULT_OK && prefs.languageForPost != null) {
                val bean: LanguageListResponse.DataBean = prefs.languageForPost
                languageName.value = bean.englishName
                if (postVideoRequests != null) {
                    if (postVideoRequests.size <= 1) {
                        postVideoRequests[0].languageName = bean.englishName
                        languageId = bean._id
                    } else {
                        collectionAdapter?.let { adapter ->
                            currentRequest?.let { req ->
                                req.isEdited = true
                                isEdited.value = true
                                req.languageId = bean._id
                                req.languageName = bean.englishName
                                selectedPosition?.let { adapter.notifyItemChanged(it.toInt()) }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Logger.error("PostCollectionViewModel", e)
        }
    }

    /**
     * Copies the form into the requests before a post or draft. With several requests it calls
     * onPostRequested on the selected item: that first saves the text box into currentRequest,
     * then reloads the same item. With one request, tags, description, language and download flag
     * go into request 0.
     */
    private suspend fun fillRequests() {
        if (postVideoRequests == null) return
        when {
            postVideoRequests.size > 1 -> {
                collectionAdapter?.let { adapter ->
                    val items = adapter.items
                    if (items != null && items.isNotEmpty()) {
                        selectedPosition?.let { pos ->
                            onPostRequested(items[pos.toInt()], pos.toInt())
                            adapter.notifyItemChanged(pos.toInt())
                        }
                    }
                }
            }
            else -> {
                // Tags are joined as name#code pairs separated by commas, for example
                // "nameA#codeA,nameB#codeB". parseTagsFromRequest and onPostRequested split this
                // same format. With no tags, request 0 keeps its old tagUsers value.
                if (taggedUsers!!.isNotEmpty()) {
                    val sb = StringBuffer()
                    for (tagData in taggedUsers!!.values) {
                        sb.append(if (sb.isEmpty()) "${tagData.userName}#${tagData.userCode}"
                        else ",${tagData.userName}#${tagData.userCode}")
                    }
                    postVideoRequests[0].tagUsers = sb.toString()
                }
                postVideoRequests[0].contentDescription = editText.text.toString()
                postVideoRequests[0].languageId = languageId
                postVideoRequests[0].languageName = languageName.value
                // The request stores the download switch as 1 or 0.
                postVideoRequests[0].isAllowDownload = if (isAllowDownload.value == true) 1 else 0
            }
        }
    }

    /**
     * Starts from the language last saved in prefs. Otherwise it shows the select string, which
     * the post click treats as no language chosen.
     */
    private fun initLanguage() {
        if (prefs.languageForPost != null) {
            val bean = prefs.languageForPost
            languageName.value = bean.englishName
            languageId = bean._id
        } else {
            languageName.value = context.getString(R.string.select)
        }
    }

    // ── Policy ────────────────────────────────────────────────────────────

    private fun checkUserTags(textString: String) {
        // Re-syncs tag ranges with the text. For each @word, the first tagged user with exactly
        // that name gets start after the @ and end at the match end. In "hi @abc ok" the match
        // spans 3 to 7, so the range becomes 4 to 7. Users whose name is no longer in the text
        // keep their old range.
        if (taggedUsers!!.isEmpty()) return
        // An @ followed by one or more letters, digits, dots, underscores or hyphens. The same
        // pattern is used everywhere a mention is found.
        val matcher = Pattern.compile("[@][a-zA-Z0-9._-]+").matcher(textString)
        while (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()
            val matched = textString.substring(start + 1, end)
            for (tagData in taggedUsers!!.values) {
                if (tagData.userName == matched) {
                    tagData.start = start + 1
                    tagData.end = end
                    break
                }
            }
        }
    }

    /**
     * Saves a draft of the collection and returns to MainActivity. A new draftId is made from the
     * current time unless draft mode keeps the existing one. The first unposted request's video
     * and thumbnail are copied into the collection drafts dir and recorded as a draft row with the
     * collection name and visibility. Every request, posted or not, is then saved to the database.
     */
    private suspend fun saveDrafts() {
        try {
            val dirs = StorageUtils.getCollectionDraftVideosDir(context)
            val videoUrl     = dirs.path + File.separator + System.currentTimeMillis() + ".mp4"
            val thumbnailUrl = dirs.path + File.separator + System.currentTimeMillis() + ".jpg"
            // In draft mode the existing id is kept, so new rows stay grouped with the draft being
            // edited.
            draftId = if (draftMode) draftId else System.currentTimeMillis().toString()
            val draftCollectionName = collectionName.value
            val count = postVideoRequests!!.size
            for (i in 0 until count) {
                val model = postVideoRequests[i]
                // draftSaved turns false after the first row, so later requests only reach the
                // savePostVideo call below.
                if (!model.isPosted && !draftSaved && !draftMode) {
                    if (!File(videoUrl).exists()) AppUtils.copyFile(File(model.contentFile), File(videoUrl))
                    if (!File(thumbnailUrl).exists()) AppUtils.copyFile(File(model.thumbnailFile), File(thumbnailUrl))

                    val draft = DraftVideoBean()
                    draft.videoUrl = videoUrl
                    draft.description = model.contentDescription
                    draft.collectionName = draftCollectionName
                    draft.musicTitle = model.musicTitle
                    draft.contentSource = model.videoSource
                    draft.thumbUrl = thumbnailUrl
                    draft.audioId = model.audioId
                    draft.audioType = model.audioType
                    draft.tagUsers = model.tagUsers
                    draft.userCode = prefs.deviceId
                    draft.collectionId = model.collectionId
                    draft.isCollectionPublic = if (isPublic.value == true) 1 else 0
                    draft.draftId = draftId
                    draft.isCollectionDraft = 1

                    DBManager.getInstance(context)!!.saveDraftVideo(draft)
                    draftSaved = true
                }
                // Each save is awaited before the next, so the toast and navigation come after all
                // of them.
                CoroutineScope(Dispatchers.IO).async {
                    DBManager.getInstance(context).savePostVideo(model)
                }.await()
            }

            // The activity is not finished here. CLEAR_TOP brings an existing MainActivity forward
            // and closes the activities above it in the task.
            AppUtils.showToast(context, context.getString(R.string.collection_saved_in_draft_section))
            val backIntent = Intent()
            backIntent.putExtra("VideoDrafted", true)
            val mainIntent = Intent(context, MainActivity::class.java)
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            (context as PostCollectionActivity).startActivity(mainIntent)
        } catch (e: Exception) {
            Logger.error("PostCollectionViewModel", e)
        }
    }

    /**
     * Styles one hashtag range found by onTextChanged directly on the live Editable, skips ranges
     * past the text end, then re-syncs tag ranges. SPAN_EXCLUSIVE_EXCLUSIVE keeps characters typed
     * right before or after the hashtag out of the bold style.
     */
    private fun highlightHashtag(startValue: Int, endValue: Int) {
        try {
            Logger.debug("PostCollectionViewModel", "changeHashTagColor: ${editText.text}")
            if (startValue < editText.text.length && endValue <= editText.text.length) {
            spannableText = editText.text
            spannableText!!.setSpan(
                object : StyledClickableSpan(false) {
                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = false
                        ds.color = context.resources.getColor(R.color.icon_color)
                        ds.typeface = Typeface.create("Roboto-Regular", Typeface.BOLD)
                    }
                },
                startValue, endValue, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            }
            checkUserTags(editText.text.toString())
        } catch (e: Exception) {
            Logger.error("PostCollectionViewModel", e)
        }
    }

    /**
     * Compares by user name, not by code. A hit also clears tagQuery, so the typed query is
     * dropped.
     */
    private fun isAlreadyTagged(user: CommonUserListResponse.DataBean.UserListBean): Boolean {
        if (taggedUsers!!.isEmpty()) return false
        for (tagData in taggedUsers!!.values) {
            if (tagData.userName == user.userName) {
                tagQuery = ""
                return true
            }
        }
        return false
    }

    // ── TextWatcher ───────────────────────────────────────────────────────

    fun onBeforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // Must run before onEditableChanged on each edit. That method compares this snapshot's
        // length with the new text and reads it with !!.
        previousText = s.toString()
    }

    /**
     * Restyles every #word in the new text. The pattern needs one or more # followed by at least
     * one letter, digit, hyphen or underscore that ends at a word boundary. So "#fun" matches,
     * while a bare "#" gets no span until a letter follows.
     */
    fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        Logger.info("tag", "onTextChanged $s")
        val matcher = Pattern.compile("[#]+[A-Za-z0-9-_]+\\b").matcher(s.toString())
        while (matcher.find()) {
            highlightHashtag(matcher.start(), matcher.end())
        }
        // The empty-text flag is only maintained for a single video.
        if (isMultipleVideos.value == false) {
            isTextEmpty.value = editText.text.trim().length == 0
        }
    }

    // ── Activity results ──────────────────────────────────────────────────

    private fun checkActivityResult(result: ActivityResult) {
        try {
            result.resultCode
        } catch (e: Exception) {
            Logger.error("PostCollectionViewModel", e)
        }
    }

    /**
     * The picker returns the chosen file in the image_path extra. It replaces thumbnailPath only
     * if the file exists, though isEdited is set either way.
     */
    private fun onCoverResult(result: ActivityResult) {
        try {
            if (result.resultCode == Activity.RESULT_OK && result.data != null) {
                if (result.data!!.hasExtra("image_path")) {
                    val imagePath = result.data!!.getStringExtra("image_path")!!
                    isEdited.value = true
                    if (File(imagePath).exists()) {
                        thumbnailPath.value = imagePath
                    }
                }
            }
        } catch (e: Exception) {
            Logger.error("PostCollectionViewModel", e)
        }
    }

    private fun onTagFriendResult(result: ActivityResult) {
        try {
            // A cancelled or failed result returns before the map is touched.
            if (result.resultCode != Activity.RESULT_OK) return
            val previousTags = HashMap(taggedUsers!!)
            taggedUsers!!.clear()
            val data = result.data ?: return
            // The friend_list extra must be present. If it is missing, the !! throws, the outer
            // catch logs it, and the map stays as it was just cleared.
            val friends = data.getParcelableArrayListExtra<CommonUserListResponse.DataBean.UserListBean>("friend_list")!!
            try {
                for (user in friends) {
                    // Keep tags that were already in the text
                    if (previousTags.containsKey(user.userCode)) {
                        taggedUsers!![user.userCode] = previousTags[user.userCode]!!
                        buildSpannableText(editText.text.toString())
                        previousTags.remove(user.userCode)
                    }
                    if (isAlreadyTagged(user)) continue

                    val text: CharSequence = editText.text
                    // A blank field gets "@" with no leading space. Otherwise " @" is appended.
                    val newText = if (text.trim { it <= ' ' }.isEmpty()) {
                        "${editText.text}@"
                    } else {
                        "${editText.text} @"
                    }
                    // The text is set first so that length below is read from the field. Since
                    // that equals newText's length, taggedText is newText with the name added:
                    // "hello" becomes "hello @", then "hello @abc".
                    editText.setText(newText)
                    val length = editText.text.toString().length
                    val userName = user.userName
                    val taggedText = newText.substring(0, length) + userName + newText.substring(length, newText.length)

                    val tagData = SpannableTags()
                    // Finds the @ token for this user in the new text. The range starts after the
                    // @ and ends where the token ends.
                    val matcher = Pattern.compile("[@][a-zA-Z0-9._-]+").matcher(taggedText)
                    user.userName.length
                    while (matcher.find()) {
                        val start = matcher.start()
                        val end = matcher.end()
                        val matched = taggedText.substring(start + 1, end)
                        if (matched == user.userName) {
                            tagData.start = start + 1
                            tagData.end = end
                            break
                        }
                    }
                    tagData.userName = user.userName
                    tagData.userCode = user.userCode
                    taggedUsers!![user.userCode] = tagData
                    // LinkMovementMethod lets the ClickableSpans in the field receive taps. Each
                    // rebuild below sets it again before setText.
                    editText.movementMethod = LinkMovementMethod.getInstance()
                    editText.setText(buildSpannableText(taggedText), TextView.BufferType.SPANNABLE)
                }

                // Each deselected user's "@name" is removed with a plain text replace of every
                // occurrence. The result is then trimmed, given one trailing space and respanned.
                if (previousTags.isNotEmpty()) {
                    // Remove users that were untagged in the friend list
                    var content = editText.text.toString()
                    for (tagData in previousTags.values) {
                        content = content.replace("@" + tagData.userName, "")
                    }
                    editText.movementMethod = LinkMovementMethod.getInstance()
                    editText.setText(buildSpannableText(content.trim { it <= ' ' } + " "), TextView.BufferType.SPANNABLE)
                    try {
                        // The cursor goes to the end of the rebuilt text. Any failure to place it
                        // is ignored.
                        editText.setSelection(editText.text.toString().length)
                    } catch (e: Exception) {
                        // selection may be out of range for the trimmed text
                    }
                } else {
                    // With no deselected users, the text is still trimmed, given one trailing
                    // space and respanned, so the ranges match the final string.
                    val content = editText.text.toString().trim { it <= ' ' } + " "
                    editText.movementMethod = LinkMovementMethod.getInstance()
                    editText.setText(buildSpannableText(content), TextView.BufferType.SPANNABLE)
                    try {
                        editText.setSelection(editText.text.toString().length)
                    } catch (e: Exception) {
                        // selection may be out of range for the new text
                    }
                }
                previousTags.clear()
            } catch (e: Exception) {
                Logger.debug("PostCollectionActivity", "Tagging user error")
            }
        } catch (e: Exception) {
            Logger.error("PostCollectionViewModel", e)
        }
    }

    /**
     * Moves the carousel selection back to item 0. The previously selected item is unmarked, item
     * 0 is marked and loaded into the form through onPostRequested, and both rows are redrawn. The
     * adapter keeps its selection as a string, so it is converted to an index. Nothing happens
     * when the adapter, its selection or its items are null.
     */
    fun resetSelection() {
        collectionAdapter?.let { adapter ->
            adapter.selectedPosition?.let { index ->
                adapter.items?.let { items ->
                    items[index.toInt()].setSelected(false)
                    items[0].setSelected(true)
                    onPostRequested(items[0], 0)
                    adapter.notifyItemChanged(0)
                    adapter.selectedPosition = "0"
                    adapter.notifyItemChanged(index.toInt())
                }
            }
        }
    }

    /**
     * The selected items are the videos removed from a draft on the carousel screen. This starts
     * its own main-thread coroutine and deletes each one's draft row on IO, one at a time. Callers
     * continue without waiting. A null or empty selection does nothing.
     */
    private fun uploadSelectedItems() {
        CoroutineScope(Dispatchers.Main).launch {
            val selected = getSelectedItems() ?: return@launch
            if (selected.isEmpty()) return@launch
            for (item in selected) {
                CoroutineScope(Dispatchers.IO).async {
                    AppContainer.get(context).repositories.draftRepository.deleteById(item.id.toInt())
                }.await()
            }
        }
    }

    // ── Transcoding ───────────────────────────────────────────────────────

    private fun transcodeVideo(videoModel: PostVideoRequest) {
        // Single-video path. Files under 10 MB skip the transcoder and go straight to
        // postCollectionBody. Larger files are re-encoded at 30 frames per second, scaled by the
        // fraction AgeScale gives for the size, into a new path from CardPathHelper. This model is
        // the listener, so completion reaches onTranscodeComplete, which posts the body.
        val size: Int
        try {
            // isUploading is raised before the size check and lowered again for small files.
            isUploading.value = true
            size = AppUtils.getFileSizeMb(videoModel.contentFile)
            Logger.debug("PostCollectionViewModel", "Size $size")
            if (size < 10) {
                isUploading.value = false
                CoroutineScope(Dispatchers.Main).launch { postCollectionBody() }
                return
            }
        } catch (e: Exception) {
            Logger.error("PostCollectionViewModel", e)
            return
        }

        try {
            val videoBuilder = DefaultVideoStrategy.Builder()
            videoBuilder.addResizer(FractionResizer(AgeScale.INSTANCE.getScaleForAge(size)))
            videoBuilder.frameRate(30)
            videoConfig = videoBuilder.build()

            finalVideoUrl = CardPathHelper.newVideoPath(context)
            val t = Transcoder.into(finalVideoUrl!!)

            val builder = if (audioModel != null) {
                audioConfig = DefaultAudioStrategy.builder().channels(-1).sampleRate(AppConstants.AUDIO_SAMPLE_RATE).build()
                // With an audio model, only the video track of the content file and the audio
                // track of the audio file are used, so the output carries the chosen audio instead
                // of the content's own sound.
                t.addDataSource(TrackType.VIDEO, context, Uri.parse(videoModel.contentFile))
                t.addDataSource(TrackType.AUDIO, context, Uri.parse(audioModel.audioPath))
                t.setListener(this)
                    .setVideoTrackStrategy(videoConfig)
                    .setAudioTrackStrategy(audioConfig)
                    .setVideoRotation(0)
                    .setValidator(TranscodeStatusRuleThree())
            } else {
                t.addDataSource(context, Uri.parse(videoModel.contentFile))
                t.setListener(this)
                    .setVideoTrackStrategy(videoConfig)
                    .setVideoRotation(0)
                    .setValidator(TranscodeStatusRuleFour())
            }
            // transcode starts the work in the background and returns a Future. The result comes
            // back through this model's listener methods.
            transcodeTask = builder.transcode()
        } catch (_: Exception) {}
    }

    /**
     * Multi-video path, which moves through the list one video at a time by calling itself with a
     * higher currentVideoIndex. Each file's size and duration are added to the analytics strings.
     * Files of 10 MB or more are transcoded with a per-video listener that stores the output path
     * and calls this method again, while smaller files advance at once. Past the last index,
     * descriptions may be shared, the service is started through finishWithResult, and the posting
     * start is tracked.
     */
    private fun transcodeVideos(requests: List<PostVideoRequest>) {
        try {
            if (currentVideoIndex < requests.size) {
                isUploading.value = true
                // The size goes through BigDecimal from its string form and is rounded up to one
                // decimal. So 9.91 MB becomes 10.0 and is transcoded, while 9.9 MB stays below 10
                // and is skipped.
                val sizeD = BigDecimal(AppUtils.getFileSizeMbDouble(requests[currentVideoIndex].contentFile).toString())
                    .setScale(1, RoundingMode.UP).toDouble()
                videoSize = "$sizeD MB , $videoSize"
                videoDuration = "${TimeUnit.MILLISECONDS.toSeconds(requests[currentVideoIndex].duration)} Sec , $videoDuration"
                Logger.debug("PostCollectionViewModel", "Size $sizeD")
                if (sizeD >= 10) {
                    try {
                        val videoBuilder = DefaultVideoStrategy.Builder()
                        // The rounded-up size is turned into a whole number for AgeScale, so 10.0
                        // gives 10.
                        videoBuilder.addResizer(FractionResizer(AgeScale.INSTANCE.getScaleForAge(sizeD.roundToInt())))
                        videoBuilder.frameRate(30)
                        val videoStrategy = videoBuilder.build()

                        val newVidUrl = CardPathHelper.newVideoPath(context)
                        val t = Transcoder.into(newVidUrl!!)

                        val future: Future<*>
                        if (audioModel != null) {
                            val audioStrategy = DefaultAudioStrategy.builder().channels(-1).sampleRate(AppConstants.AUDIO_SAMPLE_RATE).build()
                            t.addDataSource(TrackType.VIDEO, context, Uri.parse(requests[currentVideoIndex].contentFile))
                            t.addDataSource(TrackType.AUDIO, context, Uri.parse(audioModel.audioPath))
                            future = t.setListener(listener(requests, newVidUrl))
                                .setVideoTrackStrategy(videoStrategy)
                                .setAudioTrackStrategy(audioStrategy)
                                .setVideoRotation(0)
                                .setValidator(TranscodeStatusRuleOne())
                                .transcode()
                        } else {
                            t.addDataSource(context, Uri.parse(requests[currentVideoIndex].contentFile))
                            future = t.setListener(listener(requests, newVidUrl))
                                .setVideoTrackStrategy(videoStrategy)
                                .setVideoRotation(0)
                                .setValidator(TranscodeStatusRuleTwo())
                                .transcode()
                        }
                        // Only the most recent Future is kept, so this field holds the transcode
                        // for the current index.
                        transcodeTask = future
                    } catch (e: Exception) {
                        Logger.error("PostCollectionViewModel", e)
                    }
                } else {
                    currentVideoIndex++
                    transcodeVideos(requests)
                }
            } else {
                isUploading.value = false
                // Use the first video's description for every video
                if (isMultipleVideos.value == false && requests.size > 1) {
                    val firstVideoDescription: String = requests[0].contentDescription
                    for (i in 0 until requests.size) {
                        requests[i].contentDescription =
                            if (firstVideoDescription.length > 0) firstVideoDescription else ""
                    }
                }
                // The service is started and the activity asked to finish first. The analytics
                // call below still runs, because finish does not stop the current method.
                finishWithResult()
                val speed: String = AppUtils.getInternetSpeed(context)
                VideoPostAnalytics.trackStartPostingCollection(
                    context,
                    prefs.deviceId,
                    videoDuration, videoSize, requests.size.toString(),
                    draftId, "Collection Post", "$speed Kbps", "", ""
                )
                Logger.debug("PostCollectionViewModel", speed)
            }
        } catch (e: Exception) {
            Logger.error("PostCollectionViewModel", e)
        }
    }

    /**
     * Listener for one multi-video transcode. currentUrl is the output path for the request that
     * was at currentVideoIndex when that transcode started.
     */
    private fun listener(requests: List<PostVideoRequest>, currentUrl: String): TranscoderListener {
        return object : TranscoderListener {
            override fun onTranscodeProgress(progress: Double) {
                Logger.debug("PostCollectionViewModel", "onTranscodeProgress ")
                transcodeProgress.value = progress
            }

            /**
             * The request now points at the transcoded file, and the next index is started, or the
             * list is finished after the last one.
             */
            override fun onTranscodeCompleted(successCode: Int) {
                Logger.debug("PostCollectionViewModel", "onTranscodeCompleted ")
                requests[currentVideoIndex].contentFile = currentUrl
                currentVideoIndex++
                transcodeVideos(requests)
            }

            /**
             * A cancel shows an error but does not advance, so the remaining videos are not
             * processed.
             */
            override fun onTranscodeCanceled() {
                Logger.debug("PostCollectionViewModel", "onTranscodeCanceled ")
                (context as PostCollectionActivity).runOnUiThread { showTranscodeError() }
            }

            /**
             * A failure leaves the request on its original file, moves to the next video and shows
             * an error toast.
             */
            override fun onTranscodeFailed(exception: Throwable) {
                Logger.debug("PostCollectionViewModel", "onTranscodeFailed ")
                currentVideoIndex++
                transcodeVideos(requests)
                (context as PostCollectionActivity).runOnUiThread { showTranscodeError() }
            }
        }
    }

    private fun showTranscodeError() {
        AppUtils.showToast(context, context.getString(R.string.some_thing_went_wrong))
    }

    /**
     * Single-video completion. Request 0 takes the transcoded path from finalVideoUrl and posting
     * continues on the main thread. With several requests nothing happens here, since those use
     * their own listener.
     */
    private fun onTranscodeComplete() {
        try {
            if (postVideoRequests != null && postVideoRequests.size <= 1) {
                postVideoRequests[0].contentFile = finalVideoUrl
                isUploading.value = false
                CoroutineScope(Dispatchers.Main).launch { postCollectionBody() }
            }
        } catch (e: Exception) {
            Logger.debug("PostCollectionViewModel", "" + e)
        }
    }

    /**
     * Hands every request to the post collection service with the draft mode, the draft id or an
     * empty string, visibility as 1 or 0, and 1 when isMultipleVideos is false. It then sets
     * RESULT_OK and finishes. The cast needs postVideoRequests to be an ArrayList at runtime.
     */
    fun finishWithResult() {
        AppUtils.startPostCollectionService(
            context,
            postVideoRequests as ArrayList<PostVideoRequest>,
            draftMode,
            if (TextUtils.isEmpty(draftId)) "" else draftId!!,
            if (isPublic.value == true) 1 else 0,
            if (isMultipleVideos.value == false) 1 else 0
        )
        (context as PostCollectionActivity).setResult(Activity.RESULT_OK)
        context.finish()
    }

    /**
     * Starts the same service as finishWithResult. First it waits for the single-request database
     * save on IO, then shares the first description across several requests when they are posted
     * as one collection.
     */
    private suspend fun postCollectionBody() {
        CoroutineScope(Dispatchers.IO).async { saveSingleDraft() }.await()
        if (isMultipleVideos.value == false) {
            if (postVideoRequests!!.size > 1) {
                val firstVideoDescription: String = postVideoRequests[0].contentDescription
                for (i in 0 until postVideoRequests.size) {
                    postVideoRequests[i].contentDescription =
                        if (firstVideoDescription.length > 0) firstVideoDescription else ""
                }
            }
        }
        AppUtils.startPostCollectionService(
            context,
            postVideoRequests as ArrayList<PostVideoRequest>,
            draftMode,
            if (!TextUtils.isEmpty(draftId)) draftId!! else "",
            if (isPublic.value == true) 1 else 0,
            if (isMultipleVideos.value == false) 1 else 0
        )
        (context as PostCollectionActivity).setResult(Activity.RESULT_OK)
        context.finish()
    }

    /**
     * Brings stored draft rows in line with edited requests. It runs on IO from both the draft and
     * post clicks. Rows are fetched by draftId and paired with requests by list index. When a
     * row's draft path differs from the request's file, the file is copied into the drafts dir
     * under a Clip_ name, a thumbnail is made from the copy, and both the row and the request
     * switch to the new paths.
     */
    internal fun updateDraftVideos() {
        try {
            AppUtils.hideKeyboard(context as PostCollectionActivity)
            if (postVideoRequests == null) return
            val collectionId = postVideoRequests[0].collectionId
            // Rows are only refreshed once request 0 has a collection id, and that id is written
            // into every updated row.
            if (collectionId != null) {
                val container = AppContainer.get(context)
                val draftItems = container.repositories.draftRepository.getByDraftId(draftId)
                if (draftItems != null) {
                    for (i in postVideoRequests.indices) {
                        if (draftItems.isNotEmpty()) {
                            // Only videos that were changed are copied again
                            if (!draftItems[i]!!.draftVideoUrl.equals(postVideoRequests[i].contentFile)) {
                                // Looks up the full draft record by the path stored in the paired
                                // row.
                                val existing = AppContainer.get(context).repositories.draftRepository.findDraft(draftItems[i]!!.draftVideoUrl!!)
                                if (existing != null) {
                                    val dirs = StorageUtils.getDraftVideosDir(context)
                                    val videoUrl     = dirs.path + File.separator + "Clip_" + System.currentTimeMillis() + ".mp4"
                                    val thumbnailUrl = dirs.path + File.separator + "Clip_" + System.currentTimeMillis() + ".jpg"
                                    val dstFile = File(videoUrl)
                                    if (!dstFile.exists()) AppUtils.copyFile(File(postVideoRequests[i].contentFile), dstFile)
                                    // The new thumbnail is generated from the copied video, not
                                    // copied from the request's old thumbnail.
                                    val thumb = AppUtils2.getVideoThumbnailPath(context, videoUrl, System.currentTimeMillis().toString())
                                    val dstThumb = File(thumbnailUrl)
                                    if (!dstThumb.exists()) AppUtils.copyFile(File(thumb), dstThumb)

                                    if (File(existing.draftVideoUrl).exists()) {
                                        // The draft row keeps the video path in videoUrl and the
                                        // thumbnail path in thumbUrl, as written below. These are the
                                        // old files being deleted.
                                        try { File(existing.videoUrl).delete(); File(existing.thumbUrl).delete() } catch (_: Exception) {}
                                    }
                                    // The row takes the collection name, the new video and
                                    // thumbnail paths, and the collection id.
                                    existing.collectionName = collectionName.value
                                    existing.videoUrl = videoUrl
                                    existing.draftVideoUrl = videoUrl
                                    existing.thumbUrl = thumbnailUrl
                                    existing.collectionId = collectionId
                                    postVideoRequests[i].thumbnailFile = thumbnailUrl
                                    postVideoRequests[i].contentFile = videoUrl
                                    postVideoRequests[i].draftVideoUrl = videoUrl
                                    AppContainer.get(context).repositories.draftRepository.updateDraft(existing)
                                }
                            }
                        }
                    }
                }
            }
            // Runs whether or not the loop above did anything. Draft mode alone decides whether
            // the draft record takes the current name and visibility.
            if (draftMode && draftId != null) {
                val bean = DBManager.getInstance(context).getDraftVideo(draftId)
                bean.collectionName = collectionName.value
                bean.isCollectionPublic = if (isPublic.value == true) 1 else 0
                DBManager.getInstance(context).updateDraftVideo(bean)
            }
        } catch (e: Exception) {
            Logger.error("PostCollectionViewModel", e)
        }
    }

    /**
     * Accessors for the host. setDraftMode and setDraftId change how saveDrafts, updateDraftVideos
     * and the service call behave, so set them before those run.
     */
    fun getCurrentVideoIndex(): Int = currentVideoIndex
    fun setCurrentVideoIndex(index: Int) { currentVideoIndex = index }
    fun getSelectedItems(): List<VideoProject>? = selectedItems
    fun setSelectedItems(items: List<VideoProject>?) { selectedItems = items }
    fun getDraftId(): String? = draftId
    fun setDraftId(id: String?) { draftId = id }
    fun isDraftMode(): Boolean = draftMode
    fun setDraftMode(mode: Boolean) { draftMode = mode }
    fun getSelectedPosition(): String? = selectedPosition
    fun getCurrentRequest(): PostVideoRequest? = currentRequest
    fun getCollectionAdapter(): PageViewModel? = collectionAdapter

    /**
     * A null value counts as not false and becomes false. Starting from the false set in init, the
     * first toggle gives true.
     */
    fun toggleContentPolicy() {
        isContentPolicyAccepted.value = isContentPolicyAccepted.value == false
    }

    fun onEditableChanged(editable: Editable) {
        try {
            currentText = editable.toString()
            isTagLoading.value = false

            // An edit that keeps the length, such as replacing one letter or a setText with the
            // same string, does no work here.
            if (currentText!!.length != previousText!!.length) {
                // When the previous text was empty, the first characters typed are not copied into
                // the request.
                if (!previousText.isNullOrEmpty()) {
                    selectedPosition?.let { pos ->
                        collectionAdapter?.let { adapter ->
                            currentRequest?.let { req ->
                                req.contentDescription = currentText!!.trim().toString()
                                if (!req.isEdited) {
                                    req.isEdited = true
                                    isEdited.value = true
                                }
                                adapter.notifyItemChanged(pos.toInt())
                            }
                        }
                    }
                }

                val currentCursorPosition = editText.selectionStart
                // Remove partially deleted tags
                if (currentCursorPosition >= 0 && taggedUsers!!.isNotEmpty()) {
                    for (tagData in taggedUsers!!.values) {
                        // The range is half-open. Deleting the last letter of "@abc" at 4 to 7
                        // leaves the cursor at 6, inside the old range, so that tag is dropped and
                        // its span is gone after the rebuild.
                        if (currentCursorPosition in tagData.start..<tagData.end) {
                            try {
                                // The map is changed while its values are being iterated, so the
                                // loop breaks right after the removal and handles one tag per
                                // edit.
                                taggedUsers!!.remove(tagData.userCode)
                                editText.movementMethod = LinkMovementMethod.getInstance()
                                editText.setText(buildSpannableText(currentText!!), TextView.BufferType.SPANNABLE)
                                // The cursor is restored to where it was, within the text bounds.
                                if (currentCursorPosition > 0 && currentCursorPosition <= currentText!!.length) {
                                    editText.setSelection(currentCursorPosition)
                                }
                                tagQuery = ""
                            } catch (e: Exception) {
                                Logger.error("PostCollectionActivity", e)
                            }
                            break
                        }
                    }
                    checkUserTags(currentText!!)
                }

                // Detect new tag query
                val matcher = Pattern.compile("[@][a-zA-Z0-9._-]+").matcher(currentText)
                while (matcher.find()) {
                    if (currentCursorPosition < matcher.start() || currentCursorPosition > matcher.end()) continue
                    onTagRequestCall()
                    // For "hi @ab" with the cursor at 6, tagStartIndex is 4 and the query is "ab",
                    // which is longer than one character and is sent as the search. "@a" alone
                    // sends an empty query.
                    tagStartIndex = matcher.start() + 1
                    tagQuery = currentText!!.substring(matcher.start() + 1, matcher.end())
                    if (!TextUtils.isEmpty(tagQuery) && tagQuery!!.length > 1) {
                        tagSearchQuery.value = tagQuery
                    } else {
                        tagSearchQuery.value = ""
                    }
                    break
                }
            }
        } catch (e: Exception) {
            Logger.error("PostCollectionActivity", e)
        }
    }

    /**
     * If ContentCache holds a user list, the tag adapter is refilled from it and the loading flag
     * raised. Otherwise, when a language is selected in prefs, the user list is requested from
     * ApiCallManager.
     */
    private fun onTagRequestCall() {
        try {
            if (ContentCache.getInstance().trackList != null &&
                ContentCache.getInstance().trackList.size > 0
            ) {
                tagAdapter.value!!.users.clear()
                isTagLoading.value = true
                tagAdapter.value!!.setUsers(ContentCache.getInstance().trackList)
            } else if (prefs.isLanguageSelected) {
                ApiCallManager.getInstance(context).fetchCommonUserList(1)
            }
        } catch (e: Exception) {
            Logger.error("PostCollectionViewModel", e)
        }
    }

    /**
     * Only for a single request. It turns the saved tagUsers string into map entries for names
     * that appear in the description, then shows the description with its spans.
     */
    private fun parseTagsFromRequest() {
        if (postVideoRequests == null) return
        if (postVideoRequests.size > 1) return
        // Parse existing tags from saved request
        if (!TextUtils.isEmpty(postVideoRequests[0].tagUsers)) {
            val tagsString = postVideoRequests[0].tagUsers
            val tagsArray = tagsString.split(",").toTypedArray()
            taggedUsers!!.clear()
            for (tag in tagsArray) {
                val parts = tag.split("#").toTypedArray()
                if (postVideoRequests[0].contentDescription.contains(parts[0])) {
                    val data = SpannableTags()
                    data.userName = parts[0]
                    data.userCode = parts[1]
                    // The range is taken from the first place the name appears. In "hi @abc" the
                    // name starts at 4, so the range is 4 to 7, the same shape checkUserTags
                    // produces.
                    data.start = postVideoRequests[0].contentDescription.indexOf(parts[0])
                    data.end = postVideoRequests[0].contentDescription.indexOf(parts[0]) + parts[0].length
                    taggedUsers!![data.userCode] = data
                }
            }
        }
        // Show the saved description with its tag and hashtag spans
        CoroutineScope(Dispatchers.Main).launch {
            editText.movementMethod = LinkMovementMethod.getInstance()
            // Dispatchers.Main posts this to the main thread's queue, so the field is filled after
            // construction finishes. A null description is shown as empty text.
            editText.setText(buildSpannableText(postVideoRequests[0].contentDescription ?: ""), TextView.BufferType.SPANNABLE)
        }
    }

    // — Policy text spannable —
    fun setupPolicyText() {
        // Builds the policy label with a clickable range that opens the web view activity under
        // the terms of service heading. The range is fixed at characters 38 to 54 of the resource
        // string. If the string is shorter, setSpan throws, the catch logs it, and termsSpannable
        // stays unset.
        try {
            val policyText = SpannableString(context.getString(R.string.i_agree_with_content_policy))
            policyText.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    try {
                        val browser = Intent(context, VIWebViewActivity::class.java)
                        browser.putExtra(VIWebViewActivity.HEADING_EXTRA, context.getString(R.string.terms_of_service))
                        (context as PostCollectionActivity).startActivity(browser)
                    } catch (e: Exception) {
                        Logger.warn("PostCollectionViewModel", "Privacy Policy  ", e)
                    }
                }
            }, 38, 54, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            termsSpannable.value = policyText
        } catch (e: Exception) {
            Logger.error("PostCollectionViewModel", e)
        }
    }

    // ── Click handlers ────────────────────────────────────────────────────

    fun onDraftClick() {
        // The loader is shown, then after a 500 ms delay the requests are filled, the removed
        // items' rows are deleted, stored drafts are updated on IO, and the new draft is written.
        Logger.debug("PostCollectionViewModel", "onDraftClick")
        isDraftLoading.value = true
        CoroutineScope(Dispatchers.Main).launch {
            delay(500L)
            fillRequests()
            // uploadSelectedItems returns before its deletes finish. It is not awaited here.
            uploadSelectedItems()
            CoroutineScope(Dispatchers.IO).async { updateDraftVideos() }.await()
            saveDrafts()
        }
    }

    /**
     * Appends "#" to the description, respans it, focuses the field with the keyboard shown, and
     * puts the cursor after the "#". The bare "#" gets a hashtag span once a letter follows.
     */
    fun onHashTagClick() {
        try {
            val content = editText.text.toString() + "#"
            editText.movementMethod = LinkMovementMethod.getInstance()
            editText.setText(buildSpannableText(content), TextView.BufferType.SPANNABLE)
            editText.requestFocus()
            AppUtils.showKeyboard(context as PostCollectionActivity)
            if (content.length > 0 && content.length <= editText.text.length) {
                editText.setSelection(content.length)
            }
        } catch (e: Exception) {
            checkUserTags(editText.text.toString())
            Logger.error("PostCollectionViewModel", e)
        }
    }

    /**
     * Entry point for posting. It needs a network connection and a language flag in prefs; if no
     * language is selected, the activity's sheet is shown instead. Otherwise a main coroutine
     * fills the requests, updates drafts in draft mode, validates the form, and picks the upload
     * path.
     */
    fun onPostClick() {
        Logger.debug("PostCollectionViewModel", "onPostClick")
        AppUtils.hideKeyboard(context as PostCollectionActivity)
        if (!AppUtils.isNetworkAvailable(context)) {
            AppUtils.showToast(context, context.getString(R.string.please_check_internet_connection))
            return
        }
        if (!Prefs(context).isLanguageSelected) {
            context.showEditNumberSheet()
            return
        }
        CoroutineScope(Dispatchers.Main).launch {
            fillRequests()
            if (isDraftMode()) {
                uploadSelectedItems()
                CoroutineScope(Dispatchers.IO).async { updateDraftVideos() }.await()
            }
            try {
                // false means the given videos are being posted. true means a collection is made
                // from existing content.
                if (isNewCollection.value == false) {
                    if (TextUtils.isEmpty(collectionName.value)) {
                        AppUtils.showToast(context, "Please provide collection name")
                        return@launch
                    }
                    if (languageName.value == context.getString(R.string.select)) {
                        AppUtils.showToast(context, context.getString(R.string.please_provide_language_of_your_content))
                        return@launch
                    }
                    if (isContentPolicyAccepted.value == false) {
                        AppUtils.showToast(context, context.getString(R.string.check_content_policy))
                        return@launch
                    }
                    isUploading.value = true
                    prefs.setUploadInProgress(true)
                    // thumbnailPath is the cover that gets compressed for upload. A null path
                    // makes File throw, and the catch below logs it.
                    val coverFile = File(thumbnailPath.value)
                    val requests = postVideoRequests
                    if (requests != null) {
                        // For one request, the form is copied into it again right before the
                        // upload starts.
                        if (requests.size == 1) {
                            requests[0].contentDescription = editText.text.toString()
                            requests[0].languageId = languageId
                            requests[0].languageName = languageName.value
                            requests[0].isAllowDownload = if (isAllowDownload.value == true) 1 else 0
                            if (taggedUsers!!.isNotEmpty()) {
                                val sb = StringBuffer()
                                for (tagData in taggedUsers!!.values) {
                                    sb.append(if (sb.isEmpty()) tagData.userName + "#" + tagData.userCode
                                    else "," + tagData.userName + "#" + tagData.userCode)
                                }
                                requests[0].tagUsers = sb.toString()
                            }
                        }
                    }
                    // A null value also takes this path. The videos are transcoded and the service
                    // started without a collection creation call here.
                    if (isCoverSelected.value != false) {
                        val videoRequests = postVideoRequests
                        if (videoRequests != null) {
                            if (videoRequests.size <= 1) {
                                transcodeVideo(videoRequests[0])
                            } else {
                                transcodeVideos(videoRequests)
                            }
                        }
                    } else {
                        // The compressed cover, name and visibility create the collection.
                        // onCollectionSaved then gives every request the new id and transcodes.
                        ApiCallManager.getInstance(context).uploadCollection(
                            AppUtils2.compressImage(coverFile, context),
                            collectionName.value,
                            if (isPublic.value == true) "1" else "0",
                            "",
                            "",
                            this@PostCollectionViewModel
                        )
                    }
                } else {
                    if (TextUtils.isEmpty(collectionName.value)) {
                        AppUtils.showToast(context, context.getString(R.string.please_provide_collection_name))
                        return@launch
                    }
                    isUploading.value = true
                    // There is no cover file here. The first content item's thumbnail URL is
                    // passed instead, and onCollectionSaved adds the content ids.
                    ApiCallManager.getInstance(context).uploadCollection(
                        null,
                        collectionName.value,
                        if (isPublic.value == true) "1" else "0",
                        "",
                        contentList!![0].thumbnailURL,
                        this@PostCollectionViewModel
                    )
                }
            } catch (e: Exception) {
                Logger.error("PostCollectionViewModel", e)
            }
        }
    }

    fun onLanguageClick() {
        try {
            val intent = Intent(context, LanguageSelectionActivity::class.java)
            // The flag tells the language screen whether a language is already shown.
            if (languageName.value == context.getString(R.string.select)) {
                intent.putExtra("language_selection_flag", false)
            } else {
                intent.putExtra("language_selection_flag", true)
            }
            languageLauncher.launch(intent)
        } catch (e: Exception) {
            Logger.error("PostCollectionViewModel", e)
        }
    }

    /**
     * Passes the tagged user codes, which are the map keys, a text limit of 500 and the current
     * text length to the tag screen. onTagFriendResult then reconciles the returned selection.
     */
    fun onTagFriendsClick() {
        try {
            val list = ArrayList<String>()
            val map = taggedUsers
            if (map != null && map.isNotEmpty()) {
                list.addAll(taggedUsers!!.keys)
            }
            val intent = Intent(context, TagFriendListActivity::class.java)
            intent.putExtra("text_limit", 500)
            intent.putExtra("current_text_length", editText.text.toString().length)
            intent.putStringArrayListExtra("tagged_list", list)
            tagLauncher.launch(intent)
        } catch (e: Exception) {
            Logger.error("PostCollectionViewModel", e)
        }
    }

    fun onCoverClick() {
        // Needs at least one request. The list is sent as parcelables, which requires an ArrayList
        // at runtime.
        if (postVideoRequests != null && postVideoRequests.isNotEmpty()) {
            val intent = Intent(context, SelectionCollectionCoverActivity::class.java)
            intent.putParcelableArrayListExtra(
                "collection_post_video_list",
                postVideoRequests as ArrayList<out Parcelable>
            )
            coverLauncher.launch(intent)
        }
    }

    // ── Main binding contract ─────────────────────────────────────────────

    fun showEditCollectionCover() {
        (context as PostCollectionActivity).showPrivacyTooltip()
    }

    /**
     * API success for collection creation. Every request gets the new collection id and goes to
     * transcoding, which ends by starting the service. Existing content ids are sent to
     * add-to-collection, which finishes the activity on success. If both lists are set, both
     * branches run.
     */
    override fun onCollectionSaved(collectionResponse: CollectionAddEditResponse) {
        Logger.debug("PostCollectionViewModel", "onSuccessAddEditCollection ")
        try {
            if (postVideoRequests != null) {
                if (postVideoRequests.size <= 1) {
                    postVideoRequests[0].collectionId = collectionResponse.data.collection_id
                    transcodeVideo(postVideoRequests[0])
                } else {
                    postVideoRequests.forEach {
                        it.collectionId = collectionResponse.data.collection_id
                    }
                    transcodeVideos(postVideoRequests)
                }
            }
            if (contentList != null) {
                val videoList = ArrayList<String>()
                contentList.forEach { videoList.add(it._id) }
                ApiCallManager.getInstance(context)
                    .addContentToCollection(prefs.deviceId, collectionResponse.data.collection_id, videoList, this)
            }
        } catch (e: Exception) {
            Logger.error("PostCollectionViewModel", e)
        }
    }

    /**
     * The uploading state is cleared and an error is shown. Nothing is retried.
     */
    override fun onCollectionSaveError(message: String) {
        Logger.debug("PostCollectionViewModel", "onFailureAddEditCollection $message")
        isUploading.value = false
        AppUtils.showToast(context, context.getString(R.string.some_thing_went_wrong))
    }

    /**
     * The uploading flag is cleared and a generic error shown. The collection that was already
     * created is not removed.
     */
    override fun onAddToCollectionError(message: String) {
        Logger.debug("PostCollectionViewModel", "onFailureAddContentToCollection: $message")
        isUploading.value = false
        AppUtils.showToast(context, context.getString(R.string.some_thing_went_wrong))
    }

    /**
     * Switches the form to another carousel request. The text box is first saved into the previous
     * currentRequest, along with its tags when the text is not empty. The new request then becomes
     * current: its tags are parsed as in parseTagsFromRequest, its description is shown with
     * spans, and its language and download flag are loaded.
     */
    override fun onPostRequested(data: PostVideoRequest, position: Int) {
        // Cleared first, so any onEditableChanged run during the setText calls below finds no
        // selection and writes nothing into a request.
        selectedPosition = null
        currentRequest?.let { req ->
            req.contentDescription = editText.text.toString()
            if (!TextUtils.isEmpty(editText.text.toString())) {
                val tagUserCodes = if (taggedUsers!!.isNotEmpty()) {
                    val sb = StringBuffer()
                    for (tagData in taggedUsers!!.values) {
                        sb.append(if (sb.isEmpty()) "${tagData.userName}#${tagData.userCode}"
                        else ",${tagData.userName}#${tagData.userCode}")
                    }
                    sb.toString()
                } else ""
                // With an empty tag map, the previous request's tags are cleared.
                req.tagUsers = tagUserCodes
            }
        }
        currentRequest = data
        try {
            if (!TextUtils.isEmpty(data.tagUsers) && !TextUtils.isEmpty(data.contentDescription)) {
                val tagsArray = data.tagUsers.split(",".toRegex()).toTypedArray()
                taggedUsers!!.clear()
                for (tag in tagsArray) {
                    val parts = tag.split("#".toRegex()).toTypedArray()
                    if (data.contentDescription.contains(parts[0])) {
                        val tagData = SpannableTags()
                        tagData.userName = parts[0]
                        tagData.userCode = parts[1]
                        tagData.start = data.contentDescription.indexOf(parts[0])
                        tagData.end = data.contentDescription.indexOf(parts[0]) + parts[0].length
                        taggedUsers!![tagData.userCode] = tagData
                    }
                }
                editText.movementMethod = LinkMovementMethod.getInstance()
                editText.setText(buildSpannableText(data.contentDescription), TextView.BufferType.SPANNABLE)
            } else {
                editText.movementMethod = LinkMovementMethod.getInstance()
                editText.setText(buildSpannableText(data.contentDescription), TextView.BufferType.SPANNABLE)
                taggedUsers!!.clear()
            }
        } catch (e: Exception) {
            Logger.error("EditCollectionViewModel", e)
        }
        // With a null languageId, the shown language stays as it was. An id not found in the list
        // shows the select string.
        if (data.languageId != null) {
            val langResponse = AppUtils.findLanguageById(context, data.languageId)
            if (langResponse != null) {
                languageName.value = langResponse.englishName
            } else {
                languageName.value = context.getString(R.string.select)
            }
        }
        isAllowDownload.value = data.isAllowDownload == 1
        // Set last, once the form holds this request's values.
        selectedPosition = position.toString()
    }

    /**
     * Content was added to the new collection, so the screen finishes with RESULT_OK.
     */
    override fun onContentAddedToCollection(response: AddContentToCollectionResponse) {
        AppUtils.showToast(context, context.getString(R.string.collection_posted_successfully))
        (context as PostCollectionActivity).setResult(Activity.RESULT_OK)
        context.finish()
    }

    // ── Transcoder listener ───────────────────────────────────────────────

    override fun onTranscodeProgress(progress: Double) {
        transcodeProgress.value = progress
    }

    /**
     * Moves to the UI thread because onTranscodeComplete sets LiveData values, and setValue must
     * be called on the main thread.
     */
    override fun onTranscodeCompleted(successCode: Int) {
        (context as PostCollectionActivity).runOnUiThread { onTranscodeComplete() }
    }

    override fun onTranscodeCanceled() {
        // A cancel or failure of the single-video transcode only clears the uploading flag.
        // Nothing is posted and no message is shown.
        isUploading.value = false
    }

    override fun onTranscodeFailed(exception: Throwable) {
        isUploading.value = false
    }

    // ── UserCallback ──────────────────────────────────────────────────────

    override fun onUserClicked(user: CommonUserListResponse.DataBean.UserListBean?) {
        // A tag suggestion was picked. A name already in the map only shows the already-tagged
        // toast. Otherwise the query after the @ at tagStartIndex is replaced with the full name,
        // a trailing space is added, the user is stored with the range of the matching @ token,
        // and the text is respanned. "hi @ab" with query "ab" and name "abc" becomes "hi @abc "
        // with range 4 to 7.
        try {
            isTagLoading.value = false
            if (!taggedUsers!!.isEmpty()) {
                for (tagData in taggedUsers!!.values) {
                    if (tagData.userName == user!!.userName) {
                        tagQuery = ""
                        AppUtils.showToast(context, context.getString(R.string.already_tagged))
                        return
                    }
                }
            }
            var content = editText.text.toString() + " "
            val userName = user!!.userName
            val taggedText = if (!TextUtils.isEmpty(tagQuery)) {
                content.substring(0, tagStartIndex) + userName + content.substring(tagStartIndex + tagQuery!!.length)
            } else {
                content.substring(0, tagStartIndex) + userName + content.substring(tagStartIndex)
            }
            content = taggedText

            // Find the tag range in new text
            val data = SpannableTags()
            val matcher = Pattern.compile("[@][a-zA-Z0-9._-]+").matcher(content)
            // Fallback cursor target for when no @ token matches the name.
            var tagEnd = tagStartIndex + user.userName.length
            while (matcher.find()) {
                val start = matcher.start()
                val end = matcher.end()
                val matched = content.substring(start + 1, end)
                if (matched == user.userName) {
                    data.start = start + 1
                    data.end = end
                    tagEnd = end
                    break
                }
            }
            data.userName = user.userName
            data.userCode = user.userCode
            taggedUsers!![data.userCode] = data
            editText.movementMethod = LinkMovementMethod.getInstance()
            editText.setText(buildSpannableText(content), TextView.BufferType.SPANNABLE)
            try {
                if (tagEnd > 0 && tagEnd <= content.length) {
                    // Puts the cursor one past the name, after the trailing space: 8 in the
                    // example above.
                    editText.setSelection(tagEnd + 1)
                }
            } catch (e: Exception) {
                Logger.error("PostCollectionViewModel", e)
            }
            // Re-syncs every tag range against the final text, since inserting the name shifts any
            // tags that follow it.
            checkUserTags(content)
            tagQuery = ""
        } catch (e: Exception) {
            Logger.error("PostCollectionViewModel", e)
        }
    }

    /**
     * Mentions and hashtags are found in the raw string, and the spans are applied to that same
     * text, so the ranges line up.
     */
    fun buildSpannableText(editTextString: String): SpannableStringBuilder {
        // The input is kept as typed, including line breaks and characters such as '<' and '&'.
        val spanned: Spanned = SpannableString(editTextString)
        val ssb = SpannableStringBuilder(spanned)

        // Tag highlighting for @mentions
        try {
            // Only @words whose name matches a tagged user get a span. The span covers the @,
            // while the stored range starts after it. The ranges in the map are updated here too,
            // so every rebuild keeps them current.
            val matcher = Pattern.compile("[@][a-zA-Z0-9._-]+").matcher(editTextString)
            while (matcher.find()) {
                val start = matcher.start()
                val end = matcher.end()
                if (!taggedUsers!!.isEmpty()) {
                    val matched = editTextString.substring(start + 1, end)
                    for (tagData in taggedUsers!!.values) {
                        if (tagData.userName == matched) {
                            try {
                                tagData.end = end
                                tagData.start = start + 1
                                ssb.setSpan(object : ClickableSpan() {
                                    // The handler is empty. As a ClickableSpan, the mention takes
                                    // the field's link color and underline.
                                    override fun onClick(widget: View) {}
                                }, start, end, 0)
                            } catch (e: Exception) {
                                Logger.error("PostCollectionViewModel", e)
                            }
                            // One tagged user is matched per token, so a repeated name is styled
                            // once per occurrence.
                            break
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Logger.error("PostCollectionViewModel", e)
        }

        // Hashtag highlighting for #tags
        try {
            // Same hashtag pattern as onTextChanged, so a rebuilt text and live typing style the
            // same words.
            val matcher = Pattern.compile("[#]+[A-Za-z0-9-_]+\\b").matcher(editTextString)
            while (matcher.find()) {
                val matched = editTextString.substring(matcher.start(), matcher.end())
                ssb.setSpan(
                    object : StyledClickableSpan(false) {
                        override fun updateDrawState(ds: TextPaint) {
                            ds.isUnderlineText = false
                            ds.color = context.resources.getColor(R.color.icon_color)
                            ds.typeface = Typeface.create("Roboto-Regular", Typeface.BOLD)
                        }
                    },
                    matcher.start(),
                    matcher.start() + matched.length,
                    0
                )
            }
        } catch (e: Exception) {
            Logger.error("PostCollectionViewModel", e)
        }

        // The caller passes this builder to setText with BufferType.SPANNABLE and
        // LinkMovementMethod, so the spans stay clickable.
        return ssb
    }
}
