/*
 * Shows the user's favourite "effects" assets in a four-column grid and loads them one page at a
 * time through CameraApiManager. onViewCreated asks for page 1, and each response comes back
 * through onFavAssetsLoaded. That method stores lastPage, gives page 1 to the adapter and may ask
 * for page 2 straight away. After that, scrolling the NestedScrollView to its bottom asks for the
 * next page while currentPage < lastPage. isLoading blocks a second request while one is still
 * pending, and onFavAssetsError undoes the page step.
 */
package app.favorites.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import app.adapter.FavAssetsAdapter
import app.callbacks.PropListCallback
import app.databinding.FavEffectsFragmentBinding
import api.CameraApiManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.GetAllFavAssetsResponse
import listener.FavAssetsListener
import java.util.LinkedHashMap

/**
 * Registered as the API result listener and as the adapter's listener; the callback and bottom
 * sheet are handed on to the adapter.
 */
class FavAssetsFragment(private val favClickActionListener: PropListCallback, private val dialog: BottomSheetDialog) : Fragment(), FavAssetsListener, FavAssetsAdapter.FavAssetsListener {
    lateinit var binding: FavEffectsFragmentBinding
    lateinit var favAssetsAdapter: FavAssetsAdapter


    private var currentPage = 1
    /**
     * Starts at 1 so that no scroll load can happen before the first response sets the real value.
     */
    private var lastPage = 1
    private var isLoading = false



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FavEffectsFragmentBinding.inflate(inflater, container, false)
        // Both setup calls read binding, so they must run after inflate.
        setupScrollListener()
        setupRecycler()
        return binding.root
    }

    private fun setupRecycler() {

        binding.recyclerView.layoutManager =  GridLayoutManager(requireActivity(),4)
        favAssetsAdapter = FavAssetsAdapter(requireActivity(), "", this, favClickActionListener)
        favAssetsAdapter.setDialog(dialog)
        // With no item animator, the changes made by setAssets and addPage appear without
        // animation.
        binding.recyclerView.itemAnimator = null

        binding.recyclerView.adapter = favAssetsAdapter

    }

    private fun setupScrollListener() {
        binding.scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { view, scrollX, scrollY, oldScrollX, oldScrollY ->

            // the bottom has been reached when the scroll offset equals the content height minus the visible height
            if (scrollY == view.getChildAt(0)?.measuredHeight!! - view.measuredHeight) {

                if (currentPage < lastPage && !isLoading) {
                    // The page is stepped before the request; onFavAssetsError steps it back so
                    // the next scroll retries the same page.
                    currentPage++
                    loadPage(currentPage)
                }

            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadPage(currentPage)
    }

    private fun loadPage(page: Int) {
        // Set before the call and cleared by both result callbacks.
        isLoading = true
        CameraApiManager.obtain(requireActivity()).getAllFavAssets("effects", page, this)
    }

    fun clearViewCache () {
        viewCache.clear()
    }

    val viewCache: MutableMap<Any, Any?> = LinkedHashMap<Any, Any?>()

    override fun onFavAssetsLoaded(favAssetsResponse: GetAllFavAssetsResponse, page: Int) {
        isLoading = false
        // The response must carry lastPage, because of the !!.
        lastPage = favAssetsResponse.lastPage!!

        if (currentPage == 1) {
            favAssetsAdapter.setAssets(favAssetsResponse.assetList)

        }

        val nextPage = favAssetsResponse.nextPage
        // This chains only from page 1. For example, page 1 returns nextPage 2, currentPage
        // becomes 2, loadPage sets isLoading, and the addPage below is skipped. When the page 2
        // response arrives, nextPage is 3 or null, so no further request is made.
        if (nextPage != null && nextPage == 2 && currentPage < 2) {
            currentPage = nextPage
            loadPage(nextPage)
        }
        // When page 1 has no page 2, isLoading stays false, so addPage also gets page 1's list
        // after setAssets.
        if(!isLoading){
            favAssetsAdapter.addPage(favAssetsResponse.assetList, currentPage)
        }


    }

    override fun onFavAssetsError(errorMsg: String, pageId: Int) {
        isLoading = false
        if (currentPage > 1) currentPage--
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
