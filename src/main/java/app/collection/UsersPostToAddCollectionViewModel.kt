/*
 * Backs a screen that picks a user's posts to start a new collection, add them to an existing one,
 * or, in edit mode, remove them from a collection or delete it. LiveData fields hold the
 * selection, loading flag, limit flag and last loaded page for the activity to observe.
 * contentAdapter shows the candidate items and selectedAdapter mirrors the picked ones; each pick
 * or unpick goes through onContentPrimary or onContentSecondary, which keep both adapters and the
 * numbering in step. submitChange requests a page from ApiCallManager, and the view model itself
 * receives every result through its callback interfaces. Saving runs onSaveClicked, then
 * submitSelection, which chooses a path from the edit flag and whether a collection id is set.
 */
package app.collection

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.adapters.MusicAdapter
import app.adapters.VideoCollectionAdapter
import app.callback.AddContentCallback
import app.callback.AddToCollectionCallback
import app.callback.CollectionContentCallback
import app.callback.CollectionDeleteCallback
import app.callback.ContentItemListener
import app.callback.ContentListCallback
import app.callback.ItemActionCallback
import app.util.AppDialogUtils
import app.util.AppUtils
import app.util.AppUtils2
import app.util.Logger
import com.jet.wakau.R
import `in`.weldalix.vi_tok.activity.PostCollectionActivity
import `in`.weldalix.vi_tok.activity.UsersPostToAddCollectionActivity
import `in`.weldalix.vi_tok.application.ApiCallManager
import `in`.weldalix.vi_tok.application.ContentCache
import `in`.weldalix.vi_tok.model.apimodel.ContentListBean
import `in`.weldalix.vi_tok.model.apimodel.response.AddContentToCollectionResponse
import `in`.weldalix.vi_tok.model.apimodel.response.CollectionContentListResponse
import `in`.weldalix.vi_tok.model.apimodel.response.CollectionDeleteResponse
import `in`.weldalix.vi_tok.sharedPrefs.Prefs

/**
 * The context must be a UsersPostToAddCollectionActivity, because the result launcher is
 * registered through a cast during construction. AndroidX also requires that registration to
 * happen before the activity is started.
 */
class UsersPostToAddCollectionViewModel(
    @SuppressLint("StaticFieldLeak") private val context: Context,
) : ViewModel(), CollectionContentCallback,
    AddToCollectionCallback, AddContentCallback, ContentListCallback,
    ContentItemListener, CollectionDeleteCallback {


    private val _contentResponse = MutableLiveData<CollectionContentListResponse?>()
    /**
     * Starts as an empty list in init. Later code reads it with !! and changes the list in place,
     * so adding or removing items by itself does not notify observers.
     */
    private val _selectedContents = MutableLiveData<MutableList<ContentListBean>>()
    /**
     * A null or empty id means no collection exists yet, which sends submitSelection to the create
     * path. The value is set from outside through the LiveData returned by getCollectionId.
     */
    private val _collectionId = MutableLiveData<String?>()
    private val selectionCount = MutableLiveData<Int>()
    private val _hasSelection = MutableLiveData<Boolean>()
    private val _limitReached = MutableLiveData<Boolean>()
    private val _loading = MutableLiveData<Boolean>()
    private val _isEditMode = MutableLiveData<Boolean>()

    /**
     * Becomes true only when the launched activity returns result code 12, and is reset by any
     * other result.
     */
    private var resultPending: Boolean = false

    private val contentAdapter = VideoCollectionAdapter(context, this)
    private val selectedAdapter = MusicAdapter(context, this)

    private val activityLauncher = (context as UsersPostToAddCollectionActivity).registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        try {
            if (result.resultCode == 12) {
                resultPending = true
            } else {
                resultPending = false
                // Clears the selection that submitSelection handed over through ContentCache, so
                // the shared cache no longer holds it.
                ContentCache.getInstance().setTrendingList(null)
                if (result.resultCode == Activity.RESULT_OK) {
                    // When the launched screen reports RESULT_OK, this picker closes as well.
                    context.finish()
                }
            }
        } catch (e: Exception) {
            Logger.logException("UsersPostToAddCollectionViewModel", e)
        }
    }

    companion object {
    }

    init {
        _selectedContents.value = mutableListOf()
        _hasSelection.value = false
        _limitReached.value = false
        _loading.value = false
        _isEditMode.value = false
    }

    fun getCollectionId() = _collectionId
    fun getContext() = context
    fun getSelectedContents() = _selectedContents
    fun getHasSelection() = _hasSelection

    fun getLimitReached() = _limitReached
    fun getContentResponse() = _contentResponse
    fun getContentAdapter() = contentAdapter
    fun getSelectedAdapter() = selectedAdapter

    fun isResultPending(): Boolean = resultPending
    fun getLoading() = _loading
    fun getEditMode() = _isEditMode


    override fun onContentClicked(item: ContentListBean, position: Int) {}

    /**
     * When the response or its list is null or empty, the previous response stays in place and
     * observers see no change. The loading flag is cleared in every case.
     */
    override fun onCollectionContentLoaded(response: CollectionContentListResponse?) {
        _loading.value = false
        val bList = response?.data?.contentList
        if (bList != null && bList.size > 0) {
            _contentResponse.value = response
        }
    }

    /**
     * The position is passed straight through as the paging argument. In edit mode the existing
     * collection's content is fetched by id; otherwise the user's own content is fetched. Either
     * response comes back to this object.
     */
    fun submitChange(position: Int) {
        _loading.value = true
        if (_isEditMode.value == true) ApiCallManager.getInstance(context)
            .fetchCollectionContent(_collectionId.value, Prefs(context).deviceId, position, this)
        else if (_isEditMode.value == false) {
            ApiCallManager.getInstance(context).fetchUserContentForCollection(
                position,
                Prefs(context).deviceId, this
            )
        }

    }

    /**
     * Examples: with no collection id and 1 item picked, the select_2_videos toast shows and
     * nothing is sent. With an id set and 0 items, the first check is skipped because the id is
     * present, both when branches fail, and please_add_video is shown.
     */
    fun onSaveClicked() {
        val selectedCount = _selectedContents.value!!.size
        // Check minimum selection requirement
        if (selectedCount < 2 && _collectionId.value.isNullOrEmpty()) {
            AppUtils.showToast(context, context.getString(R.string.select_2_videos))
            return
        }


        when {
            _selectedContents.value!!.isNotEmpty() -> submitSelection()
            _collectionId.value.isNullOrBlank() -> submitSelection()
            else -> {
                AppUtils.showToast(context, context.getString(R.string.please_add_video))
            }
        }
    }

    fun submitSelection() {
        // Create path: the picks go to PostCollectionActivity through ContentCache rather than the
        // intent. The result is handled by activityLauncher above.
        if (_isEditMode.value == false && _collectionId.value.isNullOrEmpty()) {
            val intent = Intent(context, PostCollectionActivity::class.java)
            ContentCache.getInstance().setTrendingList(_selectedContents.value)
            intent.putExtra(
                "collection_post_source_activity",
                "UsersPostToAddCollectionActivity"
            )
            activityLauncher.launch(intent)
        } else if (_isEditMode.value == false && !_collectionId.value.isNullOrEmpty()) {
            // Add path: only the ids of the picked items are sent, in the order they were picked.
            val idList = _selectedContents.value!!.map { it._id }
            ApiCallManager.getInstance(context).addContentToCollection(
                Prefs(context).deviceId,
                _collectionId.value, idList, this
            )
        } else if (_isEditMode.value == true) {
            // Edit path: remaining is the number of items left in the collection after removal.
            // For example, 5 items with 2 picked leaves 3, so the remove dialog appears. With 4 or
            // all 5 picked, only 1 or 0 would remain, so the delete-collection dialog appears
            // instead.
            contentAdapter?.apply {
                val totalNow = items.size
                val newTotal = _selectedContents.value!!.size
                val remaining = totalNow - newTotal
                if (items.size != _selectedContents.value!!.size && remaining >= 2) AppDialogUtils.showUserConsentDialog(
                    context,
                    context.getString(R.string.remove_videos),
                    AppUtils2.highlightSpannedText(
                        context,
                        context.getString(R.string.are_you_sure_you_want_to_remove_selected_video_from_collection) + " " + _selectedContents.value!![
                            0
                        ].collectionName + " ?",
                        _selectedContents.value!![0].collectionName + " ?"
                    ),
                    context.getString(R.string.yes),
                    context.getString(R.string.cancel),
                    object : ItemActionCallback {
                        // Confirming in the dialog calls onRefresh. It sends the ids of the picked
                        // items for removal and shows loading until a callback arrives.
                        override fun onRefresh() {
                            val idList = _selectedContents.value!!.map { it._id }
                            _loading.value = true
                            ApiCallManager.getInstance(context).removeContentFromCollection(
                                Prefs(context).deviceId, _collectionId.value, idList,
                                this@UsersPostToAddCollectionViewModel
                            )
                        }

                        override fun onError() {
                        }

                    }) else {
                    // Removing would leave fewer than two items, so the user is asked to delete
                    // the whole collection instead.
                    AppDialogUtils.showConsentDialog(
                        context,
                        context.getString(R.string.remove_videos),
                        context.getString(R.string.this_action_will_delete_entire_collection),
                        context.getString(R.string.delete_collection),
                        context.getString(R.string.cancel),
                        object : ItemActionCallback {
                            override fun onRefresh() {
                                _loading.value = true
                                ApiCallManager.getInstance(context).deleteCollection(
                                    Prefs(context).deviceId,
                                    _collectionId.value,
                                    this@UsersPostToAddCollectionViewModel
                                )
                            }

                            override fun onError() {
                            }
                        })
                }
            }
        }
    }

    override fun onCollectionContentError(errMsg: String) {
        _loading.value = false
    }

    /**
     * Unlike onCollectionContentLoaded, this path stores the response even when its list is empty.
     */
    override fun onCollectionContentLoaded2(userContentForCollectionResponse: CollectionContentListResponse) {
        _loading.value = false
        _contentResponse.value = userContentForCollectionResponse
    }

    override fun onCollectionContentError2(error: String) {
        _loading.value = false
    }

    /**
     * Only logs the error.
     */
    override fun onAddToCollectionError(error: String) {
        Logger.log(
            "UsersPostToAddCollectionViewModel",
            "onFailureAddContentToCollection $error"
        )
    }

    override fun onAddContentError(errorMsg: String) {
        _loading.value = false
        Logger.log(
            "UsersPostToAddCollectionViewModel",
            "onFailureRemoveContentFromCollection"
        )
    }

    /**
     * Clears loading and closes the activity without setting a result code.
     */
    override fun onContentAdded(addContentToCollectionResponse: AddContentToCollectionResponse) {
        Logger.log(
            "UsersPostToAddCollectionViewModel",
            "onSuccessRemoveContentFromCollection"
        )
        _loading.value = false
        (context as UsersPostToAddCollectionActivity).finish()
    }

    override fun onContentAddedToCollection(
        addContentToCollectionResponse: AddContentToCollectionResponse,
    ) {
        Logger.log(
            "UsersPostToAddCollectionViewModel",
            "onSuccessAddContentToCollection"
        )
        AppUtils.showToast(
            context, context.getString(R.string.post_added_to_collection_successfully)
        )
        (context as UsersPostToAddCollectionActivity).finish()
    }

    override fun onCollectionDeleteError(error: String) {
        _loading.value = false
    }

    /**
     * Sets RESULT_OK before finishing, so the caller can tell that the collection is gone.
     */
    override fun onCollectionDeleted(collectionDeleteResponse: CollectionDeleteResponse) {
        _loading.value = false
        (context as UsersPostToAddCollectionActivity).setResult(Activity.RESULT_OK)
        context.finish()
    }

    /**
     * In edit mode there is no cap. Otherwise a pick is accepted only while fewer than 10 are
     * held, so at most 10 can be selected. An accepted pick is numbered by its 1-based place in
     * selectedAdapter.selectedItems, so the third pick shows "3".
     */
    override fun onContentPrimary(contentBean: ContentListBean, position: Int) {
        selectedAdapter?.apply {
            if (_isEditMode.value == true) {
                _selectedContents.value!!.add(contentBean)
                if (itemCount <= 0) addFirstItem(contentBean) else appendItem(contentBean)
                if (itemCount > 0) _hasSelection.value = true
                contentAdapter?.apply {
                    contentBean.selectedPosition = (selectedAdapter.selectedItems.indexOf(contentBean) + 1).toString()
                    notifyItemChanged(position)
                }
            } else {
                if (itemCount < 10) {
                    _selectedContents.value!!.add(contentBean)
                    if (itemCount <= 0) addFirstItem(contentBean) else appendItem(contentBean)
                    if (itemCount > 0) _hasSelection.value = true

                    contentAdapter?.apply {
                        contentBean.selectedPosition = (selectedAdapter.selectedItems.indexOf(contentBean) + 1).toString()
                        notifyItemChanged(position)
                    }
                } else {
                    // An eleventh pick is undone on the candidate item, its row is redrawn, and
                    // _limitReached tells the screen that the cap was hit.
                    contentBean.isSelected = false
                    notifyItemChanged(position)
                    _limitReached.value = true
                }

                // Outside edit mode, the candidate adapter gets the new count and redraws every
                // row, so the other rows can react to the count.
                contentAdapter!!.selectedCount = itemCount
                contentAdapter!!.notifyDataSetChanged()
            }
        }

        // Assigning the same value again still dispatches it, because LiveData setValue notifies
        // observers even when the value is unchanged.
        _hasSelection.value = _hasSelection.value
    }

    /**
     * Removes the item from both the list and selectedAdapter, clears its number, and then
     * renumbers the remaining picks from 1 in pick order. For example, with A, B and C picked,
     * removing B leaves A as "1" and C as "2".
     */
    override fun onContentSecondary(contentBean: ContentListBean, position: Int) {
        _selectedContents.value!!.remove(contentBean)

        selectedAdapter?.apply {
            removeItem(contentBean)
            contentAdapter?.apply {
                val actualPos = contentAdapter!!.items.indexOf(contentBean)
                contentBean.selectedPosition = null
                contentBean.isSelected = false
                contentAdapter!!.notifyItemChanged(actualPos)

                if (selectedAdapter.itemCount > 0) {
                    selectedAdapter?.let { adapter ->
                        for (i in 0 until adapter.selectedItems.size) {
                            val selected = adapter.selectedItems[i]
                            // Each remaining pick is found by equality in the candidate list, so
                            // its row can be renumbered where it currently sits.
                            val index = contentAdapter!!.items.indexOf(selected)
                            val bean = contentAdapter!!.items[index]
                            bean.selectedPosition = (i + 1).toString()
                            contentAdapter!!.notifyItemChanged(index)
                        }
                        contentAdapter!!.selectedCount = adapter.itemCount
                        contentAdapter!!.notifyDataSetChanged()
                    }

                }

                // Once a removal brings the count to 10 or fewer, the limit flag is lowered and
                // the candidate adapter is given the new count.
                if (selectedAdapter.itemCount <= 10) {
                    _limitReached.value = false
                    contentAdapter!!.selectedCount = selectedAdapter.itemCount
                    contentAdapter!!.notifyDataSetChanged()
                }

            }
            // When the last pick is removed, the selection flag is turned off.
            if (itemCount <= 0) {
                _hasSelection.value = false
            }
        }
        _hasSelection.value = _hasSelection.value
    }


}
