/*
 * Shows a bottom sheet whose tabs are camera categories and the sub-props of the prop named "Main
 * Effects", with a four-column grid of the selected tab's assets. onCreateView looks up that prop,
 * and onViewCreated then sets up the grid and the tabs. Tab items are read from the local database
 * on an IO coroutine, and their tabs are added on the main thread. Selecting a tab clears the grid
 * and requests page 1 of its assets; scrolling near the grid's end requests more asset pages, and
 * selecting a tab near the strip's end requests more sub-prop tabs. Responses arrive through the
 * AssetCallback and SubPropsListListener overrides, which clear the loading flags and append to
 * the adapter or the tab strip.
 */
package app.effects.sheet

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayout
import com.jet.wakau.R
import app.adapter.ExploreAdapter
import app.analytics.CameraAnalytics
import app.callbacks.AssetListCallback
import app.collection.sheet.GridSpacingItemDecoration
import container.AppContainer
import app.databinding.ExploreFragmentBinding
import listeners.AssetCallback
import listeners.SubPropsListListener
import app.util.AppUtils2
import app.util.Logger
import api.CameraApiManager
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.AssetsList
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.CameraCategory
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Prop
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.SubProp
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.SubPropList
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * The listener is taken only through the constructor and is passed on to ExploreAdapter, which
 * reports picks through it.
 */
class ExploreBottomSheet(private val listener: AssetListCallback) : BottomSheetDialogFragment(),
    AssetCallback, SubPropsListListener {
    /**
     * Set in onCreateDialog before any view exists; the adapter, the back button and the
     * hidden-state callback all dismiss through it.
     */
    lateinit var dialog: BottomSheetDialog
    private lateinit var exploreBottomSheetBinding: ExploreFragmentBinding
    /**
     * Kept as a field so it outlives a destroyed view; a non-null adapter when onCreateView runs
     * marks the view as being rebuilt.
     */
    private var adapter: ExploreAdapter? = null
    /**
     * True from a scroll-triggered page request until onAssetsLoaded or onLoadError clears it, so
     * repeated scroll events send only one request per page.
     */
    private var loadingAssets = false
    private var lastVisibleItem = 0
    /**
     * Position of the last tab the user selected, re-selected when the view is rebuilt.
     */
    private var selectedTab = 0
    /**
     * While true, onTabSelected skips clearing and reloading, so a rebuilt view keeps the
     * adapter's existing assets.
     */
    private var restoringTab = false
    /**
     * Last asset page received; its currentPage and lastPage drive paging, and it is nulled on
     * each tab change so scrolling requests nothing until page 1 of the new tab arrives.
     */
    private var assetsList: AssetsList? = null
    /**
     * Shared by grid paging and sub-prop tab paging as the distance from the end that triggers the
     * next request.
     */
    private val loadMoreThreshold = 5
    /**
     * The CameraCategory or SubProp behind the selected tab; its type decides which asset endpoint
     * paging calls.
     */
    private var selectedTabItem: Any? = null
    /**
     * Null until the first sub-prop page response, in which case loadSubPropsPage uses fixed
     * defaults.
     */
    private var subPropList: SubPropList? = null
    private var loadingSubProps = false
    /**
     * Looked up both in onCreateView and in the tab coroutine; its _id keys the adapter and every
     * sub-prop request.
     */
    private lateinit var mainEffectsProp: Prop
    /**
     * A tab's position is used as an index into this list, so tabs and items are appended in the
     * same order.
     */
    private var tabItems: MutableList<Any>? = null
    private var tabItemsJob: Job? = null
    private var prefs: Prefs? = null
    /**
     * Applies the camera bottom-sheet style to the dialog.
     */
    override fun getTheme(): Int = R.style.CameraBottomSheetDialogTheme

    fun getPrefs(): Prefs? = prefs
    fun getTabItems(): List<Any>? = tabItems

    companion object {
        /**
         * Builds the sheet with an empty argument Bundle; all the state it needs comes from the
         * listener and the database.
         */
        fun newInstance(listener: AssetListCallback): ExploreBottomSheet {
            val args = ExploreBottomSheet(listener)
            args.arguments = Bundle()
            return args
        }
    }

    private fun setupTabLayout() {
        try {
            // Only a fresh view gets a new adapter; a rebuilt view reattaches the existing one
            // with its assets.
            if (!restoringTab) {
                adapter = ExploreAdapter(
                    requireActivity(),
                    listener,
                    mainEffectsProp._id
                )
            }
            exploreBottomSheetBinding.recyclerViewExplore.adapter = adapter
            // Gives the adapter the dialog so it can act on the sheet itself.
            adapter!!.setBottomSheetDialog(dialog)
            val hostActivity = requireActivity()
            // tabItems points to this list at once but stays empty until the coroutine fills it,
            // so a tab selected meanwhile finds no item.
            tabItems = arrayListOf<Any>().also { items ->
                tabItemsJob = CoroutineScope(Dispatchers.IO).launch {
                    // Categories are added first, so their tabs come before the sub-prop tabs.
                    items.addAll(
                        AppContainer.get(hostActivity)!!.database.propDao.getCameraCategories()
                    )
                    val effectList = AppContainer.get(hostActivity)!!.database.propDao.getProps()
                    if (effectList.isNotEmpty()) {
                        // Picks the first prop whose name is exactly "Main Effects"; its sub-props
                        // become the remaining tabs.
                        mainEffectsProp =
                            effectList.first { it.name.isNullOrEmpty().not() && it.name == "Main Effects" }
                        items.addAll(
                            AppContainer.get(hostActivity)!!.database.propDao
                                .getSubProps(mainEffectsProp._id)
                        )
                    }

                    // Tabs are views, so they are added on the main thread after all items are
                    // loaded.
                    withContext(Dispatchers.Main) {
                        // Items other than CameraCategory or SubProp get no tab.
                        items.forEach { item ->
                            val tabName = when (item) {
                                is CameraCategory -> {
                                    item.name
                                }

                                is SubProp -> {
                                    item.name
                                }

                                else -> return@forEach
                            }
                            // Adding the first tab to an empty TabLayout selects it, so
                            // onTabSelected fires for position 0 and, on a fresh view, requests
                            // that tab's first page.
                            exploreBottomSheetBinding.tabLayout?.run {
                                addTab(
                                    newTab()
                                        .setText(tabName)
                                )
                            }
                        }
                        // Remember the first tab's item unless a tab is being restored
                        if (!restoringTab) {
                            // With no categories and no sub-props, no item is selected.
                            selectedTabItem = items.getOrNull(0)
                        } else {
                            // Re-select the previously selected tab
                            try {
                                // On a rebuilt view, selects the saved position while restoringTab
                                // is still true, so the listener does not clear the kept assets;
                                // the flag is cleared whether or not the tab exists.
                                val tab = exploreBottomSheetBinding.tabLayout.getTabAt(selectedTab)!!
                                tab.select()
                                restoringTab = false
                            } catch (_: Exception) {
                                restoringTab = false
                            }
                        }
                    }
                }
            }
            exploreBottomSheetBinding.tabLayout?.setTabGravity(TabLayout.GRAVITY_FILL)
            // Registered synchronously, before the coroutine adds tabs, so selection of the first
            // added tab is seen.
            exploreBottomSheetBinding.tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    try {
                        Logger.info("ExploreBottomSheet", "onTabSelected")
                        // Each selection starts from an empty grid: the previous page data, the
                        // highlighted asset and the adapter's assets are cleared.
                        if (!restoringTab) {
                            assetsList = null
                            adapter?.let {
                                it.selectedPosition = -1
                                it.assets?.clear()
                                it.notifyDataSetChanged()
                            }
                            // Saved so a rebuilt view can return to this tab.
                            selectedTab = tab.position
                            // The tab's position indexes tabItems directly, so a tab added without
                            // a matching item would resolve to the wrong item.
                            getTabItems()?.let { tabItems ->
                                selectedTabItem = tabItems[tab.position]
                                selectedTabItem?.let { item ->
                                    var assetName = ""
                                    when (item) {
                                        is CameraCategory -> {
                                            Logger.info(
                                                "ExploreBottomSheet",
                                                "onTabSelected popular page: 1 assets api call"
                                            )
                                            // Page 1 of the category's assets; the result arrives
                                            // in onAssetsLoaded, which sets it because the adapter
                                            // is now empty.
                                            CameraApiManager.obtain(
                                                requireActivity()
                                            )
                                                .getCategoryAssets(
                                                    1,
                                                    item._id,
                                                    this@ExploreBottomSheet
                                                )
                                            try {
                                                assetName = item.name
                                                // Analytics failures are caught here so they cannot
                                                // stop the tab switch.
                                                CameraAnalytics.Companion.filterClick(
                                                    requireContext(),
                                                    getPrefs()?.getDeviceId(),
                                                    "Explore Screen",
                                                    item.name,
                                                    ""
                                                )
                                            } catch (e: Exception) {
                                                Logger.error(
                                                    "ExploreBottomSheet",
                                                    e
                                                )
                                            }
                                        }

                                        is SubProp -> {
                                            Logger.info(
                                                "ExploreBottomSheet",
                                                "onTabSelected subProps: ${item.name} page: 1 assets api call"
                                            )
                                            // Same as the category branch, but calls the sub-prop
                                            // asset endpoint with the sub-prop's id.
                                            CameraApiManager.obtain(
                                                requireActivity()
                                            )
                                                .getSubPropAssets(
                                                    1,
                                                    item._id,
                                                    this@ExploreBottomSheet
                                                )
                                            try {
                                                assetName = item.name
                                                CameraAnalytics.Companion.filterClick(
                                                    requireContext(),
                                                    getPrefs()?.getDeviceId(),
                                                    "Explore Screen",
                                                    item.name,
                                                    ""
                                                )
                                            } catch (e: Exception) {
                                                Logger.error(
                                                    "ExploreBottomSheet",
                                                    e
                                                )
                                            }
                                        }
                                    }
                                    // Tells the adapter which category or sub-prop name its assets
                                    // belong to; stays empty for any other item type.
                                    try {
                                        adapter?.setSelectedAssetName(assetName)
                                    } catch (e: Exception) {
                                        Logger.error(
                                            "ExploreBottomSheet",
                                            e
                                        )
                                    }
                                }
                                // Load SubProps when tab is selected
                                loadSubPropsPage()
                            }
                        }
                    } catch (e: Exception) {
                        Logger.error("ExploreBottomSheet", e)
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {

                }

                override fun onTabReselected(tab: TabLayout.Tab) {

                }
            })
        } catch (e: Exception) { Logger.error("ExploreBottomSheet", e) }
    }

    private fun setupRecyclerView() {
        try {
            // Four columns, matching the spacing decoration's span count.
            val gridLayoutManager = GridLayoutManager(activity, 4)
            exploreBottomSheetBinding.recyclerViewExplore.layoutManager = gridLayoutManager
            exploreBottomSheetBinding.recyclerViewExplore.addItemDecoration(GridSpacingItemDecoration(4, 30, true))
            // Back button closes the whole sheet.
            exploreBottomSheetBinding.backButtonLayout.setOnClickListener { dialog.dismiss() }
            exploreBottomSheetBinding.recyclerViewExplore.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    // Skips paging until the adapter holds at least one asset.
                    adapter?.let { dataManager ->
                        if (dataManager.assets!!.size > 0) {
                            val visibleItemCount =
                                exploreBottomSheetBinding.recyclerViewExplore.childCount
                            val lastItem = gridLayoutManager.itemCount
                            val firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition()
                            if (loadingAssets && lastItem > lastVisibleItem)
                                lastVisibleItem = lastItem
                            // Requests more when the unseen rows fall within the threshold: with
                            // 40 items, 16 visible and the first visible at 20, 40 - 16 = 24 <= 20
                            // + 5, so the next page is fetched.
                            if (!loadingAssets && (lastItem - visibleItemCount) <= (firstVisibleItem + loadMoreThreshold)) {
                                assetsList?.let { data ->
                                    if (data.currentPage < data.lastPage) {
                                        loadingAssets = true
                                        // The next page number comes from the last response, and
                                        // the endpoint from the selected item's type.
                                        selectedTabItem?.let {
                                            when (it) {
                                                is CameraCategory -> {
                                                    Logger.info(
                                                        "ExploreBottomSheet",
                                                        "onScrolled popular page: ${data.currentPage + 1} assets api call"
                                                    )
                                                    CameraApiManager.obtain(
                                                        requireActivity()
                                                    )
                                                        .getCategoryAssets(
                                                            data.currentPage + 1,
                                                            it._id,
                                                            this@ExploreBottomSheet
                                                        )
                                                }

                                                is SubProp -> {
                                                    Logger.info(
                                                        "ExploreBottomSheet",
                                                        "onScrolled subProps: ${it.name} page: ${data.currentPage + 1} assets api call"
                                                    )
                                                    CameraApiManager.obtain(
                                                        requireActivity()
                                                    )
                                                        .getSubPropAssets(
                                                            data.currentPage + 1,
                                                            it._id,
                                                            this@ExploreBottomSheet
                                                        )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            })
        } catch (e: Exception) {
            Logger.error("ExploreBottomSheet", e)
        }
    }

    /**
     * Runs from the show listener, so the dialog's bottom-sheet container already exists when it
     * is looked up.
     */
    private fun setupBottomSheetBehavior(
        dialog: BottomSheetDialog
    ) {
        try {
            val bottomSheet =
                dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                val behavior = BottomSheetBehavior.from(bottomSheet)
                val layoutParams = bottomSheet.layoutParams
                bottomSheet.layoutParams = layoutParams
                // Opens the sheet fully expanded, not peeking.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                // Fixes the sheet height to the dp550 dimension.
                layoutParams.height = (requireActivity().resources.getDimension(R.dimen.dp550)).toInt()
                behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onSlide(
                        bottomSheet: View,
                        slideOffset: Float
                    ) {

                    }

                    // Swiping the sheet to hidden dismisses the dialog.
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            this@ExploreBottomSheet.dialog.dismiss()
                        }
                    }
                })
            }
        } catch (e: Exception) { Logger.error("ExploreBottomSheet", e) }
    }

    /**
     * Requests the next page of "Main Effects" sub-props as extra tabs when the selected tab is
     * near the end of the strip.
     */
    private fun loadSubPropsPage() {
        try {
            // Before any response the defaults request page 2 with last page 3 and current page 0,
            // since page 1 already came from the database.
            val (nextPage, lastPage, currentPage) = subPropList?.let {
                Triple(it.nextPage, it.lastPage, it.currentPage)
            } ?: Triple(2, 3, 0)
            // Stops at or past the last page, and while a request is in flight.
            if (currentPage == lastPage || (lastPage < currentPage) || loadingSubProps) return
            val itemCount = exploreBottomSheetBinding.tabLayout.tabCount
            val firstVisibleItem = exploreBottomSheetBinding.tabLayout.getSelectedTabPosition()
            // With 12 tabs and tab 8 selected, 12 - 8 = 4 <= 5, so the next page is requested;
            // with tab 2 selected, 10 > 5 and nothing happens.
            if (itemCount - firstVisibleItem <= loadMoreThreshold) {
                loadingSubProps = true
                CameraApiManager.obtain(requireActivity())
                    .getSubPropsList(nextPage, mainEffectsProp._id, this, mainEffectsProp.name)
            }
        } catch (e: Exception) {
            Logger.error("ExploreBottomSheet", e)
        }
    }

    /**
     * Clears the loading flag before checking the code, so a failed response still allows the next
     * attempt.
     */
    override fun onSubPropsLoaded(subPropsListResponse: SubPropList, responseCode: Int) {
        try {
            loadingSubProps = false
            if (responseCode == 200) {
                subPropList = subPropsListResponse
                // Each sub-prop is appended to tabItems and then as a tab, in the same order,
                // keeping positions matched to items.
                subPropsListResponse.subPropList.forEach { item ->
                    tabItems?.add(item)
                    exploreBottomSheetBinding.tabLayout?.run {
                        addTab(newTab().setText(item.name))
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Only clears the flag, so the next selection near the end retries the same page.
     */
    override fun onSubPropsError(errorMsg: String, responseCode: Int) {
        loadingSubProps = false
    }

    /**
     * Clears both flags, so either kind of paging can try again.
     */
    override fun onLoadError(errorMsg: String, responseCode: Int) {
        loadingSubProps = false
        loadingAssets = false
    }

    /**
     * Handles both first pages and later pages for categories and sub-props.
     */
    override fun onAssetsLoaded(assetsList: AssetsList, responseCode: Int) {
        try {
            Logger.info(
                "ExploreBottomSheet",
                "onSuccessAssetsListListener assetsList: ${assetsList}"
            )
            // Cleared first so scrolling can request the next page once the new page is stored.
            loadingAssets = false
            this@ExploreBottomSheet.assetsList = assetsList
            exploreBottomSheetBinding.loaderLottie.visibility = View.GONE
            AppUtils2.setLoadingAnimation(false, exploreBottomSheetBinding.loaderLottie)
            adapter?.apply {
                // An empty adapter means page 1 after a tab switch, so it replaces the list;
                // otherwise the page is appended.
                if (itemCount <= 0) setAssets(assetsList.dataList)
                else addAssets(assetsList.dataList)
            }
        } catch (e: Exception) {
            Logger.error("ExploreBottomSheet", e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * The dialog is stored so the rest of the sheet can dismiss it; bottom-sheet setup waits for
     * the show listener.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        this@ExploreBottomSheet.dialog = dialog
        this@ExploreBottomSheet.dialog.setOnShowListener {
            setupBottomSheetBehavior(this@ExploreBottomSheet.dialog)
        }
        return this@ExploreBottomSheet.dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        try {
            // If inflation or the lookup throws, the exception is logged and the root is still
            // returned.
            exploreBottomSheetBinding = DataBindingUtil.inflate(
                inflater,
                R.layout.explore_bottomsheet,
                container,
                false
            )
            // Check if we're restoring after recreation
            restoringTab = adapter != null
            // onViewCreated's tab setup reads mainEffectsProp, so the lookup is waited for.
            runBlocking(Dispatchers.IO) {
                // If no prop has the exact name "Main Effects", first throws, the catch logs it
                // and mainEffectsProp stays unset.
                val effectList = AppContainer.get(requireActivity())!!.database.propDao.getProps()
                if (effectList.isNotEmpty()) {
                    mainEffectsProp = effectList.first { it.name.isNullOrEmpty().not() && it.name == "Main Effects" }
                }
            }
        }catch (exception: Exception){
            Logger.error("ExploreBottomSheet", exception)
        }
        return exploreBottomSheetBinding.root
    }

    override fun onDestroyView() {
        // Stops the tab coroutine so its main-thread part does not run against a destroyed view.
        tabItemsJob?.cancel()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // The grid is set up before the tabs, so its layout manager and scroll listener exist
            // before the first asset page can arrive.
            setupRecyclerView()
            setupTabLayout()
            // Created after tab setup; onTabSelected reads it through getPrefs() with a null-safe
            // call.
            prefs = Prefs(requireContext())
        } catch (e: Exception) { Logger.error("ExploreBottomSheet", e) }
    }
}
