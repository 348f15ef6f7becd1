/*
 * Shows a bottom sheet of sub-prop tabs for the stored prop named "Filters". onCreateView removes
 * the dim, inflates the layout and blocks until that prop has been read from the local prop table.
 * onViewCreated builds the view model and asks CameraApiManager for the prop's sub-props, passing
 * this fragment as the listener. The reply arrives in onSubPropsLoaded, which fills the pager and
 * links it to the tab layout through setupTabs.
 */
package app.effects.sheet

import app.adapter.SubPropPagerAdapter3
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import api.CameraApiManager
import app.callbacks.AssetApplyCallback
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayout
import com.jet.wakau.R
import container.AppContainer
import app.databinding.ViewPagerTabsBinding
import factory.BeautyViewModelFactory
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Prop
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.SubPropList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import listeners.SubPropsListListener
import app.util.Logger
import app.viewmodel.ContextViewModel2

/*
 * This sheet is used for getting the sub props
 */
class StickerBottomSheet private constructor(private val listener: AssetApplyCallback) : BottomSheetDialogFragment(),
    SubPropsListListener {

    private lateinit var binding: ViewPagerTabsBinding
    private lateinit var viewModel: ContextViewModel2
    /**
     * Read by onViewCreated and handed to the pager adapter. While it is null, no sub-props are
     * requested.
     */
    private var selectedProp: Prop? = null

    companion object {
        /**
         * The constructor is private, so instances come from here. The listener is kept from the
         * constructor, and the arguments Bundle stays empty.
         */
        fun newInstance(listener: AssetApplyCallback): StickerBottomSheet {
            val args = Bundle()
            val fragment = StickerBottomSheet(listener)
            fragment.arguments = args
            return fragment
        }
    }

    private fun setupTabs(subPropsListResponse: SubPropList) {
        try {
            val proPagerAdapter = SubPropPagerAdapter3(childFragmentManager, listener, subPropsListResponse, selectedProp)
            // This listener moves the selected tab as the pager swipes, while the tab listener
            // below moves the pager, so the two stay in step.
            val pageChangeListener = TabLayout.TabLayoutOnPageChangeListener(binding.tabLayout)
            binding.viewPager.addOnPageChangeListener(pageChangeListener)
            binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    binding.viewPager.currentItem = tab.position
                }
                override fun onTabUnselected(tab: TabLayout.Tab) {
                }
                override fun onTabReselected(tab: TabLayout.Tab) {
                }
            })
            binding.viewPager.adapter = proPagerAdapter
            // setupWithViewPager then fills the tab layout from the adapter's pages.
            binding.tabLayout.setupWithViewPager(binding.viewPager)
        } catch (e: Exception) {
            Logger.logException("StickerBottomSheet", e)
        }
    }

    override fun getTheme(): Int = R.style.CameraBottomSheetDialogTheme

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A dim amount of 0 leaves the screen behind the sheet undimmed. If dialog is null,
        // nothing changes.
        dialog?.window?.setDimAmount(0.0f)
        binding = DataBindingUtil.inflate(inflater, R.layout.filter_bottom_sheet, container, false)

        // The prop lookup runs on the IO dispatcher; onViewCreated reads selectedProp, so it is waited for.
        runBlocking(Dispatchers.IO) {
            // The !! throws if AppContainer returns null, and that exception is not caught here.
            val database = AppContainer.get(requireActivity())!!
            val tabs = database.database.propDao.props
            if (tabs.isNotEmpty()) {
                // firstOrNull leaves selectedProp null when there is no prop named Filters.
                // The isNotEmpty check only covers an empty list.
                selectedProp = tabs.firstOrNull {
                    it.name.isNotEmpty() && it.name == "Filters"
                }
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // If context is null, the !! throws, the catch logs it and the sub-prop request below
            // is skipped.
            viewModel = context?.let { BeautyViewModelFactory(it) }
                ?.let { ViewModelProvider(this, it).get(ContextViewModel2::class.java) }!!
            selectedProp?.let {
                // The result comes back through this fragment's onSubPropsLoaded or
                // onSubPropsError.
                CameraApiManager.obtain(requireActivity()).getSubPropsList(1, it._id, this, it.name)
            }
        } catch (e: Exception) {
            Logger.logException("StickerBottomSheet", e)
        }
    }

    /**
     * index is ignored; each load calls setupTabs and sets a new adapter on the pager.
     */
    override fun onSubPropsLoaded(subPropsListResponse: SubPropList, index: Int) {
        setupTabs(subPropsListResponse)
    }

    /**
     * Errors are dropped, and the pager keeps whatever it showed before.
     */
    override fun onSubPropsError(errorMsg: String, index: Int) {
    }
}
