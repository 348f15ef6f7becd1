/*
 * A bottom sheet dialog that shows effect sub-props as pager tabs. When the view is created it
 * binds a view model, then starts an IO coroutine that reads props from the local database and
 * picks the one named "Main Effects". On the main thread it asks CameraApiManager for that prop's
 * sub-props, passing itself as the listener. The answer arrives in onSubPropsLoaded, which builds
 * the pager adapter and the tabs. Destroying the view cancels the pending load and empties the
 * cache.
 */
package app.camera.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.adapter.SubPropPagerAdapter2
import app.callbacks.InstallCallback
import app.databinding.EffectsBottomSheetBinding
import app.util.Logger
import app.viewmodel.EffectsViewModel
import api.CameraApiManager
import container.AppContainer
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayout
import com.jet.wakau.R
import `in`.weldalix.vi_tok.jetcamera.models.BeautyFaceResponse
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Prop
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.SubPropList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listeners.SubPropsListListener
import factory.BeautyViewModelFactory

class BeautyBottomSheet2 private constructor(private val listener: InstallCallback) :
    BottomSheetDialogFragment(),SubPropsListListener {

    /**
     * Set in initViewModel; if that fails, the exception is logged and setupTabs later fails on
     * the unset field, which its own catch logs.
     */
    lateinit var viewModel: EffectsViewModel
    private lateinit var binding: EffectsBottomSheetBinding
    lateinit var adapter: SubPropPagerAdapter2
    /**
     * Written on the IO thread and read on the main thread, both when requesting sub-props and
     * when building the adapter; null means no request is sent.
     */
    private var selectedProp: Prop? = null
    /**
     * Kept so onDestroyView can cancel the load, because the scope below is not tied to the
     * fragment's lifecycle.
     */
    private var loadJob: Job? = null
    override fun getTheme(): Int {
        return R.style.CameraBottomSheetDialogTheme
    }

    private val cache = mutableMapOf<String, BeautyFaceResponse?>()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A dim amount of 0 leaves the camera view behind the sheet undimmed.
        dialog?.window?.setDimAmount(0f)
        binding = EffectsBottomSheetBinding.inflate(inflater, container, false)
        initViewModel()

        // Look up the "Main Effects" prop in the local database, then request its sub-props on the main thread
        val ioScope = CoroutineScope(Dispatchers.IO)
        loadJob = ioScope.launch {

            val appContainer = AppContainer.get(requireActivity())
            // If AppContainer.get returns null, the !! throws inside the coroutine.
            val propList = appContainer!!.database.propDao.props

            if (propList.isNotEmpty()) {
                // An empty list skips this and leaves selectedProp null. A non-empty list with no
                // "Main Effects" entry also leaves selectedProp null.
                selectedProp = propList.firstOrNull {
                    it.name.isNotEmpty() && it.name == "Main Effects"
                }
            }

            // If selectedProp is still null, nothing is requested and the tabs are never built.
            withContext(Dispatchers.Main) {

                selectedProp?.let { prop ->
                    val apiMgr = CameraApiManager.obtain(requireActivity())
                    // Passing this fragment as the SubPropsListListener routes the result to
                    // onSubPropsLoaded or onSubPropsError.
                    apiMgr.getSubPropsList(
                        1,
                        prop._id,
                        this@BeautyBottomSheet2,
                        prop.name
                    )
                }
            }
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling keeps the coroutine from calling requireActivity after the fragment has
        // detached.
        loadJob?.cancel()
        loadJob = null
        clearCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    private fun setupTabs(list: SubPropList) {
        try {
            // childFragmentManager makes the pages child fragments of this sheet, and selectedProp
            // goes along to the adapter.
            adapter = SubPropPagerAdapter2(childFragmentManager, requireActivity(), listener, list, selectedProp)
            // This listener and the one below keep both sides in step: swiping the pager moves the
            // tab indicator, and tapping a tab moves the pager.
            binding.viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(binding.tabLayout))
            binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    binding.viewPager.currentItem = tab.position
                }
                override fun onTabUnselected(tab: TabLayout.Tab) {}
                override fun onTabReselected(tab: TabLayout.Tab) {}
            })
            binding.viewPager.setAdapter(adapter)
            binding.setCategoryModel(adapter)
            // setupWithViewPager rebuilds the tabs from the adapter's page titles, so the adapter
            // has to be set first.
            binding.tabLayout.setupWithViewPager(binding.viewPager)
            // Keeps up to three pages on each side of the current one alive.
            binding.viewPager.setOffscreenPageLimit(3)
            viewModel.loadEffectNames(adapter)
        } catch (e: Exception) {
            Logger.logException("BeautyBottomSheet", e)
        }
    }

    private fun initViewModel() {
        try {
            val factory = BeautyViewModelFactory(requireActivity())
            viewModel = ViewModelProvider(this, factory).get(EffectsViewModel::class.java)
            binding.setEffectsModel(viewModel)
        } catch (e: Exception) {
            Logger.logException("BeautyBottomSheet", e)
        }
    }


    fun clearCache() {
        cache.clear()
    }

    private fun onDataLoaded() {}

    companion object {
        /**
         * The listener goes in through the private constructor, and the arguments bundle stays
         * empty.
         */
        fun create(listener: InstallCallback): BeautyBottomSheet2 {
            val fragment = BeautyBottomSheet2(listener)
            fragment.arguments = Bundle().apply {}
            return fragment
        }
    }

    /**
     * Errors are ignored, so the tabs stay empty.
     */
    override fun onSubPropsError(errorMsg: String, code: Int){

    }

    // Receives the sub-props list requested in onCreateView and builds the tabs from it
    override fun onSubPropsLoaded(subPropsListResponse: SubPropList, index: Int) {
        setupTabs(subPropsListResponse)
        onDataLoaded()
    }
}
