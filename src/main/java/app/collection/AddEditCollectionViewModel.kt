/*
 * Backs an action sheet for one user collection: share, make public or private, hide, set as
 * default, edit and delete. Each action except delete logs an analytics event with the selected
 * collection's id, name, channel id and channel name, then raises a Boolean LiveData flag for
 * observers to act on. Delete first shows a consent dialog, then calls the delete API with this
 * class as its callback, and raises its flag when the success callback arrives. All actions read
 * the shared selectedCollection, so it must hold a value first. If it is null, the action throws,
 * the catch only logs, and no flag is raised.
 */
package app.collection

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Build
import android.os.Parcelable
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics.CollectionEvents
import app.callback.CollectionDeleteCallback
import app.callback.ItemActionCallback
import app.collection.sheet.StyledClickableSpan
import app.util.AppDialogUtils
import app.util.AppUtils
import app.util.Logger
import com.jet.wakau.R
import `in`.weldalix.vi_tok.activity.EditCollectionActivity
import `in`.weldalix.vi_tok.application.ApiCallManager
import `in`.weldalix.vi_tok.model.apimodel.response.CollectionDeleteResponse
import `in`.weldalix.vi_tok.model.apimodel.response.UserCollectionListResponse
import `in`.weldalix.vi_tok.sharedPrefs.Prefs

class AddEditCollectionViewModel(private val context: Context)  : ViewModel(), CollectionDeleteCallback {

    /**
     * The collection every action works on. Callers set it through getSelectedCollection before
     * invoking any action, because each action reads its value with !! and a null value aborts the
     * action in its catch.
     */
    private val selectedCollection: MutableLiveData<UserCollectionListResponse.Collection> = MutableLiveData<UserCollectionListResponse.Collection>()
    /**
     * The flags below are only ever set to true in this class; nothing here resets them to false
     * after they fire.
     */
    private val shareDone = MutableLiveData<Boolean>()
    private val makePublicDone = MutableLiveData<Boolean>()
    private val makePrivateDone = MutableLiveData<Boolean>()
    private val loading = MutableLiveData<Boolean>()
    private val deleteDone = MutableLiveData<Boolean>()
    private val permissionDenied = MutableLiveData<Boolean>()
    private val setDefaultDone = MutableLiveData<Boolean>()
    private val hideDone: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    /**
     * Seeds every flag with false, so an observer attached before any action gets a defined value
     * instead of null.
     */
    init {
        shareDone.value = false
        makePublicDone.value = false
        makePrivateDone.value = false
        loading.value = false
        deleteDone.value = false
        permissionDenied.value = false
        setDefaultDone.value = false
        hideDone.value = false
    }

    /**
     * Hands out the mutable holder itself, which is how the caller supplies the collection the
     * actions use.
     */
    fun getSelectedCollection(): MutableLiveData<UserCollectionListResponse.Collection> {
        return selectedCollection
    }

    fun getHideDone(): MutableLiveData<Boolean> {
        return hideDone
    }

    fun getContext(): Context {
        return context
    }

    fun getShareDone(): MutableLiveData<Boolean> {
        return shareDone
    }

    fun getMakePublicDone(): MutableLiveData<Boolean> {
        return makePublicDone
    }

    fun getMakePrivateDone(): MutableLiveData<Boolean> {
        return makePrivateDone
    }

    fun getLoading(): MutableLiveData<Boolean> {
        return loading
    }

    fun getPermissionDenied(): MutableLiveData<Boolean> {
        return permissionDenied
    }

    fun getDeleteDone(): MutableLiveData<Boolean> {
        return deleteDone
    }

    fun getSetDefaultDone(): MutableLiveData<Boolean> {
        return setDefaultDone
    }

    /**
     * Sharing needs the permissions checked by hasCameraAndAudioPermission. Without them it raises
     * permissionDenied and skips both loading and the analytics event.
     */
    fun shareCollection() {
        try {
            if (hasCameraAndAudioPermission()) {
                loading.value = true
                CollectionEvents.trackShareCollection(
                        context, Prefs(context).userCode,
                        selectedCollection.value!!.id, selectedCollection.value!!.collectionName, selectedCollection.value!!.channelId, selectedCollection.value!!.channelName)
                shareDone.setValue(true)
            } else {
                permissionDenied.setValue(true)
            }
        } catch (e: Exception) {
            Logger.error("AddEditCollectionBottomSheetLongPressViewModel", e)
        }
    }

    /**
     * Sends no request from here: it only turns on loading, logs the event and raises
     * makePublicDone for an observer to carry out the change.
     */
    fun makeCollectionPublic() {
        try {
            loading.setValue(true)
            CollectionEvents.trackMakePublic(
                    context, Prefs(context).userCode,
                    selectedCollection.value!!.id, selectedCollection.value!!.collectionName, selectedCollection.value!!.channelId, selectedCollection.value!!.channelName)
            makePublicDone.setValue(true)
        }
        catch (e: Exception) {
            Logger.error("AddEditCollectionBottomSheetLongPressViewModel", e)
        }
    }

    fun makeCollectionPrivate() {
        try {
            loading.setValue(true)
            CollectionEvents.trackMakePrivate(
                    context, Prefs(context).userCode,
                    selectedCollection.value!!.id, selectedCollection.value!!.collectionName, selectedCollection.value!!.channelId, selectedCollection.value!!.channelName)
            makePrivateDone.setValue(true)
        }
        catch (e: Exception) {
            Logger.error("AddEditCollectionBottomSheetLongPressViewModel", e)
        }
    }

    /**
     * Builds the confirmation text with the collection name set in bold. Only the Yes path
     * (onRefresh) sends the delete request, and the result comes back through onCollectionDeleted
     * or onCollectionDeleteError. The cancel path (onError) does nothing.
     */
    fun confirmDeleteCollection() {
        try {
            val headingText = context.getString(R.string.delete_collection) + "?"
            var subHeadingText = context.getString(R.string.are_you_sure_you_want_to_delete_collection) + " " + selectedCollection.value!!.collectionName + " ?"
            // The highlighted text carries the same trailing " ?" as the sub heading, so it
            // matches the end of that text. For a collection named Trips, the sub heading ends
            // "Trips ?" and the highlight is "Trips ?". A null name throws here and is caught.
            val high = selectedCollection.value!!.collectionName!! + " ?"
            AppDialogUtils.showUserConsentDialog(
                    context, headingText, highlightMatch(subHeadingText, high),
                    context.getString(R.string.yes), context.getString(R.string.cancel), object : ItemActionCallback {
                override fun onRefresh() {
                    ApiCallManager.getInstance(context).deleteCollection(Prefs(context).userCode, selectedCollection.value!!.id, this@AddEditCollectionViewModel)
                }

                override fun onError() {}
            })
        }
        catch (e: Exception) {
            Logger.error("AddEditCollectionBottomSheetLongPressViewModel", e)
        }
    }

    fun openEditCollection() {
        try {
            loading.setValue(true)
            CollectionEvents.trackEditCollectionDetails(
                    context, Prefs(context).userCode,
                    selectedCollection.value!!.id, selectedCollection.value!!.collectionName, selectedCollection.value!!.channelId, selectedCollection.value!!.channelName)
            val intent = Intent(context, EditCollectionActivity::class.java)
            // The cast requires the collection to be Parcelable. The edit screen receives it under
            // the key "collection_object".
            intent.putExtra("collection_object", selectedCollection.value as Parcelable?)
            context.startActivity(intent)
        }
        catch (e: Exception) {
            Logger.error("AddEditCollectionBottomSheetLongPressViewModel", e)
        }
    }

    fun hideCollection() {
        try {
            loading.setValue(true)
            CollectionEvents.trackHide(
                    context, Prefs(context).userCode,
                    selectedCollection.value!!.id, selectedCollection.value!!.collectionName, selectedCollection.value!!.channelId, selectedCollection.value!!.channelName)
            hideDone.setValue(true)
        }
        catch (e: Exception) {
            Logger.error("AddEditCollectionBottomSheetLongPressViewModel", e)
        }
    }

    fun setAsDefaultCollection() {
        try {
            loading.setValue(true)
            CollectionEvents.trackSetDefault(
                    context, Prefs(context).userCode,
                    selectedCollection.value!!.id, selectedCollection.value!!.collectionName, selectedCollection.value!!.channelId, selectedCollection.value!!.channelName)
            setDefaultDone.setValue(true)
        }
        catch (e: Exception) {
            Logger.error("AddEditCollectionBottomSheetLongPressViewModel", e)
        }
    }

    /**
     * On API 33 and above, only camera and audio are checked. Below that, both external storage
     * permissions must also be granted. Every listed permission must be granted for true, and any
     * exception leaves the result false.
     */
    private fun hasCameraAndAudioPermission(): Boolean {
        var isPermissionGranted = false
        try {
            isPermissionGranted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED)
            } else {
                (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            }
        }
        catch (e: Exception) {
            Logger.error("AddEditCollectionBottomSheetLongPressViewModel", e)
        }
        return isPermissionGranted
    }

    /**
     * Parses sourceStr as HTML, then styles the first occurrence of matchStr. The span offsets
     * come from indexOf on the raw sourceStr. If matchStr is absent, the parsed text comes back
     * unstyled.
     */
    private fun highlightMatch(sourceStr: String, matchStr: String): SpannableStringBuilder {
        val ssb = SpannableStringBuilder(Html.fromHtml(sourceStr))
        try {
            if (sourceStr.contains(matchStr)) {
                // The click handler is empty. The span is used only for its draw state: no
                // underline, black colour and a bold typeface.
                val clickableSpan = object : StyledClickableSpan(false) {
                    override fun onClick(v: View) {}
                    override fun updateDrawState(textPaint: TextPaint) {
                        textPaint.setUnderlineText(false)
                        textPaint.color = context.resources.getColor(R.color.black)
                        textPaint.typeface = Typeface.create("Roboto-Regular", Typeface.BOLD)
                    }
                }
                // Flags of 0 are passed as the span flags. Only the first match is covered.
                ssb.setSpan(clickableSpan, sourceStr.indexOf(matchStr), sourceStr.indexOf(matchStr) + matchStr.length, 0)
            }
        }
        catch (e: Exception) {
            Logger.error("AddEditCollectionBottomSheetLongPressViewModel", e)
        }
        return ssb
    }

    /**
     * Called by the delete API on success. It shows the server's message as a toast, logs the
     * delete event for the still-selected collection and raises deleteDone.
     */
    override fun onCollectionDeleted(collectionDeleteResponse: CollectionDeleteResponse) {
        try {
            loading.setValue(true)
            AppUtils.showToast(context, collectionDeleteResponse.message)
            CollectionEvents.trackDeleteCollection(
                    context, Prefs(context).userCode,
                    selectedCollection.value!!.id, selectedCollection.value!!.collectionName, selectedCollection.value!!.channelId, selectedCollection.value!!.channelName)
            deleteDone.setValue(true)
        }
        catch (e: Exception) {
            Logger.error("AddEditCollectionBottomSheetLongPressViewModel", e)
        }
    }

    /**
     * Failures change no flag and show nothing to the user.
     */
    override fun onCollectionDeleteError(error: String) {}

    /**
     * Lets outside code turn on the loading indicator without running an action.
     */
    fun showLoading() {
        loading.value = true
    }

}
