/*
 * Gets the recorded file from the intent (AppConstants.videoPathKey, else "mp4Url") and, when a
 * DraftVideoBean is passed, pre-fills the caption and the tagged users from it. Each caption edit
 * refreshes the remaining-character counter and checks for an open "@word" at the cursor;
 * TaggedUserListAdapter filters the cached user list for it and calls back
 * updateTagListVisibility. A picked user goes into taggedUsers, but only mentions still present in
 * the caption are written out. Post writes a PostVideoRequest through DBManager and enqueues the
 * worker; Save draft writes a DraftVideoBean; language comes from prefs at start and again after
 * LanguageSelectionActivity.
 */
package `in`.weldalix.vi_tok.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.adapters.TaggedUserListAdapter
import app.callback.UserCallback
import app.database.DBManager
import app.util.AppConstants
import app.util.AppUtils
import app.util.Logger
import app.util.StorageUtils
import com.facebook.CallbackManager
import com.facebook.login.widget.LoginButton
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.jet.wakau.R
import `in`.weldalix.vi_tok.application.ContentCache
import `in`.weldalix.vi_tok.model.apimodel.request.PostVideoRequest
import `in`.weldalix.vi_tok.model.apimodel.response.CommonUserListResponse
import `in`.weldalix.vi_tok.model.dbmodel.DraftVideoBean
import `in`.weldalix.vi_tok.services.PostVideoWorkManager
import java.io.File

/**
 * The post screen: caption with hashtags and mentions, language, download and channel flags. Post
 * stores the request as the pending upload and hands it to PostVideoWorkManager (action postVideo);
 * RESULT_OK tells the editor that opened it (request 7 or 200) to close.
 */
class PostVideoActivity : LoginBaseActivity(), View.OnClickListener, UserCallback {

    /**
     * Caption limit in characters: the counter shows what is left and can go negative, and
     * postVideo refuses a longer caption.
     */
    private val maxTextLength = 200
    /**
     * May stay null or empty; the thumbnail step and saveDraft use it with !!, and both catch the
     * resulting exception, while postVideo returns quietly without a file.
     */
    private var videoPath: String? = null
    private var thumbPath: String? = null
    /**
     * Non-null when an existing draft is being edited: saveDraft then updates it in place instead
     * of copying files, and postVideo passes isDraft and draft_id to the worker.
     */
    private var draftVideo: DraftVideoBean? = null
    /**
     * Empty until a language is known; postVideo refuses to post while it is empty.
     */
    private var languageId: String = ""
    private var languageName: String = ""
    /**
     * Index of the '@' that starts the mention being typed, or -1 when no mention is open;
     * onUserClicked does nothing while it is -1.
     */
    private var tagStart = -1
    /**
     * userName to userCode; a repeated pick overwrites the code, and insertion order sets the
     * order of the written "name#code" pairs.
     */
    private val taggedUsers = LinkedHashMap<String, String>()

    private lateinit var descriptionEditText: EditText
    private lateinit var charCountText: TextView
    private lateinit var selectedLanguageText: TextView
    private lateinit var allowDownloadCheckBox: CheckBox
    private lateinit var channelPermissionCheckBox: CheckBox
    private lateinit var tagUserCardView: CardView
    private lateinit var tagUserAdapter: TaggedUserListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post_video)
        videoPath = intent.getStringExtra(AppConstants.videoPathKey)
        if (TextUtils.isEmpty(videoPath)) videoPath = intent.getStringExtra("mp4Url")
        draftVideo = intent.getParcelableExtra(AppConstants.draftedVideoBeanKey)

        descriptionEditText = findViewById(R.id.description)
        charCountText = findViewById(R.id.char_count)
        selectedLanguageText = findViewById(R.id.selected_language_text)
        allowDownloadCheckBox = findViewById(R.id.checkbox_allowed_download)
        channelPermissionCheckBox = findViewById(R.id.checkbox_channel_on_off)
        tagUserCardView = findViewById(R.id.tag_user_card_view)
        val tagUserRecyclerView = findViewById<RecyclerView>(R.id.tagUserList)
        tagUserRecyclerView.layoutManager = LinearLayoutManager(this)
        tagUserAdapter = TaggedUserListAdapter(this, this)
        tagUserRecyclerView.adapter = tagUserAdapter
        for (id in intArrayOf(R.id.back_button, R.id.btn_post, R.id.btn_save_draft, R.id.hashTag_symbol, R.id.tag_symbol, R.id.videoThumb)) {
            findViewById<View>(id).setOnClickListener(this)
        }
        findViewById<LinearLayout>(R.id.select_language_layout).setOnClickListener(this)

        val hashTags = intent.getStringExtra("hash_tag_details")
        // A draft's own caption wins over the hashtags passed in; if both are empty the field
        // keeps its layout text.
        val description = draftVideo?.description ?: hashTags
        if (!TextUtils.isEmpty(description)) descriptionEditText.setText(description)
        // Draft tags are stored as "name#code" entries joined by commas; "ravi#U12" gives
        // ravi→U12, while entries without exactly one '#' (such as "a#b#c" or an empty string) are
        // skipped.
        draftVideo?.tagUsers?.split(",")?.forEach { entry ->
            val parts = entry.split("#")
            if (parts.size == 2) taggedUsers[parts[0]] = parts[1]
        }
        // Runs once by hand because the watcher is added only after the prefilled text is set, so
        // prefilling neither counts nor opens the tag list.
        updateCharCount()
        descriptionEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                updateCharCount()
                onMentionTyped(s.toString())
            }
        })

        try {
            // A missing or unreadable video is only logged; thumbPath then stays null and the
            // request later sends an empty thumbnail.
            thumbPath = AppUtils.getVideoThumbnailPath(this, Uri.fromFile(File(videoPath!!)))
            AppUtils.loadImage(this, findViewById<ImageView>(R.id.videoThumb), thumbPath)
        } catch (e: Exception) {
            Logger.logException("PostVideoActivity", e)
        }
        // Starts from the language last saved in prefs, so a user who chose one before does not
        // need to choose it again.
        val language = getPrefs().getLanguageProfile()
        if (language != null) {
            languageId = language._id
            languageName = language.englishName
            selectedLanguageText.text = languageName
        }
    }

    private fun updateCharCount() {
        // Remaining characters: a 150-character caption shows "50 character", a 205-character one
        // "-5 character".
        charCountText.text = "${maxTextLength - descriptionEditText.text.length} character"
    }

    /** An "@word" just before the cursor shows the tag list filtered by the word. */
    private fun onMentionTyped(text: String) {
        // Clamped so the cursor is never past the text; lastIndexOf searches back from just before
        // it and yields -1 when the cursor is at 0.
        val cursor = descriptionEditText.selectionStart.coerceAtMost(text.length)
        val at = text.lastIndexOf('@', cursor - 1)
        // Example: "hi @ra" with the cursor at 6 gives at = 3 and the substring "@ra", so the list
        // filters for "ra"; in "hi @ra x" the substring holds a space, so the mention is closed
        // and the list hides.
        if (at < 0 || text.substring(at, cursor).contains(" ")) {
            tagStart = -1
            tagUserCardView.visibility = View.GONE
            return
        }
        tagStart = at
        val users = ContentCache.getInstance().getTrackList()
        // Users from ContentCache are loaded into the adapter only while it shows nothing, so the
        // cached list is not reset on every keystroke.
        if (users != null && tagUserAdapter.itemCount == 0) tagUserAdapter.setUsers(users)
        // Filtering finishes later; the card's visibility is decided in updateTagListVisibility,
        // not here.
        tagUserAdapter.filter.filter(text.substring(at + 1, cursor))
    }

    /** Called by TaggedUserListAdapter once its filter has run. */
    fun updateTagListVisibility() {
        // Shown only while a mention is open and the filter left at least one match.
        tagUserCardView.visibility = if (tagStart >= 0 && tagUserAdapter.itemCount > 0) View.VISIBLE else View.GONE
    }

    override fun onUserClicked(userBean: CommonUserListResponse.DataBean.UserListBean) {
        val text = descriptionEditText.text.toString()
        if (tagStart < 0 || TextUtils.isEmpty(userBean.userName)) return
        // Clamped to fall between just after the '@' and the end of the text, so the substring
        // calls below stay in range.
        val cursor = descriptionEditText.selectionStart.coerceIn(tagStart + 1, text.length)
        // Replaces the partial word after '@' with the full name and a space: "hi @ra" with
        // tagStart 3, cursor 6 and user "rahul" becomes "hi @rahul ".
        val updated = text.substring(0, tagStart + 1) + userBean.userName + " " + text.substring(cursor)
        taggedUsers[userBean.userName] = userBean.userCode
        // Cleared before setText, which runs the text watcher again on the new text.
        tagStart = -1
        tagUserCardView.visibility = View.GONE
        descriptionEditText.setText(updated)
        // The bound is never below updated's length, so the cursor always lands at the end of the
        // new text.
        descriptionEditText.setSelection(updated.length.coerceAtMost(text.length + userBean.userName.length + 1))
    }

    /** Login finished (LoginBaseActivity); the user taps Post again. */
    override fun onFlagChanged(isReported: Boolean) {}

    fun initGoogleSignIn(): GoogleSignInClient? = getGoogleSignInClient()

    fun loginWithFacebook(facebookLoginButton: LoginButton, callbackManager: CallbackManager?) {
        setupFacebookLogin(facebookLoginButton, callbackManager)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.back_button -> onBackPressed()
            R.id.btn_post -> postVideo()
            R.id.btn_save_draft -> saveDraft()
            R.id.hashTag_symbol -> insertSymbol("#")
            R.id.tag_symbol -> insertSymbol("@")
            // SelectCoverActivity gets the video path; its answer is matched in onActivityResult
            // by result code 22.
            R.id.videoThumb -> startActivityForResult(Intent(this, SelectCoverActivity::class.java).putExtra("video_path", videoPath), 22)
            R.id.select_language_layout -> {
                val intent = Intent(this, LanguageSelectionActivity::class.java)
                // Tells the language screen whether a language is already chosen and, if so, which
                // one.
                intent.putExtra("language_selection_flag", !TextUtils.isEmpty(languageId))
                if (!TextUtils.isEmpty(languageId)) intent.putExtra("language_selected_id", languageId)
                startActivityForResult(intent, 20)
            }
        }
    }

    private fun insertSymbol(symbol: String) {
        // Appends at the end of the caption whatever the cursor position, then moves the cursor to
        // the end so typing continues after the symbol.
        descriptionEditText.append(symbol)
        descriptionEditText.requestFocus()
        descriptionEditText.setSelection(descriptionEditText.text.length)
    }

    /** Mentions still in the caption, as "name#code" pairs joined by commas. */
    private fun tagUsersValue(description: String): String =
        taggedUsers.filterKeys { description.contains("@$it") }.map { "${it.key}#${it.value}" }.joinToString(",")

    private fun buildRequest(description: String): PostVideoRequest {
        val request = PostVideoRequest()
        val localeBean = PostVideoRequest.LocaleBean()
        localeBean.setPlatform(AppConstants.platform)
        localeBean.setCountry(AppConstants.countryCode)
        localeBean.setLanguage(AppConstants.languageCode)
        localeBean.setVersion("2.6")
        request.setLocale(localeBean)
        request.setContentDescription(description)
        request.setContentFile(videoPath)
        // A failed or missing thumbnail is sent as an empty string rather than null.
        request.setThumbnailFile(if (TextUtils.isEmpty(thumbPath)) "" else thumbPath)
        request.setUserCode(getPrefs().getDeviceId())
        // Sound and source extras that are absent are sent as empty strings.
        request.setMusicTitle(intent.getStringExtra("pick_sound_title") ?: "")
        request.setAudioId(intent.getStringExtra("audioId") ?: "")
        request.setAudioType(intent.getStringExtra("audioType") ?: "")
        request.setTagUsers(tagUsersValue(description))
        request.setCategory("creative")
        request.setLanguageId(languageId)
        request.setLanguageName(languageName)
        request.setCollectionId(draftVideo?.collectionId ?: "")
        request.setVideoSource(intent.getStringExtra("videoSource") ?: "")
        request.setIsAllowDownload(if (allowDownloadCheckBox.isChecked) 1 else 0)
        request.setIsChannelPermissionOn(if (channelPermissionCheckBox.isChecked) 1 else 0)
        // A draft's own copied file is sent when editing a draft; otherwise the recorded path.
        request.setDraftVideoUrl(draftVideo?.videoUrl ?: videoPath)
        return request
    }

    /**
     * Refused while logged out (the login sheet opens), over the caption limit, or without a
     * language. Otherwise the request becomes the one pending upload and the worker starts.
     */
    private fun postVideo() {
        if (!isUserLoggedIn()) {
            showLoader()
            return
        }
        val description = descriptionEditText.text.toString()
        if (description.length > maxTextLength) {
            AppUtils.showToast(this, getString(R.string.post_caption_too_long))
            return
        }
        if (TextUtils.isEmpty(languageId)) {
            AppUtils.showToast(this, getString(R.string.please_provide_language_of_your_content))
            return
        }
        // Missing file: nothing is saved or enqueued and no message is shown.
        if (TextUtils.isEmpty(videoPath) || !File(videoPath!!).exists()) return
        val dbManager = DBManager.getInstance(this)
        // Existing post rows are cleared before the new request is saved.
        dbManager.deletePostVideos()
        dbManager.savePostVideo(buildRequest(description))
        // draft_id is empty for a fresh recording, and isDraft is then false.
        val input = Data.Builder()
            .putString("action", "postVideo")
            .putBoolean("isDraft", draftVideo != null)
            .putString("draft_id", draftVideo?.draftId ?: "")
            .build()
        val request = OneTimeWorkRequest.Builder(PostVideoWorkManager::class.java)
            .addTag("postVideo")
            .setInputData(input)
            .build()
        WorkManager.getInstance(this).enqueue(request)
        setResult(RESULT_OK)
        finish()
    }

    /** Copies the video and its cover into the drafts folder and lists them as a draft. */
    private fun saveDraft() {
        try {
            val description = descriptionEditText.text.toString()
            // An edited draft keeps its files and id; only a new draft gets copies under one
            // timestamp name, "<stamp>.mp4" and "<stamp>.jpg", and that stamp also becomes its
            // draftId.
            val draft = draftVideo ?: DraftVideoBean()
            if (draftVideo == null) {
                val dir = StorageUtils.getDraftVideosDir(this)
                val stamp = System.currentTimeMillis()
                val draftVideoFile = File(dir, "$stamp.mp4")
                AppUtils.copyFile(File(videoPath!!), draftVideoFile)
                draft.videoUrl = draftVideoFile.path
                if (!TextUtils.isEmpty(thumbPath)) {
                    val draftThumb = File(dir, "$stamp.jpg")
                    AppUtils.copyFile(File(thumbPath!!), draftThumb)
                    draft.thumbUrl = draftThumb.path
                }
                draft.draftId = stamp.toString()
            }
            // These fields are rewritten on every save, for new and edited drafts alike; a cover
            // picked while editing an existing draft is not copied, since thumbUrl is set only for
            // new drafts.
            draft.description = description
            draft.musicTitle = intent.getStringExtra("pick_sound_title") ?: ""
            draft.contentSource = intent.getStringExtra("videoSource") ?: ""
            draft.audioId = intent.getStringExtra("audioId") ?: ""
            draft.audioType = intent.getStringExtra("audioType") ?: ""
            draft.tagUsers = tagUsersValue(description)
            draft.userCode = getPrefs().getDeviceId()
            draft.downloadVideo = if (allowDownloadCheckBox.isChecked) 1 else 0
            val dbManager = DBManager.getInstance(this)
            // Insert for a new draft, update for the one that was passed in.
            if (draftVideo == null) dbManager.saveDraftVideo(draft) else dbManager.updateDraftVideo(draft)
            AppUtils.showToast(this, getString(R.string.post_video_saved_to_draft))
            setResult(RESULT_OK)
            finish()
        } catch (e: Exception) {
            // On failure the error is only logged: no result is set and the screen stays open.
            Logger.logException("PostVideoActivity", e)
        }
    }

    /** Request 20 is the language choice; the chosen language is read from prefs. Result 22 is the chosen cover. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 22 && data != null && data.hasExtra("image_path")) {
            // The chosen cover replaces the thumbnail that buildRequest and saveDraft will use.
            thumbPath = data.getStringExtra("image_path")
            AppUtils.loadImage(this, findViewById<ImageView>(R.id.videoThumb), thumbPath)
        }
        if (requestCode == 20 && data != null && data.hasExtra("selected_language")) {
            val language = getPrefs().getLanguageProfile()
            if (language != null) {
                languageId = language._id
                languageName = language.englishName
                selectedLanguageText.text = languageName
            }
        }
    }
}
