package app.camera.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.CameraApiManager
import app.adapter.EffectsAdapter
import app.callbacks.InstallCallback
import app.databinding.LayoutPackageBinding
import listeners.AssetCallback
import app.util.AppUtils2
import app.util.Logger
import com.jet.wakau.R
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.AssetsList
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Prop
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.SubProp

/**
 * The 'SubPropAssetsFragment' class represents a fragment that
 * displays a list of effects related to a particular subprop.
 * This class extends 'Fragment' and implements the 'AssetCallback' interface
 * for handling asset related callbacks.
 */
class SubPropAssetsFragment private constructor(
    private val listener: InstallCallback,
    private val subProp: SubProp,
    private val prop: Prop?,
) : Fragment(), AssetCallback {
    /**
     * Holds the most recently loaded page. Its currentPage, lastPage and nextPage drive
     * pagination. While it is null, the scroll listener requests nothing.
     */
    private var assetsList: AssetsList? = null

    var cache: MutableMap<Any, Any> = mutableMapOf() // Instance-level cache


    /* Sets up the click listener for the "None" option.
    * When clicked, it notifies the listener of the cancel action and
    * clears any selection in the adapter.
    */
    private fun setupNoneButton() {
        binding.viewNoneBinding.itemImage.setOnClickListener {
            listener.onCancel()
            adapter.clearSelection()
        }
    }

    private lateinit var binding: LayoutPackageBinding
    private lateinit var adapter: EffectsAdapter

    /* Configures the RecyclerView for displaying effects.
    * Sets up the RecyclerView with a horizontal linear layout manager,
    * attaches the adapter, and adds a scroll listener. Also sets the subtype
    * name in the adapter based on the subprop.
    * @param isAdapterRefreshRequired Currently unused.
    */
    private fun setupRecyclerView(isAdapterRefreshRequired: Boolean) {
        binding.rvEffects.setHasFixedSize(true)
        binding.rvEffects.layoutManager =
            LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
        adapter = EffectsAdapter(requireActivity(), listener, false, prop)
        binding.rvEffects.adapter = adapter
        attachScrollListener()
        adapter.setSubtypeName(subProp)
    }

    /**
     * Prevents duplicate page requests while one is in flight. It is set just before a request and
     * cleared in onAssetsLoaded or onLoadError.
     */
    private var isLoading = false
    private fun attachScrollListener() {
        /* Attaches a scroll listener to the RecyclerView to handle pagination.
        * When the user scrolls to the end of the list, it triggers a load
        * for the next page of assets.
        */
        binding.rvEffects.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val visibleItemCount = recyclerView.layoutManager!!.childCount
                val totalItemCount = recyclerView.layoutManager!!.itemCount
                assetsList?.run {
                    // Stops paging once the last page is loaded or while a request is still
                    // pending.
                    if (currentPage == lastPage || isLoading) {
                        return
                    }
                    val firstVisibleItemPosition =
                        (recyclerView.layoutManager!! as LinearLayoutManager).findFirstVisibleItemPosition()
                    // For example, with 5 children laid out, the first visible at position 15 and
                    // 20 items in total, 5 + 15 >= 20, so the next page is requested.
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {
                        // findFirstVisibleItemPosition returns -1 when nothing is laid out. This
                        // check keeps an empty list from triggering a load.
                        if (firstVisibleItemPosition >= 0) {
                            // Last item reached, fetch more data
                            isLoading = true
                            CameraApiManager.obtain(requireActivity())
                                .getSubPropAssets(nextPage, subProp._id,this@SubPropAssetsFragment)
                        }
                    }
                    // Logged on every scroll event that passes the early return, whether or not a
                    // request was made.
                    Logger.log("FilterFragment", "getSubPropAssetsList api call")
                }
            }
        })
    }

    fun clearCache() {
        cache.clear()
    }

    fun getSubProp(): SubProp {
        return subProp
    }

    companion object {
        /* Factory method to create a new instance of the fragment.
        * Accepts the parameters such as a listener (InstallCallback),
        * a SubProp object, and a Prop object, and sets empty arguments for the fragment.
        */
        fun newInstance(
            effectsCallback: InstallCallback,
            subProp: SubProp,
            prop: Prop?,
        ): SubPropAssetsFragment {
            // Listener, subProp and prop are held only as constructor fields. The arguments Bundle
            // carries nothing.
            val fragment = SubPropAssetsFragment(effectsCallback, subProp, prop)
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    /* Callback method triggered when loading assets fails.
    * Resets the loading flag so that the next page can be requested again.
    */
    override fun onLoadError(errorMsg: String, page: Int) {
        // The stored assetsList is left unchanged, so the next scroll to the end asks for the same
        // nextPage again.
        isLoading = false
        binding.loaderLottie.visibility = View.GONE
        AppUtils2.setLoadingAnimation(false, binding.loaderLottie)
    }

    /* Callback method triggered when assets are successfully loaded.
    * Updates the adapter with the new assets and hides the loading animation.
    * @param assetsList The list of assets to display.
    */
    override fun onAssetsLoaded(assetsList: AssetsList, page: Int) {
        try {
            isLoading = false
            // Replaces the page info, so the next scroll request uses this response's nextPage.
            this.assetsList = assetsList
            binding.loaderLottie.visibility = View.GONE
            AppUtils2.setLoadingAnimation(false, binding.loaderLottie)
            this.assetsList?.let {
                // Page 1 replaces the adapter contents, and later pages are appended.
                if (it.currentPage == 1) {
                    adapter.setAssets(assetsList.dataList)
                } else {
                    adapter.addAssets(assetsList.dataList)
                }
            }
        } catch (e: Exception) {
            // Failures are logged and not rethrown. isLoading was already cleared first, so paging
            // can continue.
            Logger.logException("EffectsFragment", e)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view: View
        binding = LayoutPackageBinding.inflate(inflater, container, false)
        view = binding.getRoot()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.viewNoneBinding.nameText.text = getString(R.string.none)
        binding.viewNoneBinding.itemImage.setImageResource(R.drawable.none)
        // The adapter must exist before the first request, because onAssetsLoaded writes to it.
        setupRecyclerView(false)
        setupNoneButton()
        // subProp has a non-null type, so this block always runs and requests page 1 with the
        // loader visible.
        subProp?.run {
            binding.loaderLottie.visibility = View.VISIBLE
            AppUtils2.setLoadingAnimation(true, binding.loaderLottie)
            CameraApiManager.obtain(requireActivity())
                .getSubPropAssets(1, subProp._id,this@SubPropAssetsFragment)
        }
    }
}
