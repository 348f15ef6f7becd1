/*
 * Loads the user's collections for one content item, keyed by the device id from Prefs, and
 * exposes the list and a loading flag through getters. The view model is its own callback for the
 * fetch. loadCollections sets loading to true, and either callback sets it back to false. After an
 * error, the list keeps its previous value and the message is only logged.
 */
package app.collection

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.util.Logger
import `in`.weldalix.vi_tok.application.ApiCallManager
import `in`.weldalix.vi_tok.model.apimodel.response.UserCollectionListResponse
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import app.callback.UserCollectionCallback

class CollectionBottomSheetViewModel(private val context: Context) : ViewModel(),
    UserCollectionCallback {
    companion object{
        private const val TAG = "CollectionBottomSheetViewModel"
    }

    private val collectionList = MutableLiveData<UserCollectionListResponse>()
    private var loading = MutableLiveData<Boolean>()

    fun getLoading(): MutableLiveData<Boolean> {
        return loading
    }

    fun getCollectionList(): MutableLiveData<UserCollectionListResponse> {
        return collectionList
    }

    /**
     * Each call starts a new fetch, and the latest response replaces the list.
     */
    fun loadCollections(contentId: Int) {
        loading.value = true

        ApiCallManager.getInstance(context).fetchUserCollections(
            contentId,
            Prefs(context).getDeviceId(),
            this
        )
    }

    override fun onUserCollectionsLoaded(userCollectionListResponse: UserCollectionListResponse) {
        loading.value = false
        collectionList.value = userCollectionListResponse
    }

    override fun onUserCollectionsError(errorMessage: String) {
        loading.value = false

        Logger.logError(TAG,errorMessage)
    }


}
