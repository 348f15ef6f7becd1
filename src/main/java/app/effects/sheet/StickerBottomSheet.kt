package app.effects.sheet

import app.adapter.SubPropPagerAdapter3
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import api.ApiCallManager
import app.callbacks.AssetApplyCallback
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayout
import com.jet.wakau.R
import database.AppContainer
import app.databinding.ViewPagerTabsBinding
import factory.ViewModelFactory
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Prop
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.SubPropList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listeners.SubPropsListListener
import app.util.Logger
import app.viewmodel.ContextViewModel

/*
 * This sheet is used for getting the sub props
 */
class StickerBottomSheet private constructor(private val listener: AssetApplyCallback) : BottomSheetDialogFragment(),
    SubPropsListListener {

    private lateinit var binding: ViewPagerTabsBinding
    private lateinit var viewModel: ContextViewModel
    /**
     * Stays null until the database coroutine finds the prop named Filters.
     */
    private var selectedProp: Prop? = null

    companion object {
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
            // Keeps the tab strip in step with page changes in the pager.
            val tabLayoutMediator2 = TabLayout.TabLayoutOnPageChangeListener(binding.tabLayout)
            binding.viewPager.c(tabLayoutMediator2)
            binding.tabLayout.h(object : TabLayout.d_2 {
                override fun a(tab: TabLayout.Tab) {
                    binding.viewPager.currentItem = tab.g()
                }
                override fun b(tab: TabLayout.Tab) {
                }
                override fun c(tab: TabLayout.Tab) {
                }
            })
            binding.viewPager.adapter = proPagerAdapter
            // setupWithViewPager rebuilds the tabs from the adapter's pages, replacing any
            // existing ones.
            binding.tabLayout.setupWithViewPager(binding.viewPager)
        } catch (e: Exception) {
            Logger.logException("StickerBottomSheet", e)
        }
    }

    override fun getTheme(): Int = R.style.CameraBottomSheetDialogTheme

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A zero dim amount leaves the content behind the sheet fully visible.
        dialog?.window?.setDimAmount(0.0f)
        binding = DataBindingUtil.inflate(inflater, R.layout.filter_bottom_sheet, container, false)

        // The prop lookup runs in its own coroutine, and onCreateView returns without waiting for
        // it.
        CoroutineScope(Dispatchers.b()).launch {
            val database = AppContainer.getInstance(requireActivity())!!
            val tabs = database.appDatabase.propDao().getAllProps()
            if (tabs.isNotEmpty()) {
                // first requires a prop named Filters and throws NoSuchElementException when there
                // is none. The isNotEmpty check only covers an empty list.
                selectedProp = tabs.first {
                    it.name.isNotEmpty() && it.name == "Filters"
                }
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // A null context fails at !!, and the exception is caught and logged below.
            viewModel = context?.let { ViewModelFactory(it) }
                ?.let { ViewModelProvider(this, it).get(ContextViewModel::class.java) }!!
            // Sub-props are requested only if selectedProp is already set. The result comes back
            // through onSubPropsListResponse.
            selectedProp?.let {
                ApiCallManager.getInstance(requireActivity()).fetchSubPropsList(1, it._id, this, it.name)
            }
        } catch (e: Exception) {
            Logger.logException("StickerBottomSheet", e)
        }
    }

    override fun onSubPropsLoaded(subPropsListResponse: SubPropList, index: Int) {
        setupTabs(subPropsListResponse)
    }

    /**
     * Errors are ignored, so the sheet stays without tabs.
     */
    override fun onSubPropsError(errorMsg: String, index: Int) {
    }
}
