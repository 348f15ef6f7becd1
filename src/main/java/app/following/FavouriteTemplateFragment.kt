/*
 * Shows the user's favourite templates in a three-column grid and leads a tapped template through
 * picking photos into the editor. Pages come from ApiCallManager: onResume or loadTemplates asks
 * for page 1, the scroll listener asks for the next page near the end, and onTemplateListLoaded
 * either replaces or appends the adapter's items. A tap calls onTemplateClicked, which fetches
 * details. onTemplateDetailsLoaded then opens the image picker, and onActivityResult writes the
 * picked files into the details before opening TemplateEditActivity. selectedTemplate and
 * templateDetailsResponse carry the tapped template across these callbacks, and the loading flag
 * keeps paging to one request at a time.
 */
package app.following

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.FavouriteTemplateListAdapter
import app.analytics.TemplateEventLogger
import app.callback.ItemActionCallback
import app.callback.TemplateDetailsCallback
import app.callback.TemplateDetailsCallback2
import app.callback.TemplateListCallback
import app.collection.TemplateCategoryViewModel
import app.databinding.FavouriteTemplateBinding
import app.template.download.TemplateResourceDownloader
import app.media.VideoProject
import app.util.AppDialogUtils
import app.util.AppUtils
import app.util.Logger
import com.jet.wakau.R
import `in`.weldalix.vi_tok.activity.TemplateEditActivity
import `in`.weldalix.vi_tok.activity.TemplateLandingActivity
import `in`.weldalix.vi_tok.activity.TemplateListCarouselActivity
import `in`.weldalix.vi_tok.application.ApiCallManager
import `in`.weldalix.vi_tok.application.ContentCache
import `in`.weldalix.vi_tok.model.apimodel.response.TemplateDetailsResponse
import `in`.weldalix.vi_tok.model.apimodel.response.TemplateListBean
import `in`.weldalix.vi_tok.model.apimodel.response.TemplateListResponse
import `in`.weldalix.vi_tok.model.appmodel.AudioVideoModel
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import `in`.weldalix.vi_tok.videoedit.pickvideo.VideoImagePickerActivity

/**
 * Implements the list callback, both details callbacks and the adapter's favourite listener, so
 * ApiCallManager and the adapter report straight back to this fragment.
 */
class FavouriteTemplateFragment : Fragment(), TemplateListCallback,
    TemplateDetailsCallback2, TemplateDetailsCallback,
    FavouriteTemplateListAdapter.FavouriteActionListener {

    private var adapter: FavouriteTemplateListAdapter? = null
    private var layoutManager: GridLayoutManager? = null
    /**
     * Set to the last visible position each time scrolling comes to rest.
     */
    private var scrollPosition = 0
    /**
     * Largest adapter item count seen by the scroll listener while no page request is running.
     */
    private var furthestPosition = 0
    /**
     * True from onResume or loadTemplates until onPause.
     */
    private var resumed = false
    private var viewModel: TemplateCategoryViewModel? = null
    private var binding: FavouriteTemplateBinding? = null
    /**
     * Latest successful page response. Its currentPage and lastPage decide whether the scroll
     * listener may ask for another page.
     */
    private var listResponse: TemplateListResponse? = null
    /**
     * Template the user last tapped. It supplies the picture count, the analytics values and the
     * id for a retry after a permission result.
     */
    private var selectedTemplate: TemplateListBean? = null
    /**
     * Details of the tapped template, kept until the picker returns so the picked files can be
     * written into its image slots.
     */
    private var templateDetailsResponse: TemplateDetailsResponse? = null
    /**
     * True from a next-page request until onTemplateListLoaded or onTemplateListError clears it,
     * so repeated onScrolled calls don't send the same request twice.
     */
    private var loading = false
    /**
     * Taken from the landing activity in setupList and passed on to the editor only when present.
     */
    private var audioVideoModel: AudioVideoModel? = null
    private var prefs: Prefs? = null
    /**
     * Set when onResume shows the login sheet instead of fetching. Later resumes then neither
     * fetch nor show the sheet again until loadTemplates or clearRefreshPending resets it.
     */
    private var refreshPending = false


    /**
     * Stores the details in the ContentCache singleton before launching, so the editor can read
     * them from there rather than from the intent.
     */
    private fun openEditActivity(templateDetails: TemplateDetailsResponse) {
        try {
            ContentCache.getInstance().templateDetails = templateDetails
            val intent = Intent(activity, TemplateEditActivity::class.java)
            intent.putExtra("sourceScreen", "FavouriteTemplateFragment")
            intent.putExtra("template_id", templateDetails.templateDetailsData?.templateDetails?.id)
            if (audioVideoModel != null) {
                intent.putExtra("audio_model", audioVideoModel)
            }
            // Request code 7 is shared with the image picker. onActivityResult tells the two apart
            // by the "selected_files" extra, not by this code.
            startActivityForResult(intent, 7)
            activity?.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        } catch (e: Exception) {
            Logger.error(
                "FavouriteTemplateFragment", e
            )
        }
    }

    /**
     * Hides the spinner and shows the blank-state layout when the adapter is null or has no items.
     */
    private fun updateEmptyState() {
        try {
            hideProgress()
            val count = adapter?.itemCount
            binding?.blankStateLayout?.visibility =
                if (count != null && count > 0) View.GONE else View.VISIBLE
        } catch (e: Exception) {
        }
    }

    /**
     * Shows the spinner only while the grid is empty, so a refresh over existing items doesn't
     * cover them.
     */
    private fun showProgress() {
        try {
            adapter?.let {
                if (it.itemCount == 0) {
                    binding?.loadAnimation?.visibility = View.VISIBLE
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * A count of zero or below hides the grid and shows the no-data text; any positive count does
     * the reverse.
     */
    private fun updateListVisibility(itemCount: Int) {
        if (itemCount <= 0) {
            binding?.recyclerView?.visibility = View.GONE
            binding?.tvNoData?.visibility = View.VISIBLE
        } else {
            binding?.recyclerView?.visibility = View.VISIBLE
            binding?.tvNoData?.visibility = View.GONE
        }
    }

    /**
     * Assumes the host is TemplateLandingActivity. Any other host makes the cast throw, and the
     * catch then leaves the list without an adapter.
     */
    private fun setupList() {
        try {
            val landingActivity = getActivity() as TemplateLandingActivity?
            if (landingActivity != null) {
                audioVideoModel = landingActivity.getAudioModel()
            }
            // Three columns per row.
            layoutManager = GridLayoutManager(landingActivity, 3)
            adapter =
                FavouriteTemplateListAdapter(landingActivity, this, true)
            binding?.recyclerView?.let { recyclerView ->
                recyclerView.layoutManager = layoutManager
                recyclerView.adapter = adapter
            }

            binding?.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        try {
                            // Only idle states are recorded, so positions passed during a fling
                            // are skipped.
                            scrollPosition = layoutManager!!.findLastVisibleItemPosition()
                        } catch (e: Exception) {
                            Logger.debug("FavouriteTemplateFragment", e.toString())
                        }
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    try {
                        // total counts the item views currently attached to the RecyclerView,
                        // while itemCount counts every item in the adapter.
                        val total = binding!!.recyclerView.childCount
                        val itemCount = layoutManager!!.itemCount
                        val lastItem = layoutManager!!.findLastVisibleItemPosition()
                        if (!loading) {
                            if (itemCount > furthestPosition) {
                                furthestPosition = itemCount
                            }
                        }

                        if (!loading) {
                            val pageLimit = 7
                            // Example: with 30 items, 12 attached views and last visible position
                            // 11, 30 - 12 = 18 is at most 11 + 7 = 18, so the next page is
                            // requested. With last visible position 10 the check is 18 <= 17 and
                            // nothing happens.
                            if (itemCount - total <= lastItem + pageLimit) {
                                // No request is made before the first page has loaded, or once
                                // currentPage has reached lastPage.
                                if (listResponse != null && listResponse!!.data.currentPage < listResponse!!.data.lastPage) {
                                    if (checkInternetConnection()) {
                                        // loading is raised before the call, so scroll events that
                                        // arrive while the page is on its way skip this block.
                                        loading = true
                                        ApiCallManager.getInstance(landingActivity)
                                            .fetchFavouriteTemplates(
                                                listResponse!!.data.currentPage + 1, this@FavouriteTemplateFragment
                                            )
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        Logger.debug("FavouriteTemplateFragment", e.toString())
                    }
                }
            })
            // The view model is scoped to this fragment.
            viewModel = ViewModelProvider(this).get(
                TemplateCategoryViewModel::class.java
            )

            // Prepares the blank-state icon and texts while the layout is still hidden;
            // updateEmptyState decides later whether it shows.
            setupEmptyState()
        } catch (e: Exception) {
        }
    }

    /**
     * Returns true only when attached and online. When attached but offline it also shows a toast.
     * When detached it returns false without a toast.
     */
    private fun checkInternetConnection(): Boolean {
        try {
            if (activity != null) {
                if (AppUtils.isNetworkAvailable(activity)) {
                    return true
                } else {
                    AppUtils.showToast(activity, activity?.getString(R.string.internet_not_detected))
                }
            }
        } catch (e: Exception) {
        }
        return false
    }

    private fun hideProgress() {
        try {
            binding?.loadAnimation?.visibility = View.GONE
        } catch (e: Exception) {
        }
    }

    private fun setupEmptyState() {
        try {
            binding!!.blankStateLayout.visibility = View.GONE
            binding!!.blankStateIcon.setImageResource(R.drawable.ic_template_icon)
            binding!!.blankStateHeader.setText(R.string.nothing_in_fav)
            // Header and description are both set from the same string resource.
            binding!!.blankStateDescription.setText(R.string.nothing_in_fav)
        } catch (e: Exception) {
        }
    }

    /**
     * True only when both write and read storage access are granted.
     */
    private fun hasStoragePermissions(): Boolean {
        return ContextCompat.checkSelfPermission(
            requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
            requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
    }


    /**
     * Opens the picker for images only, passing the template's photo count. A result carrying
     * "selected_files" is handled by the slot-filling path in onActivityResult.
     */
    private fun openImagePicker(photoCount: Int) {
        try {
            val intent = Intent(activity, VideoImagePickerActivity::class.java)
            intent.putExtra("only_image", true)
            intent.putExtra("photo_counts", photoCount)
            intent.putExtra("item_index", -1)
            startActivityForResult(intent, 7)
        } catch (e: Exception) {
        }
    }

    /**
     * Success path after onTemplateClicked: hides the overlay and keeps the details. The picker
     * opens only when the selected template has a picture count.
     */
    override fun onTemplateDetailsLoaded(templateDetailsResponse: TemplateDetailsResponse) {
        try {
            if (activity != null) {
                (getActivity() as TemplateLandingActivity?)!!.hideLoadingOverlay()
                this.templateDetailsResponse = templateDetailsResponse
                if (selectedTemplate?.pictureCount != null) {
                    openImagePicker(selectedTemplate?.pictureCount!!.toInt())
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * With loadIfEmpty true, page 1 is fetched unless the adapter already holds items. With false
     * and a connection, the login sheet is shown instead. Offline, only the toast appears. Both
     * cases clear refreshPending.
     */
    fun loadTemplates(loadIfEmpty: Boolean) {
        try {
            refreshPending = false
            resumed = true
            if (checkInternetConnection()) {
                if (loadIfEmpty) {
                    if (adapter != null && adapter!!.getTemplateList()!!.size > 0) {
                        return
                    }
                    showProgress()
                    ApiCallManager.getInstance(activity)
                        .fetchFavouriteTemplates(1, this)
                } else {
                    (getActivity() as TemplateLandingActivity?)!!.showLoginSheet()
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Clearing loading lets the next scroll try the same page again.
     */
    override fun onTemplateListError(error: String) {
        try {
            loading = false
            AppUtils.showToast(activity, error)
            updateEmptyState()
        } catch (e: Exception) {
        }
    }

    fun clearRefreshPending() {
        refreshPending = false
    }

    /**
     * Remembers the template before the request, because the details callbacks read it. The
     * loading overlay stays up until a details callback hides it.
     */
    override fun onTemplateClicked(template: TemplateListBean?) {
        try {
            selectedTemplate = template
            (getActivity() as TemplateLandingActivity?)!!.showLoadingOverlay()
            ApiCallManager.getInstance(activity)
                .fetchTemplateDetails(template?.templateId, this)
        } catch (e: Exception) {
            Logger.error("FavouriteTemplateFragment", e)
        }
    }

    /**
     * Starts downloading the template resources, then logs the use through two analytics calls. A
     * blank category name is sent as an empty string.
     */
    override fun onTemplateDetailsLoaded2(details: TemplateDetailsResponse) {
        try {
            if (activity != null) {
                // Started before the analytics calls, so a null anywhere in the details chain
                // below still leaves the download running. That null makes the outer catch skip
                // both analytics calls.
                TemplateResourceDownloader(this.requireActivity(), details, this)
                if (selectedTemplate != null) {
                    // An isPremiumTemplate of 1 is labelled "Premium"; any other value, including
                    // null, is labelled "Free".
                    val premium =
                        if (selectedTemplate!!.isPremiumTemplate == 1) "Premium" else "Free"
                    // prefs comes from onCreateView. pictureCount is passed in two argument
                    // positions.
                    TemplateEventLogger.trackUseTemplate(
                        this.requireActivity(), "FavouriteTemplateFragment", prefs!!.deviceId, if (TextUtils.isEmpty(
                                details.templateDetailsData!!.templateDetails!!
                                    .categoryName
                            )
                        ) "" else details.templateDetailsData!!.templateDetails!!
                            .categoryName, selectedTemplate!!.pictureCount, selectedTemplate!!.templateId, selectedTemplate!!.templateTag, premium, selectedTemplate!!.videoPlayed, details.templateDetailsData!!.templateDetails!!
                            .audioDetails!!.id, details.templateDetailsData!!.templateDetails!!.audioDetails!!.soundName, selectedTemplate!!.pictureCount, "Favourite", details.templateDetailsData!!.templateDetails!!.audioDetails!!
                            .audioCategoryName
                    )


                    // Has its own catch, so a failure here doesn't reach the outer handler after
                    // trackUseTemplate has already run.
                    try {
                        AppUtils.sendAnalyticsEvent(
                            activity,
                            "Interaction",
                            if (TextUtils.isEmpty(details.templateDetailsData!!.templateDetails!!.categoryName)) "" else details.templateDetailsData!!.templateDetails!!
                                .categoryName,
                            selectedTemplate!!.pictureCount,
                            selectedTemplate!!.templateId,
                            TemplateListCarouselActivity.getScreenName(),
                            selectedTemplate!!.templateTag,
                            premium,
                            details.templateDetailsData!!.templateDetails!!.audioDetails!!.id,
                            details.templateDetailsData!!.templateDetails!!.audioDetails!!.soundName,
                            details.templateDetailsData!!.templateDetails!!.audioDetails!!.audioCategoryName,
                            selectedTemplate!!.videoPlayed,
                            "",
                            "use_template_click_fav",
                            "",
                            "",
                            "131"
                        )
                    } catch (e: Exception) {
                        Logger.error("FavouriteTemplateFragment", e)
                    }
                }
            }
        } catch (e: Exception) {
            Logger.error("FavouriteTemplateFragment", e)
        }
    }

    /**
     * Failure path for the details request: shows the error and removes the overlay that
     * onTemplateClicked raised.
     */
    override fun onTemplateDetailsError(error: String) {
        try {
            if (activity != null) {
                AppUtils.showToast(activity, error)
                (getActivity() as TemplateLandingActivity?)!!.hideLoadingOverlay()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Re-checks the adapter's current size after any item action, so emptying the list from the
     * grid shows the no-data text.
     */
    override fun onAction(type: String, position: Int) {
        updateListVisibility(adapter?.getTemplateList()!!.size)
    }


    /**
     * loading is cleared for every response, so a non-200 code doesn't block further paging.
     */
    override fun onTemplateListLoaded(response: TemplateListResponse) {
        try {
            loading = false
            if (response.code == 200) {
                listResponse = response
                val list = response.data.templateList
                // An empty page leaves the adapter's current items as they were. An empty first
                // page hides the grid and shows the no-data text.
                if (list != null && list.size == 0) {
                    // For a later empty page, the current item count decides visibility, so items
                    // already on screen stay shown.
                    updateListVisibility(if (response.data.currentPage == 1) list.size else adapter?.itemCount ?: 0)
                } else {
                    // Page 1, or an empty adapter, replaces the items; any later page appends.
                    // Example: page 1 with 20 items sets 20, and page 2 with 20 more gives 40.
                    if (adapter?.itemCount == 0 || response.data.currentPage == 1) {
                        adapter?.setTemplates(list as MutableList<TemplateListBean>?)
                    } else {
                        adapter?.appendTemplates(list as MutableList<TemplateListBean>?)
                    }
                    // The adapter's listener is set again after each set or append.
                    adapter?.setFavTemplateListener(this)
                    updateListVisibility(adapter?.itemCount ?: 0)
                }
            }
            // Runs for every response code and also hides the spinner.
            updateEmptyState()
        } catch (e: Exception) {
        }
    }

    /**
     * Unlike the one-argument error, this shows a "preparing" toast and raises the overlay rather
     * than hiding it.
     */
    override fun onTemplateDetailsError() {
        try {
            if (activity != null) {
                AppUtils.showToast(activity, getString(R.string.preparing_your_template))
                (getActivity() as TemplateLandingActivity?)!!.showLoadingOverlay()
            }
        } catch (e: Exception) {
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            // A picker result is recognised by the "selected_files" extra whatever the request
            // code.
            if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("selected_files")) {
                if (activity != null) {
                    val selectedFiles = data.getParcelableArrayListExtra<VideoProject>("selected_files")
                    if (selectedFiles != null) {
                        for (file in selectedFiles) {
                            val mediaPath = file.image.path
                            // Writes into the stored details object itself, which openEditActivity
                            // then puts in ContentCache.
                            templateDetailsResponse?.templateDetailsData?.templateDetails?.cardDetailsList?.let {
                                // each picked file fills only the first empty image slot
                                cards@ for (cardBean in it) {
                                    // Cards without a resource list are skipped.
                                    val resourceList = cardBean?.resourceList ?: continue
                                    for (bean in resourceList) {
                                        // Only resources whose type starts with "image" and that
                                        // have no local path yet count as empty slots. Example:
                                        // with two files and card A holding two empty image slots,
                                        // the first file fills slot one, and the second, scanning
                                        // again from the first card, fills slot two. Files beyond
                                        // the number of empty slots are not placed anywhere.
                                        if (TextUtils.isEmpty(bean.localResourcePath) && bean.type!!.startsWith(
                                                "image"
                                            )
                                        ) {
                                            bean.localResourcePath = mediaPath
                                            break@cards
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The editor opens whenever details are stored, even if no file found a slot.
                    if (templateDetailsResponse != null) {
                        openEditActivity(templateDetailsResponse!!)
                    }
                }
            } else if (requestCode == 7 && resultCode == Activity.RESULT_OK && activity != null) {
                activity?.setResult(Activity.RESULT_OK)
                activity?.finish()
            }
        } catch (e: Exception) {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        try {
            // prefs is created here, before onViewCreated and onResume read it.
            binding = FavouriteTemplateBinding.inflate(inflater, container, false)
            prefs = Prefs(activity)
        } catch (e: Exception) {
        }
        // If inflation failed, binding is null and this line throws.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Only resets the flag; fetches already sent still deliver to this fragment.
        resumed = false
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Handles only request code 2, and only when a template has been tapped.
        if (requestCode == 2) {
            try {
                if (selectedTemplate != null) {
                    if (!hasStoragePermissions()) {
                        // When Android would not show a rationale for at least one of the two
                        // permissions, the dialog sends the user to app settings. When both
                        // rationales would be shown, nothing happens here.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(
                                requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ) || !ActivityCompat.shouldShowRequestPermissionRationale(
                                requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE
                            )
                        ) {
                            AppDialogUtils.showConsentDialog(
                                getActivity(),
                                getString(R.string.mandatory_permission),
                                getString(R.string.settings_permission),
                                getString(R.string.go_to_setting),
                                getString(R.string.cancel),
                                object : ItemActionCallback {
                                    override fun onRefresh() {
                                        try {
                                            val settingsIntent =
                                                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                            settingsIntent.data = Uri.fromParts(
                                                "package", requireActivity().packageName, null
                                            )
                                            // The settings screen is opened with request code 13;
                                            // onActivityResult gives that code no branch of its
                                            // own.
                                            startActivityForResult(settingsIntent, 13)
                                        } catch (e: Exception) {
                                            Logger.error("FavouriteTemplateFragment", e)
                                        }
                                    }

                                    // Choosing cancel leaves the permissions as they are.
                                    override fun onError() {}
                                },
                            )
                        }
                    } else {
                        (getActivity() as TemplateLandingActivity?)!!.showLoadingOverlay()
                        // With storage granted, the details request for the remembered template is
                        // sent again.
                        ApiCallManager.getInstance(activity)
                            .fetchTemplateDetails(selectedTemplate?.templateId, this)
                    }
                }
            } catch (e: Exception) {
                Logger.error(
                    "FavouriteTemplateFragment", e
                )
            }
        }
    }


    /**
     * Fetches page 1 on every resume while online and not pending, but only once a language is
     * selected. Otherwise it marks a refresh as pending and shows the login sheet.
     */
    override fun onResume() {
        super.onResume()
        try {
            resumed = true
            if (!refreshPending) {
                if (checkInternetConnection()) {
                    if (prefs != null && prefs!!.isLanguageSelected) {
                        showProgress()
                        ApiCallManager.getInstance(activity)
                            .fetchFavouriteTemplates(1, this)
                    } else {
                        refreshPending = true
                        (getActivity() as TemplateLandingActivity?)!!.showLoginSheet()
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // Runs after onCreateView, so binding exists when the list is built.
            setupList()
        } catch (e: Exception) {
        }
    }

    companion object
}
