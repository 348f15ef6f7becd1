/*
 * Shows a "None" tile and a horizontal list of one sub-prop's assets. onViewCreated requests page
 * 1, and a scroll listener requests the next page once the end of the list is visible. Each answer
 * lands in onAssetsLoaded, which replaces the list on page 1, appends on later pages and
 * re-applies the remembered package selection. isLoading keeps at most one page request in flight,
 * and assetsList holds the latest page numbers that the scroll listener checks.
 */
package app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.CameraApiManager
import app.adapter.FilterAdapter
import app.callbacks.AssetApplyCallback
import app.databinding.LayoutPackageBinding
import app.util.AppUtils2
import app.util.Logger
import com.jet.wakau.R
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.AssetsList
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Prop
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.SubProp
import listeners.AssetCallback

/**
 * One page of filters: the assets of a sub-prop in a horizontal list, loaded a page at a time.
 * A tapped filter is installed and handed to the listener; "None" tells the listener to remove it.
 */
class SubPropFragment private constructor(
    private val listener: AssetApplyCallback,
    private val subProp: SubProp,
    private val prop: Prop?,
) : Fragment(), AssetCallback {

    /**
     * Set in onCreateView; the load callbacks use it to hide the loader.
     */
    private lateinit var binding: LayoutPackageBinding
    private var adapter: FilterAdapter? = null
    /**
     * The latest page's metadata; it stays null until the first answer, so the scroll listener
     * does nothing before then.
     */
    private var assetsList: AssetsList? = null
    private var isLoading = false
    /** The package asked for by setSelectedPackageId, selected again when a page arrives. */
    private var selectedPackageId: String? = null

    fun getAdapter(): FilterAdapter? = adapter

    fun setSelectedPackageId(packageId: String?) {
        selectedPackageId = packageId
        // The adapter is null before the view exists, so the id is also kept and applied when a
        // page arrives.
        adapter?.selectByPackageId(packageId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = LayoutPackageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.viewNoneBinding.nameText.text = getString(R.string.none)
        binding.viewNoneBinding.itemImage.setImageResource(R.drawable.none)
        binding.viewNoneBinding.itemImage.setOnClickListener {
            // The listener hears onDone first, then the list's highlight is cleared.
            listener.onDone()
            adapter?.clearSelection()
        }
        binding.rvEffects.layoutManager =
            LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
        adapter = FilterAdapter(binding.rvEffects, requireActivity(), listener, subProp, prop)
        binding.rvEffects.adapter = adapter
        binding.rvEffects.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                assetsList?.run {
                    // Paging stops on the last page and while a request is pending.
                    if (currentPage == lastPage || isLoading) return
                    val firstVisible = layoutManager.findFirstVisibleItemPosition()
                    // The end has been reached when the visible rows reach the item count: with 20
                    // items, the first visible at 15 and 5 children, 5 + 15 >= 20 triggers a load.
                    // firstVisible >= 0 rules out NO_POSITION on an empty list.
                    if (firstVisible >= 0 && layoutManager.childCount + firstVisible >= layoutManager.itemCount) {
                        // Set before the request so further scroll events cannot start a second
                        // one.
                        isLoading = true
                        CameraApiManager.obtain(requireActivity())
                            .getSubPropAssets(nextPage, subProp._id, this@SubPropFragment)
                    }
                }
            }
        })
        binding.loaderLottie.visibility = View.VISIBLE
        AppUtils2.setLoadingAnimation(true, binding.loaderLottie)
        CameraApiManager.obtain(requireActivity()).getSubPropAssets(1, subProp._id, this)
    }

    override fun onAssetsLoaded(assetsList: AssetsList, code: Int) {
        try {
            isLoading = false
            this.assetsList = assetsList
            binding.loaderLottie.visibility = View.GONE
            AppUtils2.setLoadingAnimation(false, binding.loaderLottie)
            // Page 1 replaces the items, so a fresh first load does not stack onto old ones; any
            // later page appends.
            if (assetsList.currentPage == 1) adapter?.setItems(assetsList.dataList)
            else adapter?.appendItems(assetsList.dataList)
            selectedPackageId?.let { adapter?.selectByPackageId(it) }
        } catch (e: Exception) {
            // isLoading was already reset above, so a failure here does not block paging.
            Logger.logException("SubPropFragment", e)
        }
    }

    override fun onLoadError(errorMsg: String, code: Int) {
        // Resetting isLoading lets the next scroll retry the same page.
        isLoading = false
        binding.loaderLottie.visibility = View.GONE
        AppUtils2.setLoadingAnimation(false, binding.loaderLottie)
    }

    companion object {
        fun newInstance(listener: AssetApplyCallback, subProp: SubProp, prop: Prop?): SubPropFragment {
            val fragment = SubPropFragment(listener, subProp, prop)
            // The arguments bundle stays empty; the listener, sub-prop and prop reach the fragment
            // only through the private constructor.
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
