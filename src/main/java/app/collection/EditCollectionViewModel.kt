/*
 * Backs a screen that edits a collection and its content items. It holds the collection's name,
 * privacy and download flags in LiveData and drives one shared caption EditText, where tagged
 * @names and #hashtags are styled. Picking an item swaps the editor to that item's caption and
 * tags, after writing the previous item's text and tags back; typing copies the caption into the
 * selected item and marks it edited. Tagged users live in a map keyed by user code, and their
 * offsets are recomputed whenever the text is rebuilt or rescanned. Saving first re-uploads the
 * collection if its name or privacy changed, then sends all edited items in one call, and the
 * activity finishes when that call succeeds. The context must be the EditCollectionActivity,
 * because launchers are registered on it and it is cast to finish, toast and show the keyboard.
 */
package app.collection

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.Editable
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.adapters.EditCollectionContentAdapter
import app.adapters.TaggedUserListAdapter
import app.callback.CollectionAddEditCallback
import app.callback.ContentListCallback
import app.callback.EditContentCallback
import app.callback.UserCallback
import app.callback.VideoPostCallback
import app.collection.sheet.StyledClickableSpan
import app.collection.sheet.UnderlinedSpan
import app.util.AppUtils
import app.util.Logger
import com.google.gson.Gson
import com.jet.wakau.R
import androidx.activity.result.contract.ActivityResultContracts
import `in`.weldalix.vi_tok.activity.EditCollectionActivity
import `in`.weldalix.vi_tok.activity.LanguageSelectionActivity
import `in`.weldalix.vi_tok.activity.TagFriendListActivity
import `in`.weldalix.vi_tok.application.ApiCallManager
import `in`.weldalix.vi_tok.application.ContentCache
import `in`.weldalix.vi_tok.model.apimodel.ContentDetails
import `in`.weldalix.vi_tok.model.apimodel.ContentListBean
import `in`.weldalix.vi_tok.model.apimodel.response.CollectionAddEditResponse
import `in`.weldalix.vi_tok.model.apimodel.response.CollectionContentListResponse
import `in`.weldalix.vi_tok.model.apimodel.response.CommonUserListResponse
import `in`.weldalix.vi_tok.model.apimodel.response.EditCollectionContentDetailsResponse
import `in`.weldalix.vi_tok.model.apimodel.response.LanguageListResponse
import `in`.weldalix.vi_tok.model.apimodel.response.UserCollectionListResponse
import `in`.weldalix.vi_tok.model.appmodel.SpannableTags
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import org.json.JSONObject
import java.util.regex.Pattern

/**
 * Implements the adapter and API callbacks itself and passes this to both adapters and to the
 * ApiCallManager calls, so their results come back into the methods below.
 */
class EditCollectionViewModel(
    val context: Context,
    private val editText: EditText,
) : ViewModel(), CollectionAddEditCallback, UserCallback ,
    ContentListCallback, VideoPostCallback, EditContentCallback {

    /**
     * The collection being edited; onSaveClick compares and sends its id, name, privacy and
     * thumbnail, and loadContentPage dereferences it, so it must be set before either runs.
     */
    val collectionLiveData = MutableLiveData<UserCollectionListResponse.Collection>()
    /**
     * Privacy toggle, true by default; onSaveClick compares it with the collection's isPrivate ==
     * 1 to decide whether the collection itself must be uploaded again.
     */
    val privateLiveData = MutableLiveData<Boolean>()
    val allowDownloadLiveData = MutableLiveData<Boolean>()
    /**
     * Set true only when cached users are put into the suggestion adapter, and reset to false on
     * every handled text change and user pick.
     */
    var progressLiveData = MutableLiveData<Boolean>()
        private set
    /**
     * Name as typed; null or empty blocks saving with a toast.
     */
    val collectionNameLiveData = MutableLiveData<String>()
    val saveStatusLiveData = MutableLiveData<String>()
    val suggestionsLiveData = MutableLiveData<String>()
    private val prefs = Prefs(context)
    private val taggedUsers = HashMap<String, SpannableTags>()
    val languageNameLiveData = MutableLiveData<String>()
    val isTaggingLiveData = MutableLiveData<Boolean>()
    val tagQueryLiveData = MutableLiveData<String>()
    val userAdapterLiveData = MutableLiveData<TaggedUserListAdapter>()
    val contentListLiveData = MutableLiveData<CollectionContentListResponse>()
    val contentAdapter: EditCollectionContentAdapter
    private var lastSpannable: Spannable? = null
    /**
     * Index just after the @ of the token under the cursor; onUserClicked inserts the chosen name
     * here.
     */
    private var tagStartIndex = 0
    /**
     * Text typed after that @, or empty once a tag is placed; its length decides how many
     * characters onUserClicked replaces.
     */
    private var currentTagQuery: String? = null
    /**
     * Caption before the latest edit, set by saveBeforeText; onEditorTextChanged dereferences it,
     * so saveBeforeText must run before each call.
     */
    private var previousText: String? = null
    private var currentText: String? = null

    /**
     * Item whose caption is in the editor, with positionString holding its adapter position as
     * text; both stay null until the first onContentSelected.
     */
    var contentBean: ContentListBean? = null
        private set
    var positionString : String? =  null
        private set
    /**
     * Defaults for a fresh screen: no progress, not tagging, private and downloadable. Kotlin runs
     * init blocks in declaration order, so this runs before the launcher registration at the end
     * of the class.
     */
    init {
        contentAdapter = EditCollectionContentAdapter(context, this)
        userAdapterLiveData.setValue(TaggedUserListAdapter(context, this))
        progressLiveData.setValue(false)
        isTaggingLiveData.setValue(false)
        privateLiveData.setValue(true)
        allowDownloadLiveData.setValue(true)
    }

    /**
     * Applies the bold icon-colored hashtag style straight onto the live editor text, and only
     * when the range fits inside the current text, since the offsets come from the CharSequence
     * handed to onHashTagTextChanged. Tag offsets are refreshed even when no span is set.
     */
    private fun highlightHashTag(start: Int, end: Int) {
        try {
            Logger.debug(
                TAG,
                "changeHashTagColor: " + editText!!.text
            )
            if (start < editText.text.length && end <= editText.text.length) {
                lastSpannable = editText.text
                editText.text.setSpan(object : StyledClickableSpan(false) {
                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = false
                        ds.color = context.getResources().getColor(R.color.icon_color)
                        ds.typeface = Typeface.create("Roboto-Regular", Typeface.BOLD)
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            updateTaggedPositions(editText.text.toString())
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }

    /**
     * Compares by userName, not userCode, so a user counts as tagged if any entry has the same
     * name. A match also clears currentTagQuery, ending the pending @ query.
     */
    private fun isUserAlreadyTagged(bean: CommonUserListResponse.DataBean.UserListBean): Boolean {
        if (taggedUsers.isNotEmpty()) {
            for (spf in taggedUsers.values) {
                if (spf.userName == bean.userName) {
                    currentTagQuery = ""
                    return true
                }
            }
        }
        return false
    }

    /**
     * Runs when the language picker returns. On RESULT_OK with a stored profile it updates the
     * label and, if an item is selected, stores the language id on it, flags it edited so
     * saveAndFinish sends it, and redraws that row.
     */
    private fun onLanguageSelected(result: ActivityResult) {
        try {
            // The chosen language is read from prefs, not from the
            // result intent.
            if (result.resultCode == Activity.RESULT_OK && prefs.languageProfile != null) {
                val bean =
                    prefs.languageProfile
                megaNameLaunch(bean)
                val content = contentBean
                if (content != null) {
                    content.isEdited = true
                    content.language = bean._id
                    val position = positionString
                    if (position != null) {
                        contentAdapter.notifyItemChanged(position.toInt())
                    }
                }
            }
        } catch (e: Exception) {
            Logger.error("EditCollectionViewModel", e)
        }
    }

    private lateinit var languageLauncher: ActivityResultLauncher<Intent>
    private lateinit var friendListLauncher: ActivityResultLauncher<Intent>

    /**
     * openLanguageSelection later compares this label with the select placeholder to tell whether
     * a language was chosen.
     */
    private fun megaNameLaunch(bean: LanguageListResponse.DataBean) {
        languageNameLiveData.setValue(bean.englishName)
    }
    /**
     * Fills the suggestion adapter from the cached list when that list is non-empty, clearing old
     * entries first. Otherwise it requests page 1 of users, but only once a language has been
     * chosen.
     */
    private fun loadUserList() {
        try {
            if (ContentCache.getInstance().getTrackList() != null
                && ContentCache.getInstance().getTrackList().size > 0
            ) {
                (userAdapterLiveData.getValue() as TaggedUserListAdapter).users.clear()
                progressLiveData.setValue(true)
                (userAdapterLiveData.getValue() as TaggedUserListAdapter).setUsers(
                    ContentCache.getInstance().getTrackList())
            } else {
                if (prefs.isLanguageSelected) ApiCallManager.getInstance(context)
                    .fetchCommonUserList(1)
            }
        } catch (e: Exception) {
            Logger.error("EditCollectionViewModel", e)
        }
    }

    /**
     * The current tags are copied to oldTagMap and the live map emptied, so tagFriends can rebuild
     * the map from the returned list and find which old tags were dropped. A missing friend_list
     * extra throws and is logged by the outer catch.
     */
    private fun onFriendListResult(result: ActivityResult) {
        try {
            if (result.resultCode != Activity.RESULT_OK) return
            val oldTagMap: MutableMap<String, SpannableTags> = HashMap(taggedUsers)
            taggedUsers.clear()
            val data: Intent = result.data ?: return
            val friendList =
                data.getParcelableArrayListExtra<CommonUserListResponse.DataBean.UserListBean>("friend_list")!!
            try {
                tagFriends(oldTagMap, friendList)
            } catch (e: Exception) {
                try {
                    // A failure inside tagFriends is only noted; the editor keeps whatever text
                    // and tags it had reached.
                    Logger.debug("EditCollectionViewModel", "Tagging user error")
                } catch (r: Exception) {
                    Logger.error("EditCollectionViewModel", r)
                }
            }
        } catch (e: Exception) {
            Logger.error("EditCollectionViewModel", e)
        }
    }

    private fun tagFriends(
        oldTagMap: MutableMap<String, SpannableTags>,
        friendList: List<CommonUserListResponse.DataBean.UserListBean>
    ) {
        for (userBean in friendList) {
            if (oldTagMap.containsKey(userBean.userCode)) {
                taggedUsers[userBean.userCode] = oldTagMap[userBean.userCode]!!
                // Re-spanning refreshes the restored entry's offsets against the current text; the
                // returned builder itself is not used.
                buildTaggedText(editText.text.toString())
                oldTagMap.remove(userBean.userCode)
            }
            // A restored friend is now in the map under its name, so it is skipped here.
            if (isUserAlreadyTagged(userBean)) continue
            var currentText = editText.text.toString()
            if (currentText.subSequence(0, currentText.length).toString().trim().length == 0) {
                currentText = "$currentText@"
            } else {
                currentText = "$currentText @"
            }
            editText.setText(currentText)
            // atIndex is the length of the whole text, so prefix is all of it and suffix is empty;
            // the name lands right after the new @.
            val atIndex = editText.text.toString().length
            val userName = userBean.userName
            val prefix = currentText.substring(0, atIndex)
            val suffix = currentText.substring(atIndex, currentText.length)
            currentText = prefix + userName + suffix
            val tag = SpannableTags()
            val pattern = Pattern.compile("[@][a-zA-Z0-9._-]+")
            val matcher = pattern.matcher(currentText)
            val length = userBean.userName.length
            while (matcher.find()) {
                val startInComment = matcher.start()
                val endInComment = matcher.end()
                val userNameString = currentText.substring(startInComment + 1, endInComment)
                if (userNameString == userBean.userName) {
                    tag.start = startInComment + 1
                    tag.end = endInComment
                    break
                }
            }
            tag.userName = userBean.userName
            tag.userCode = userBean.userCode
            taggedUsers[userBean.userCode] = tag
            editText.movementMethod = LinkMovementMethod.getInstance()
            editText.setText(buildTaggedText(currentText), TextView.BufferType.SPANNABLE)
        }
        if (!oldTagMap.isEmpty()) {
            var finalText = editText.text.toString()
            for (key in oldTagMap.values) {
                finalText = finalText.replace("@" + key.userName, "")
            }
            editText.movementMethod = LinkMovementMethod.getInstance()
            editText.setText(
                buildTaggedText(finalText.trim { it <= ' ' } + " "),
                TextView.BufferType.SPANNABLE
            )
            try {
                val currentLength = editText.text.toString().length
                editText.setSelection(currentLength)
            } catch (e: Exception) {
                // a selection outside the new text is ignored
            }
            oldTagMap.clear()
        } else {
            var finalText =
                editText.text.toString()
            finalText = finalText.trim { it <= ' ' } + " "
            editText.movementMethod = LinkMovementMethod.getInstance()
            editText.setText(buildTaggedText(finalText), TextView.BufferType.SPANNABLE)
            try {
                val currentLength = editText.text.toString().length
                editText.setSelection(currentLength)
            } catch (e: Exception) {
                // a selection outside the new text is ignored
            }
            oldTagMap.clear()
        }
    }

    private fun updateTaggedPositions(result: String) {
        try {
            if (taggedUsers != null && !taggedUsers.isEmpty()) {
                val pattern = Pattern.compile("[@][a-zA-Z0-9._-]+")
                val matcher = pattern.matcher(result)
                var startInComment: Int
                var endInComment: Int
                while (matcher.find()) {
                    startInComment = matcher.start()
                    endInComment = matcher.end()
                    val userTagStr = result.substring(startInComment + 1, endInComment)
                    for (spf in taggedUsers.values) {
                        if (spf.userName == userTagStr) {
                            spf.start = startInComment + 1
                            spf.end = endInComment
                            break
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Logger.error("EditCollectionViewModel", e)
        }
    }

    override fun onContentClicked(item: ContentListBean, position: Int) {}

    /**
     * Only a non-empty page is published; a null or empty response leaves contentListLiveData
     * unchanged.
     */
    override fun onCollectionContentLoaded(response: CollectionContentListResponse?) {
        try {
            if (response != null && response.data != null && response.data!!.contentList != null
                && response.data!!.contentList!!.size > 0
            ) {
                contentListLiveData.setValue(response)
            }
        } catch (e: Exception) {
            Logger.error("EditCollectionViewModel", e)
        }
    }

    /**
     * Expected after each edit, once saveBeforeText has stored the old text. Nothing happens
     * unless the length changed, so a same-length replacement is ignored. It then copies the
     * trimmed caption into the selected item, untags a user whose name the cursor is inside,
     * re-reads tag offsets and looks for an @ token around the cursor to drive suggestions.
     */
    fun onEditorTextChanged(editable: Editable) {
        try {
            currentText = editable.toString()
            progressLiveData.setValue(false)
            if (currentText!!.length != previousText!!.length) {
                // With an empty previous text the write-back is skipped, so text placed into an
                // empty editor does not mark the item edited.
                if (!previousText.isNullOrEmpty()) {
                    val position = positionString
                    if (position != null) {
                        val content = contentBean
                        if (content != null) {
                            content.contentDescription = currentText!!.trim()
                            if (content.isEdited == false) {
                                content.isEdited = true
                            }
                            contentAdapter.notifyItemChanged(position.toInt())
                        }
                    }
                }
                val cursorPos = editText.selectionStart
                if (cursorPos >= 0) {
                    if (taggedUsers.isNotEmpty()) {
                        for (spf in taggedUsers.values) {
                            // The test is start <= cursor < end: for a tag at 4..7, a cursor at 4,
                            // 5 or 6 untags it, while 7, right after the name, does not. The text
                            // stays; only the span and entry go.
                            if (cursorPos >= spf.start && cursorPos < spf.end) {
                                try {
                                    taggedUsers.remove(spf.userCode)
                                    editText.movementMethod = LinkMovementMethod.getInstance()
                                    editText.setText(
                                        buildTaggedText(currentText!!),
                                        TextView.BufferType.SPANNABLE
                                    )
                                    // setText resets the selection, so the old cursor is restored
                                    // when it lies inside the text and is not 0.
                                    if (cursorPos <= 0 || cursorPos > currentText!!.length) {
                                    } else {
                                        editText.setSelection(cursorPos)
                                    }
                                    currentTagQuery = ""
                                } catch (e: Exception) {
                                    Logger.error(TAG, e)
                                }
                                break
                            }
                        }
                        updateTaggedPositions(currentText!!)
                    }
                }
                // A token needs at least one character after the @, and the cursor may sit right
                // after its last character. Example: in "hi @an" with the cursor at 6 the token is
                // 3..6, so tagStartIndex is 4 and the query is "an"; a one-character query is
                // posted as empty.
                val pattern = Pattern.compile("[@][a-zA-Z0-9._-]+")
                val matcher = pattern.matcher(currentText)
                while (matcher.find()) {
                    if (cursorPos >= matcher.start() && cursorPos <= matcher.end()) {
                        loadUserList()
                        tagStartIndex = 1 + matcher.start()
                        currentTagQuery = currentText!!.substring(matcher.start() + 1, matcher.end())
                        if (TextUtils.isEmpty(currentTagQuery) || currentTagQuery!!.length <= 1
                        ) {
                            tagQueryLiveData.setValue("")
                        } else {
                            tagQueryLiveData.setValue(currentTagQuery)
                        }
                        break
                    }
                }
            }
        } catch (e: Exception) {
            Logger.error("EditCollectionViewModel", e)
        }
    }

    /**
     * Keeps the text before an edit so onEditorTextChanged can compare lengths.
     */
    fun saveBeforeText(s: CharSequence, start: Int, count: Int, after: Int) {
        previousText = s.toString()
    }

    /**
     * Requests one page of the collection's items with the device id; the answer comes to
     * onCollectionContentLoaded or onCollectionContentError. A null collection throws and is only
     * logged.
     */
    fun loadContentPage(page: Int) {
        try {
            ApiCallManager.getInstance(context).fetchCollectionContent(
                collectionLiveData.getValue()!!.id, Prefs(
                    context
                ).deviceId, page, this
            )
        } catch (e: Exception) {
            Logger.error("EditCollectionViewModel", e)
        }
    }

    /**
     * Sends only items flagged isEdited: each becomes a ContentDetails JSON string via Gson and
     * JSONObject, and the list goes out in one editContentDetails call whose success finishes the
     * activity in onContentDetailsEdited. With no items or none edited, the activity finishes at
     * once, toasting only when showToast is true.
     */
    fun saveAndFinish(showToast: Boolean) {
        try {
            val videoList = contentAdapter.contentList!!
            val updatedList: MutableList<ContentListBean> = ArrayList()
            if (videoList.size > 0) {
                for (bean in videoList) {
                    if (bean.isEdited) updatedList.add(bean)
                }
                if (updatedList.size > 0) {
                    val jsonString : MutableList<String> = ArrayList()
                    for (update in updatedList) {
                        // A null or empty channel permission is sent as an empty string, and
                        // isAllowDownload as its string form.
                        jsonString.add(JSONObject(Gson().toJson(ContentDetails(update.contentDescription,update._id,update.isAllowDownload.toString(),if (update.isChannelPermissionAllowed.isNullOrEmpty()) "" else update.isChannelPermissionAllowed,update.language,update.tagUsers))).toString())
                    }
                    ApiCallManager.getInstance(context).editContentDetails(jsonString,this)
                } else {
                    if (showToast) {
                        AppUtils.showToast(context,context.getString(R.string.changes_saved_successfully))
                    }
                    (context as EditCollectionActivity).finish()
                }
            }else{
                if (showToast) {
                    AppUtils.showToast(context,context.getString(R.string.changes_saved_successfully))
                }
                (context as EditCollectionActivity).finish()
            }
        } catch (e: Exception) {
            Logger.error("EditCollectionViewModel", e)
        }
    }

    /**
     * Reached after uploadCollection succeeds; the item edits are sent next, or the activity
     * finishes with the saved toast if there are none.
     */
    override fun onCollectionSaved(collectionAddEditResponse: CollectionAddEditResponse) {
        Logger.debug(
            TAG,
            "onSuccessAddEditCollection "
        )
        try {
            saveAndFinish(true)
        } catch (e: java.lang.Exception) {
            Logger.error(TAG, e)
        }
    }

    override fun onCollectionSaveError(error: String) {
    }

    /**
     * Ends the save flow begun in saveAndFinish; this toast shows regardless of the showToast
     * argument.
     */
    override fun onContentDetailsEdited(contentDetailsResponse: EditCollectionContentDetailsResponse?) {
        AppUtils.showToast(context,context.getString(R.string.changes_saved_successfully))
        (context as EditCollectionActivity).finish()
    }

    override fun onEditError() {

    }

    /**
     * Every content load failure shows the generic error toast; errMsg is not displayed.
     */
    override fun onCollectionContentError(errMsg: String) {
        AppUtils.showToast(
            context,
            context.getString(R.string.some_thing_went_wrong)
        )
    }

    override fun onUserClicked(userBean: CommonUserListResponse.DataBean.UserListBean?) {
        try {
            progressLiveData.setValue(false)
            if (taggedUsers != null && !taggedUsers.isEmpty()) {
                for (spf in taggedUsers.values) {
                    if (spf.userName == userBean!!.userName) {
                        currentTagQuery = ""
                        AppUtils.showToast(
                            context,
                            context.getString(R.string.already_tagged)
                        )
                        return
                    }
                }
            }
            val positionalText = editText.text.toString() + " "
            val userName = userBean!!.userName
            var prefix: String
            var suffix: String
            if (!TextUtils.isEmpty(currentTagQuery)) {
                prefix = positionalText.substring(0, tagStartIndex)
                suffix =
                    positionalText.substring(tagStartIndex + currentTagQuery!!.length)
            } else {
                prefix = positionalText.substring(0, tagStartIndex)
                suffix = positionalText.substring(tagStartIndex)
            }
            val finalText = "$prefix$userName$suffix"
            val tag = SpannableTags()
            var endIndex = tagStartIndex + userBean.userName.length
            val pattern = Pattern.compile("[@][a-zA-Z0-9._-]+")
            val matcher = pattern.matcher(finalText)
            while (matcher.find()) {
                val startInComment = matcher.start()
                val endInComment = matcher.end()
                val userNameString = finalText.substring(startInComment + 1, endInComment)
                if (userNameString == userBean.userName) {
                    tag.start = startInComment + 1
                    tag.end = endInComment
                    endIndex = tag.end
                    break
                }
            }
            tag.userName = userBean.userName
            tag.userCode = userBean.userCode
            taggedUsers[tag.userCode] = tag
            editText.movementMethod = LinkMovementMethod.getInstance()
            editText.setText(buildTaggedText(finalText), TextView.BufferType.SPANNABLE)
            // The cursor goes one past the name; if that index is beyond the new text, the error
            // is only logged.
            if (endIndex <= 0 || endIndex > finalText.length) {
            } else {
                try {
                    editText.setSelection(endIndex + 1)
                } catch (e: Exception) {
                    Logger.error("EditCollectionViewModel", e)
                }
            }
            updateTaggedPositions(finalText)
            currentTagQuery = ""
        } catch (e: Exception) {
            Logger.error("EditCollectionViewModel", e)
        }
    }

    /**
     * Switches the editor from the current item to another. The old item first gets the editor
     * text and its tags, stored as name#code pairs joined by commas, such as "ann#u1,bob#u2"; an
     * empty editor clears its tags. positionString stays null until the end, so any
     * onEditorTextChanged call caused by the new setText finds no row and writes nothing.
     */
    override fun onContentSelected(
        contentBean: ContentListBean,
        pos: Int
    ) {
        try {
            positionString = null
            if (this.contentBean != null) {
                this.contentBean!!.contentDescription = editText.text.toString()
                if (!TextUtils.isEmpty(editText.text.toString())) {
                    if (taggedUsers != null && !taggedUsers.isEmpty()) {
                        val finalText = StringBuffer()
                        for (spf in taggedUsers.values) {
                            finalText.append(if (finalText.isEmpty()) { "" +
                                   ""+spf.userName+"#"+spf.userCode } else {  ","+
                                   ""+spf.userName+"#"+spf.userCode })
                        }
                        this.contentBean!!.tagUsers = finalText.toString()
                    }
                } else {
                    this.contentBean!!.tagUsers = ""
                }
            }
            this.contentBean = contentBean
            try {
                if (TextUtils.isEmpty(contentBean.tagUsers) || TextUtils.isEmpty(contentBean.contentDescription)) {
                    taggedUsers.clear()
                    editText.movementMethod = LinkMovementMethod.getInstance()
                    editText.setText(
                        buildTaggedText(
                            contentBean.contentDescription
                        ),
                        TextView.BufferType.SPANNABLE
                    )
                } else {
                    // Tags are rebuilt only for names found in the new caption, starting at the
                    // name's first occurrence; buildTaggedText then corrects them to the matching
                    // token. A pair without # throws, and the catch below logs it before the
                    // editor text is replaced.
                    val taggedList: Array<String> =
                        Regex(",").split(contentBean.tagUsers, 0).toTypedArray()
                    taggedUsers.clear()
                    for (lst in taggedList) {
                        val nameCodeMap: Array<String> =
                            Regex("#").split(lst, 0).toTypedArray()
                        if (contentBean.contentDescription.contains(nameCodeMap[0])) {
                            val spf = SpannableTags()
                            spf.userName = nameCodeMap[0]
                            spf.userCode = nameCodeMap[1]
                            spf.start = contentBean.contentDescription.indexOf(nameCodeMap[0])
                            spf.end =
                                contentBean.contentDescription.indexOf(nameCodeMap[0]) + nameCodeMap[0].length
                            taggedUsers[spf.userCode] = spf
                        }
                    }

                    editText.movementMethod = LinkMovementMethod.getInstance()
                    editText.setText(
                        buildTaggedText(
                            contentBean.contentDescription
                        ), TextView.BufferType.SPANNABLE
                    )
                }
            } catch (e: Exception) {
                Logger.error("EditCollectionViewModel", e)
            }
            val languageBean = AppUtils.findLanguageById(
                context,
                contentBean.language
            )
            // An id matching no known language falls back to the select string, which
            // openLanguageSelection treats as nothing chosen.
            if (languageBean != null) languageNameLiveData.setValue(languageBean.englishName) else languageNameLiveData.setValue(context.getString(R.string.select))
            allowDownloadLiveData.setValue(contentBean.isAllowDownload == 1)
            positionString =  pos.toString()
        } catch (e: Exception) {
            Logger.error("EditCollectionViewModel", e)
        }
    }

    /**
     * Returns a styled copy of the text and leaves the editor alone. Each @ token whose name is
     * tagged gets a NoOpClickSpan over the whole token, @ included, and the entry's offsets move
     * to that token, so the last occurrence of a repeated name wins. Each hashtag, one or more #
     * then name characters ending at a word boundary, gets the bold icon-colored style; "##fun" is
     * styled as one piece.
     */
    fun buildTaggedText(editTextString: String): SpannableStringBuilder {
        val spanned: Spanned = SpannableStringBuilder(editTextString)
        val builder = SpannableStringBuilder(spanned)
        try {
            val pattern = Pattern.compile("[@][a-zA-Z0-9._-]+")
            val matcher = pattern.matcher(editTextString)
            while (matcher.find()) {
                val startIndex = matcher.start()
                val endIndex = matcher.end()
                if (taggedUsers != null && !taggedUsers.isEmpty()) {
                    val userName = editTextString.substring(startIndex + 1, endIndex)
                    for (spf in taggedUsers.values) {
                        if (spf.userName == userName) {
                            try {
                                spf.end = endIndex
                                spf.start = startIndex + 1
                                val name = editTextString.substring(startIndex, endIndex)
                                builder.setSpan(
                                    NoOpClickSpan(),
                                    startIndex,
                                    endIndex,
                                    0
                                )
                            } catch (e: java.lang.Exception) {
                                Logger.error("EditCollectionViewModel", e)
                            }
                            break
                        }
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            Logger.error("EditCollectionViewModel", e)
        }
        try {
            val pattern = Pattern.compile("[#]+[A-Za-z0-9-_]+\\b")
            val matcher = pattern.matcher(editTextString)
            while (matcher.find()) {
                val hashtagString = editTextString.substring(matcher.start(), matcher.end())
                builder.setSpan(object : StyledClickableSpan(false) {
                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = false
                        ds.color = context.getResources().getColor(R.color.icon_color)
                        ds.typeface = Typeface.create("Roboto-Regular", Typeface.BOLD)
                    }
                }, matcher.start(), matcher.end(), 0)
            }
        } catch (e: java.lang.Exception) {
            Logger.error("EditCollectionViewModel", e)
        }
        return builder
    }

    /**
     * Appends #, re-spans, focuses the editor, opens the keyboard and puts the cursor at the end.
     * A lone # is not styled until a name character follows it.
     */
    fun insertHashTag() {
        try {
            var result = editText.text.toString()
            result = "$result#"
            editText.movementMethod = LinkMovementMethod.getInstance()
            editText.setText(buildTaggedText(result), TextView.BufferType.SPANNABLE)
            editText.requestFocus()
            AppUtils.showKeyboard((context as EditCollectionActivity))
            if (result.isEmpty() || result.length <= 0 || result.length > editText.text.length) {
            } else {
                editText.setSelection(result.length)
            }
        } catch (e: java.lang.Exception) {
            updateTaggedPositions(editText.text.toString())
            Logger.error("EditCollectionViewModel", e)
        }
    }

    /**
     * Stores the editor text and tags in the selected item, but only for non-empty text, then
     * requires a collection name. The collection is uploaded only when its name or privacy differs
     * from the loaded values, and onCollectionSaved then sends the item edits; otherwise
     * saveAndFinish runs directly without the toast, though an item edit call still toasts on
     * success.
     */
    fun onSaveClick() {
        Logger.debug("EditCollectionViewModel", "onSaveClick")
        try {
            if (contentBean != null) {
                if (!TextUtils.isEmpty(editText.text.toString())) {
                    contentBean!!.contentDescription = editText.text.toString()
                    if (taggedUsers != null && !taggedUsers.isEmpty()) {
                        val finalText = StringBuffer()
                        for (spf in taggedUsers.values) {
                            finalText.append(if (finalText.isEmpty()) { "" +
                                    ""+spf.userName+"#"+spf.userCode } else {  ","+
                                    ""+spf.userName+"#"+spf.userCode })
                        }
                        contentBean!!.tagUsers = finalText.toString()
                    }
                }
            }
            if (collectionNameLiveData.getValue().isNullOrEmpty()
            ) {
            AppUtils.showToast(context,context.getString(R.string.please_provide_collection_name));
            return
        }
            var isBefore = false
            // Example: loaded name Trips with isPrivate 1, the name unchanged and the toggle still
            // true, so the upload is skipped.
            if (collectionNameLiveData.getValue() == null || collectionNameLiveData.getValue() != collectionLiveData.getValue()!!.collectionName) isBefore =
                true
            if ((collectionLiveData.getValue()!!.isPrivate == 1) != (privateLiveData.getValue() == true)) isBefore =
                true
            if (isBefore) ApiCallManager.getInstance(context).uploadCollection(
                null,
                collectionNameLiveData.getValue(),
                if (privateLiveData.getValue() == true) "1" else "0",
                collectionLiveData.getValue()!!.id!!,
                collectionLiveData.getValue()!!.thumbnail, this
            ) else {
                saveAndFinish(false)
            }
        } catch (e: java.lang.Exception) {
            Logger.error(
                "EditCollectionViewModel",
                e
            )
        }
    }

    /**
     * Offsets found in s are applied to the editor text, which highlightHashTag range-checks.
     */
    fun onHashTagTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        Logger.info("tag", "onTextChanged $s")
        try {
            val pattern = Pattern.compile("[#]+[A-Za-z0-9-_]+\\b")
            val matcher = pattern.matcher(s.toString())
            while (matcher.find()) {
                highlightHashTag(matcher.start(), matcher.end())
            }
        } catch (e: java.lang.Exception) {
            Logger.error("EditCollectionViewModel", e)
        }
    }

    /**
     * The flag tells the picker whether a language is already chosen: false while the label still
     * shows the select placeholder. The result comes back to onLanguageSelected.
     */
    fun openLanguageSelection() {
        try {
            val intent = Intent(context, LanguageSelectionActivity::class.java)
            if (languageNameLiveData.getValue() == context.getString(R.string.select)) {
                intent.putExtra("language_selection_flag", false)
            } else {
                intent.putExtra("language_selection_flag", true)
            }
            languageLauncher.launch(intent)
        } catch (e: java.lang.Exception) {
            Logger.error("EditCollectionViewModel", e)
        }
    }

    /**
     * Passes the tagged userCodes, a 500-character limit and the current text length; the result
     * reaches onFriendListResult.
     */
    fun openTagFriendList() {
        try {
            val taggedList: ArrayList<String> = ArrayList<String>()
            if (taggedUsers != null && taggedUsers.size > 0) taggedList.addAll(taggedUsers.keys)
            val intent = Intent(context, TagFriendListActivity::class.java)
            intent.putExtra("text_limit", 500)
            intent.putExtra("current_text_length", editText.text.toString().length)
            intent.putStringArrayListExtra("tagged_list", taggedList)
            friendListLauncher.launch(intent)
        } catch (e: java.lang.Exception) {
            Logger.error("EditCollectionViewModel", e)
        }
    }

    fun refreshActivityView() {
        (context as EditCollectionActivity).showPrivacyTooltip()
    }

    /**
     * Marks tagged names with the underline style; a click on it does nothing.
     */
    private class NoOpClickSpan : UnderlinedSpan() {
        override fun onClick(widget: View) {}
    }

    companion object {
        private const val TAG = "EditCollectionViewModel"
    }

    /**
     * Registers both launchers on the owning activity. The activity result API accepts
     * registration only before the activity is started, so this view model must be created early,
     * and a context that is not an EditCollectionActivity makes the cast throw.
     */
    init {
        languageLauncher =
            (context as EditCollectionActivity).registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { result -> onLanguageSelected(result) }
        friendListLauncher =
            context.registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { result -> onFriendListResult(result) }
    }

}
