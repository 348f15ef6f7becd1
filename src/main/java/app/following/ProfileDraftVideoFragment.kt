/*
 * Shows the user's saved draft videos in a three-column grid, lets the user mark some for
 * deletion, and passes a tapped or saved draft on to the camera preview or collection preview
 * screens. Drafts are read from DBManager in setupAdapter on every resume, and again whenever a
 * local "video_drafted" broadcast arrives, then handed to the adapter's setItems. Selection state
 * lives in selectedDrafts, which the adapter's onDraftUpdated and onDraftRemoved callbacks fill
 * and drain. deleteSelectedDrafts, clearSelection and onPause empty it and keep the parent
 * UserProfileFragment's create button and the adapter's selection mode in step with its size.
 * Saving a draft into a collection goes either straight to openCollectionPreview or through a
 * collection-details request whose callback builds a similar preview intent, and an OK result from
 * that preview switches MainActivity to its home tab.
 */
package app.following

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.DraftVideoAdapter
import app.analytics.CreatorEvents
import app.callback.CollectionDetailsCallback
import app.callback.DraftCallback
import app.database.DBManager
import app.media.VideoProject
import app.util.AppConstants
import app.util.AppUtils
import app.util.Logger
import container.AppContainer
import com.jet.wakau.R
import androidx.activity.result.contract.ActivityResultContracts
import `in`.weldalix.vi_tok.activity.CollectionPreviewActivity
import `in`.weldalix.vi_tok.activity.MainActivity
import `in`.weldalix.vi_tok.application.ApiCallManager
import `in`.weldalix.vi_tok.jetcamera.view.activities.CameraPreviewActivity
import `in`.weldalix.vi_tok.model.apimodel.response.CollectionDetailsResponse
import `in`.weldalix.vi_tok.model.dbmodel.DraftVideoBean
import `in`.weldalix.vi_tok.services.PostVideoService
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class ProfileDraftVideoFragment : Fragment(), DraftCallback, CollectionDetailsCallback {

    /**
     * Returns a fragment with an empty arguments Bundle; nothing in this class reads those
     * arguments.
     */
    companion object Factory {
        fun createFragment(): ProfileDraftVideoFragment {
            val bundle = Bundle()
            val fragment = ProfileDraftVideoFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Within this class only clearCache touches this map, and it empties it when the view is
     * destroyed.
     */
    val cache = mutableMapOf<Any, Any>()
    /**
     * Screen label passed to CreatorEvents on both entry and exit.
     */
    private val screenName = "UserProfile Page"

    private lateinit var recyclerView: RecyclerView
    private var draftAdapter: DraftVideoAdapter? = null
    /**
     * Latest list read from draftRepository; it is reassigned on each resume and each matching
     * broadcast, then handed to the adapter.
     */
    private lateinit var draftList: MutableList<DraftVideoBean>
    private lateinit var draftRepository: DBManager
    private lateinit var alertBuilder: AlertDialog.Builder
    /**
     * Drafts the user has marked; its size alone decides whether selection mode and the parent's
     * create button are on.
     */
    private lateinit var selectedDrafts: MutableList<DraftVideoBean>
    private lateinit var blankStateLayout: ConstraintLayout
    private lateinit var blankStateIcon: ImageView
    private lateinit var blankStateHeader: TextView
    private lateinit var blankStateDescription: TextView
    private lateinit var prefs: Prefs

    /**
     * Set by onDraftSaved before either preview path runs, and read later from an IO coroutine, so
     * it holds whichever id the most recent network-connected save stored.
     */
    private var draftId: String? = null
    /**
     * Registered as a property initializer so the registration happens during construction, before
     * the fragment is created, as the Activity Result API requires; every result is forwarded to
     * onEditResultOk.
     */
    private val activityLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { onEditResultOk(this, it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The repository, empty lists, dialog builder, prefs and views are all set up here, so
        // setupAdapter in onResume and the analytics calls rely on the view having been created
        // first.
        val view = inflater.inflate(R.layout.fragment_profile_draft_video, container, false)
        draftRepository = DBManager.getInstance(activity)
        draftList = ArrayList()
        selectedDrafts = ArrayList()
        alertBuilder = AlertDialog.Builder(requireActivity())
        bindViews(view)

        // Lets a newly saved draft appear without waiting for onResume; the receiver is removed
        // only in onDestroy.
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(draftReceiver, IntentFilter("video_drafted"))

        return view
    }

    /**
     * Reloads the list only when the action matches "video_drafted" ignoring case and an adapter
     * exists. Between onDestroyView and the next setupAdapter the adapter is null, so broadcasts
     * in that window change nothing. Any exception is logged and not rethrown.
     */
    private val draftReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                if (!TextUtils.isEmpty(intent.action) && intent.action.equals("video_drafted", true) &&
                    draftRepository != null && draftAdapter != null
                ) {
                    draftList = draftRepository.draftVideoList as MutableList<DraftVideoBean>
                    draftAdapter!!.setItems(draftList)
                    updateBlankState()
                }
            } catch (e: Exception) {
                Logger.error("ProfileDraftVideoFragment", e)
            }
        }
    }

    /**
     * Unregisters the receiver; any exception, such as requireActivity throwing when no activity
     * is attached, is swallowed.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            if (draftReceiver != null) {
                LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(draftReceiver)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Dropping the adapter makes the next setupAdapter build a fresh adapter, layout manager and
     * attach listener for the new view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        draftAdapter = null
        clearCache()
    }

    /**
     * Reloads drafts each time the screen returns, so drafts changed elsewhere show up, then sends
     * the "start" page-visit events; analytics failures are ignored.
     */
    override fun onResume() {
        super.onResume()
        setupAdapter()
        try {
            AppUtils.sendAnalyticsEvent(activity, "Page Visit", "", "", "", "SCR_DRAFT", "start", "", "", "", "", "", "", "", "", "", "131")
            CreatorEvents.trackScreenVisit(requireActivity(), prefs.deviceId, screenName, "ProfileDraftVideoFragment")
        } catch (e: Exception) {
        }
    }

    /**
     * Besides the "exit" analytics, leaving the screen cancels any selection: the list is emptied,
     * each marked adapter row is unmarked and redrawn, and the parent's create button is hidden.
     * This is the same work as clearSelection, without its return value.
     */
    override fun onPause() {
        super.onPause()
        try {
            AppUtils.sendAnalyticsEvent(activity, "Page Visit", "", "", "", "SCR_DRAFT", "exit", "", "", "", "", "", "", "", "", "", "131")
            activity?.let { CreatorEvents.trackPageExit(it, prefs.deviceId, screenName, "ProfileDraftVideoFragment") }
        } catch (e: Exception) {
        }
        if (selectedDrafts.size > 0) {
            selectedDrafts.clear()
            draftAdapter?.let { adapter ->
                adapter.setSelectionMode(false)
                // Only rows whose isSelected is true are redrawn, so a grid of 30 drafts with 2
                // marked triggers 2 notifyItemChanged calls.
                for (i in 0 until adapter.getItems()!!.size) {
                    if (adapter.getItems()!![i].isSelected) {
                        adapter.getItems()!![i].isSelected = false
                        adapter.notifyItemChanged(i)
                    }
                }
            }
            (parentFragment as? UserProfileFragment)?.setCreateButtonVisible(false)
        }
    }

    fun clearCache() {
        cache.clear()
    }

    /**
     * On the first call after a view is created it installs a 3-column grid and a new adapter;
     * later calls only pass the freshly read list to the existing adapter. The blank state is
     * refreshed in both cases.
     */
    private fun setupAdapter() {
        draftList = draftRepository.draftVideoList as MutableList<DraftVideoBean>
        if (draftAdapter == null) {
            recyclerView.layoutManager = GridLayoutManager(activity, 3)
            draftAdapter = activity?.let { DraftVideoAdapter(it, this) }
            recyclerView.adapter = draftAdapter
            draftAdapter!!.setItems(draftList)

            // Detaching the RecyclerView from the window clears its adapter, and reattaching
            // restores whatever draftAdapter holds at that moment, which is null once
            // onDestroyView has run.
            recyclerView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewDetachedFromWindow(v: View) {
                    try {
                        recyclerView.adapter = null
                    } catch (e: Exception) {
                        Logger.error("ProfileDraftVideoFragment", e)
                    }
                }
                override fun onViewAttachedToWindow(v: View) {
                    recyclerView.adapter = draftAdapter
                }
            })
        } else {
            draftAdapter!!.setItems(draftList)
        }
        updateBlankState()
    }

    /**
     * Opening a draft is blocked while PostVideoService reports an upload, and a toast is shown
     * instead. Otherwise the draft goes into the camera intent three ways: as individual extras,
     * as the whole bean, and as one VideoProject in "selected_files".
     */
    override fun onDraftSelected(draft: DraftVideoBean, position: Int) {
        if (!PostVideoService.isUploading) {
            val cameraIntent = Intent(activity, CameraPreviewActivity::class.java)
            cameraIntent.putExtra(AppConstants.videoPathKey, draft.videoUrl)
            cameraIntent.putExtra(AppConstants.draftedVideoBeanKey, draft)
            cameraIntent.putExtra("videoSource", draft.contentSource)
            cameraIntent.putExtra("draft_id", draft.draftId)
            cameraIntent.putExtra("audioId", draft.audioId)
            cameraIntent.putExtra("audioType", draft.audioType)
            cameraIntent.putExtra("pick_sound_title", draft.musicTitle)
            cameraIntent.putExtra("audioThumb", draft.audioThumbUrl)
            // Each VideoProject property receives a draft value under a different name, for
            // example coverPath takes audioType and description takes videoUrl. If building it
            // throws, the error is logged and the intent is still sent without "selected_files".
            val list = ArrayList<VideoProject>()
            try {
                val project = VideoProject()
                project.setStickerName(draft.collectionId)
                project.collectionName = draft.collectionName
                project.filterName = draft.description
                project.videoPath = draft.videoUrl
                project.caption = draft.musicTitle
                project.coverPath = draft.audioType
                project.musicPath = draft.audioId
                project.setRemark(draft.tagUsers)
                project.note = draft.thumbUrl
                project.subtitle = draft.contentSource
                project.description = draft.videoUrl
                list.add(project)
                cameraIntent.putParcelableArrayListExtra("selected_files", list)
            } catch (e: Exception) {
                Logger.error("ProfileDraftVideoFragment", e)
            }
            // Uses startActivityForResult with request code 7 rather than activityLauncher, so the
            // result arrives in onActivityResult.
            startActivityForResult(cameraIntent, 7)
        } else {
            AppUtils.showToast(activity, getString(R.string.wait_for_video_upload))
        }
    }

    /**
     * Acts only on request code 7 with RESULT_OK. The result data becomes the host activity's own
     * result and, when the host is MainActivity, the home tab is shown. Other codes or a cancel do
     * nothing here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 7) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    if (activity != null) {
                        requireActivity().setResult(Activity.RESULT_OK, data)
                        (activity as? MainActivity)?.switchToHomeTab()
                    }
                } catch (e: Exception) {
                    Logger.error("ProfileDraftVideoFragment", e)
                }
            }
        }
    }

    /**
     * Called when a row is unmarked. It removes the adapter's item at position from the selection,
     * then turns selection mode and the create button off once nothing is left. With no adapter
     * nothing changes.
     */
    override fun onDraftRemoved(position: Int) {
        draftAdapter?.let { adapter ->
            selectedDrafts.remove(adapter.getItems()!![position])
            val isAnySelected = selectedDrafts.size > 0
            (parentFragment as? UserProfileFragment)?.setCreateButtonVisible(isAnySelected)
            adapter.setSelectionMode(isAnySelected)
        }
    }

    /**
     * Called when a row is marked. The item is read from the adapter at position rather than taken
     * from the draft argument. Because remove drops only the first match, marking the same item
     * twice leaves one entry after a single onDraftRemoved.
     */
    override fun onDraftUpdated(position: Int, draft: DraftVideoBean) {
        try {
            draftAdapter?.let { adapter ->
                selectedDrafts.add(adapter.getItems()!![position])
            }
            val isAnySelected = selectedDrafts.size > 0
            (parentFragment as? UserProfileFragment)?.setCreateButtonVisible(isAnySelected)
            draftAdapter?.setSelectionMode(isAnySelected)
        } catch (e: Exception) {
            Logger.info("ProfileDraftVideoFragment", "" + e)
        }
    }

    /**
     * For each selected draft, the first adapter row whose videoUrl matches ignoring case is
     * removed and the draft is deleted from storage. A selected draft that matches no row stays in
     * selectedDrafts.
     */
    fun deleteSelectedDrafts() {
        if (selectedDrafts.size > 0) {
            try {
                // Walk the selection backwards so removing entries keeps the remaining indices valid
                for (i in selectedDrafts.size - 1 downTo 0) {
                    draftAdapter!!.let { adapter ->
                        for (j in adapter.getItems()!!.indices) {
                            if (!(adapter.getItems()!![j].videoUrl.equals(selectedDrafts[i].videoUrl, true))) continue
                            adapter.getItems()!!.removeAt(j)
                            adapter.notifyItemRemoved(j)

                            // Example: a selected draft with collectionId "c1" and draftId "d1"
                            // goes through deleteDraftVideoById("d1"), then an IO coroutine
                            // removes each entity with that id along with its files. One with an
                            // empty collectionId goes through deleteDraftVideo with its video and
                            // thumbnail paths.
                            if (!TextUtils.isEmpty(selectedDrafts[i].collectionId)) {
                                draftRepository.deleteDraftVideoById(selectedDrafts[i].draftId)
                                selectedDrafts[i].draftId?.let {
                                    // This block runs on the IO dispatcher after the loop has
                                    // finished. The activity is taken before the launch, so the
                                    // block does not look it up from the fragment.
                                    val act = requireActivity()
                                    CoroutineScope(Dispatchers.IO).launch {
                                        val drafts = AppContainer.get(act)!!.database.draftDao.getByDraftId(it)
                                        if (drafts != null) {
                                            Logger.info("ProfileDraftVideoFragment", drafts.size.toString() + " records")
                                            for (entity in drafts) {
                                                // For these draft entities, videoUrl and thumbUrl are
                                                // used as file paths. Each file is deleted only if
                                                // it exists, so a missing file is skipped rather
                                                // than treated as an error.
                                                if (File(entity.videoUrl).exists()) File(entity.videoUrl).delete()
                                                if (File(entity.thumbUrl).exists()) File(entity.thumbUrl).delete()
                                                AppContainer.get(act)!!.database.draftDao.delete(entity)
                                            }
                                        }
                                    }
                                }
                            } else {
                                draftRepository.deleteDraftVideo(selectedDrafts[i].videoUrl, selectedDrafts[i].thumbUrl)
                            }
                            // Index i is removed only after every use of selectedDrafts[i] above,
                            // and the removed bean still supplies musicTitle for the delete
                            // analytics event.
                            val deletedDraft = selectedDrafts.removeAt(i)
                            try {
                                AppUtils.sendAnalyticsEvent(activity, "Interaction", "Success", "Success Delete", "", "SCR_DRAFT", "delete_video", "", "", "", deletedDraft.musicTitle, "", "", "", "", "", "131")
                            } catch (e: Exception) {
                            }
                            // Leaving the inner loop after the first match is required. The range
                            // from adapter.getItems()!!.indices was fixed before removeAt(j), so going on
                            // would read past the new end. It also means each selected draft
                            // removes at most one adapter row.
                            break
                        }
                    }
                }

                // Anything left here is a selected draft that matched no row, and it keeps
                // selection mode and the create button on.
                if (selectedDrafts.size > 0) {
                    (parentFragment as? UserProfileFragment)?.setCreateButtonVisible(true)
                    draftAdapter?.setSelectionMode(true)
                } else {
                    (parentFragment as? UserProfileFragment)?.setCreateButtonVisible(false)
                    draftAdapter?.setSelectionMode(false)
                }
                // Shows the blank state once the last row is gone.
                updateBlankState()
            } catch (e: Exception) {
                Logger.error("ProfileDraftVideoFragment", e)
            }
        }
    }

    /**
     * Returns false when there was a selection to clear and true when it was already empty, so the
     * caller can tell whether this call changed anything.
     */
    fun clearSelection(): Boolean {
        if (selectedDrafts.size > 0) {
            selectedDrafts.clear()
            draftAdapter?.let { adapter ->
                adapter.setSelectionMode(false)
                for (i in 0 until adapter.getItems()!!.size) {
                    if (adapter.getItems()!![i].isSelected) {
                        adapter.getItems()!![i].isSelected = false
                        adapter.notifyItemChanged(i)
                    }
                }
            }
            (parentFragment as? UserProfileFragment)?.setCreateButtonVisible(false)
            return false
        }
        return true
    }

    /**
     * Needs network; without it only a toast appears and draftId keeps its old value. A non-empty
     * collectionId starts a collection-details request, whose result comes back to
     * onCollectionDetailsLoaded or onCollectionDetailsError. A null or empty id goes straight to
     * openCollectionPreview with the given name and privacy.
     */
    override fun onDraftSaved(collectionId: String?, draftId: String?, collectionName: String?, isPrivate: Int) {
        if (AppUtils.isNetworkAvailable(activity)) {
            this.draftId = draftId
            when {
                collectionId != null -> {
                    if (collectionId.isEmpty()) {
                        openCollectionPreview(collectionId, collectionName, isPrivate)
                    } else {
                        ApiCallManager.getInstance(activity).fetchCollectionDetails(collectionId, this@ProfileDraftVideoFragment)
                    }
                }
                else -> openCollectionPreview(collectionId, collectionName, isPrivate)
            }
        } else {
            AppUtils.showToast(activity, getString(R.string.please_check_internet_connection))
        }
    }

    /**
     * On an IO coroutine, loads every draft entity that shares draftId, turns each into a
     * VideoProject, and launches CollectionPreviewActivity through activityLauncher. Unlike
     * onCollectionDetailsLoaded, it sets layer to the entity id, sends no post type or collection
     * id extra, and adds the name extra only when collectionName is not null.
     */
    private fun openCollectionPreview(collectionId: String?, collectionName: String?, isPrivate: Int) {
        CoroutineScope(Dispatchers.IO).launch {
            // draftId must be non-null here, otherwise the !! throws inside the coroutine. No
            // preview opens when getByDraftId returns null.
            val drafts = AppContainer.get(requireActivity())!!.database.draftDao.getByDraftId(draftId!!)
            if (drafts != null) {
                val fileList = ArrayList<VideoProject>()
                for (entity in drafts) {
                    val item = VideoProject()
                    item.setStickerName(collectionId)
                    item.collectionName = collectionName
                    item.filterName = entity.description
                    item.videoPath = entity.videoUrl
                    item.caption = entity.musicTitle
                    item.coverPath = entity.audioType
                    item.musicPath = entity.audioId
                    item.setRemark(entity.tagUsers)
                    item.note = entity.thumbUrl
                    item.subtitle = entity.contentSource
                    item.description = entity.draftVideoUrl
                    item.layer = entity.id
                    fileList.add(item)
                }
                val intent = Intent(activity, CollectionPreviewActivity::class.java)
                intent.putParcelableArrayListExtra("selected_files", fileList)
                intent.putExtra("collection_is_draft", true)
                intent.putExtra("draft_id", draftId)
                collectionName?.let { intent.putExtra("collection_post_collection_name", it) }
                intent.putExtra("collection_post_collection_privacy", isPrivate)
                activityLauncher.launch(intent)
            }
        }
    }

    /**
     * A failed details request is only logged; no preview opens.
     */
    override fun onCollectionDetailsError(errorMsg: String) {
        Logger.info("ProfileDraftVideoFragment", errorMsg)
    }

    /**
     * Builds the preview for adding a post to an existing collection, and runs only when both the
     * response id and draftId are non-null. The collection id, name and privacy extras come from
     * the server response, while each item's collectionName comes from its stored entity.
     */
    override fun onCollectionDetailsLoaded(collectionDetails: CollectionDetailsResponse) {
        CoroutineScope(Dispatchers.IO).launch {
            collectionDetails.data.id?.let { collId ->
                draftId?.let { dId ->
                    val drafts = AppContainer.get(requireActivity())!!.database.draftDao.getByDraftId(dId)
                    if (drafts != null) {
                        val fileList = ArrayList<VideoProject>()
                        for (entity in drafts) {
                            val item = VideoProject()
                            item.setStickerName(collId)
                            item.collectionName = entity.collectionName
                            item.filterName = entity.description
                            item.videoPath = entity.videoUrl
                            item.caption = entity.musicTitle
                            item.coverPath = entity.audioType
                            item.musicPath = entity.audioId
                            item.setRemark(entity.tagUsers)
                            item.note = entity.thumbUrl
                            item.subtitle = entity.contentSource
                            item.description = entity.draftVideoUrl
                            fileList.add(item)
                        }
                        val intent = Intent(activity, CollectionPreviewActivity::class.java)
                        intent.putParcelableArrayListExtra("selected_files", fileList)
                        intent.putExtra("collection_post_type", "AddNewPostInExistingCollection")
                        intent.putExtra("collection_is_draft", true)
                        intent.putExtra("draft_id", dId)
                        intent.putExtra("collection_post_collection_id", collId)
                        intent.putExtra("collection_post_collection_name", collectionDetails.data.collectionName)
                        intent.putExtra("collection_post_collection_privacy", collectionDetails.data.isPrivate)
                        activityLauncher.launch(intent)
                    }
                }
            }
        }
    }

    /**
     * Receives the results of both CollectionPreviewActivity launches. On RESULT_OK it waits 100
     * ms on the main dispatcher, then sets the host activity's result and switches MainActivity to
     * its home tab. The activity is read through fragment after the delay, so a fragment detached
     * by then skips both steps.
     */
    private fun onEditResultOk(fragment: ProfileDraftVideoFragment, result: ActivityResult) {
        try {
            if (result.resultCode == Activity.RESULT_OK) {
                CoroutineScope(Dispatchers.Main).launch {
                    delay(100)
                    fragment.activity?.setResult(Activity.RESULT_OK, result.data)
                    (fragment.activity as? MainActivity)?.switchToHomeTab()
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Shows the blank state only when the adapter is null or has no items: 0 drafts gives VISIBLE,
     * and 1 or more gives GONE.
     */
    private fun updateBlankState() {
        blankStateLayout.visibility = when {
            draftAdapter?.itemCount ?: 0 > 0 -> View.GONE
            else -> View.VISIBLE
        }
    }

    /**
     * Also creates prefs, so the analytics calls in onResume and onPause depend on onCreateView
     * having run. The blank state's icon and texts are fixed to the draft-specific resources.
     */
    private fun bindViews(view: View) {
        prefs = Prefs(activity)
        recyclerView = view.findViewById(R.id.recycler_view_video)
        blankStateLayout = view.findViewById(R.id.blank_state_layout)
        blankStateIcon = view.findViewById(R.id.blank_state_icon)
        blankStateHeader = view.findViewById(R.id.blank_state_header)
        blankStateDescription = view.findViewById(R.id.blank_state_description)
        blankStateIcon.setImageResource(R.drawable.ic_video_blank_screen)
        blankStateHeader.setText(R.string.no_draft_videos)
        blankStateDescription.setText(R.string.nothing_in_draft)
    }
}
