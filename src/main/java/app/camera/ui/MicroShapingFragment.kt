package app.camera.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.BeautyFaceAdapter
import app.callbacks.BeautyFaceCallback
import app.databinding.BeautyFragmentBinding
import app.util.Logger
import com.jet.wakau.R
import `in`.weldalix.vi_tok.jetcamera.models.BeautyFaceResponse

/**
 * A fragment that manages the Micro shaping screen interface in the beauty controls.
 * Displays a recycler view of micro shaping options like small head and slim nose effects.
 * 
 * @property listener Callback interface for handling face effect selections
 */
class MicroShapingFragment private constructor(private val listener: BeautyFaceCallback) : Fragment() {

    /** View binding for the fragment's layout */
    private lateinit var binding: BeautyFragmentBinding
    
    /** Adapter for managing the RecyclerView items */
    private var adapter: BeautyFaceAdapter? = null

    /** Cache for storing fragment data in memory */
    var cache: MutableMap<Any, Any> = mutableMapOf()
    
    /** Flag indicating if the adapter needs to be refreshed */
    private var refreshRequested = false

    companion object {
        /**
         * Creates a new instance of the fragment with refresh configuration.
         * 
         * @param listener Callback for handling face effect selections
         * @param isAdapterRefreshRequired Whether to refresh the adapter on creation
         * @return Configured instance of MicroShapingFragment
         */
        fun newInstance(listener: BeautyFaceCallback, isAdapterRefreshRequired: Boolean): MicroShapingFragment {
            // The listener lives only in the constructor field. The refresh flag is stored under
            // "adapterRefresh" in the arguments.
            val fragment = MicroShapingFragment(listener)
            val args = Bundle()
            args.putBoolean("adapterRefresh", isAdapterRefreshRequired)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Populates the adapter with predefined micro shaping options.
     * Includes small head, slim nose, and high nose effects.
     */
    private fun addBeautyItems() {
        try {
            val beautyItems = ArrayList<BeautyFaceResponse>()
            // Each item's AddParams carries the same identifier as the item's own id and as the
            // file name in its asset path. Keep all three in step when editing an item.
            var params = BeautyFaceResponse.AddParams(
                "Warp Head Size Custom Package Id",
                "316E3641-98BA-4E07-958E-9ED7D7F75E97"
            )

            // Add small head effect
            beautyItems.add(
                BeautyFaceResponse(
                    1,
                    R.drawable.ic_small_head_white,
                    R.mipmap.b_head_nor,
                    "shape",
                    "small head",
                    "Head Size Warp Degree",
                    "316E3641-98BA-4E07-958E-9ED7D7F75E97",
                    "assets:/beauty/316E3641-98BA-4E07-958E-9ED7D7F75E97.1.warp",
                    params,
                    0.0,
                    false
                )
            )

            // Add slim nose effect
            params = BeautyFaceResponse.AddParams(
                "Face Mesh Nose Width Custom Package Id",
                "8D676A5F-73BD-472B-9312-B6E1EF313A4C"
            )

            beautyItems.add(
                BeautyFaceResponse(
                    1,
                    R.drawable.ic_slim_nose_white,
                    R.mipmap.icon_thin_nose,
                    "shape",
                    "slim nose",
                    "Face Mesh Nose Width Degree",
                    "8D676A5F-73BD-472B-9312-B6E1EF313A4C",
                    "assets:/beauty/8D676A5F-73BD-472B-9312-B6E1EF313A4C.3.facemesh",
                    params,
                    0.0,
                    false
                )
            )

            // Add high nose effect
            params = BeautyFaceResponse.AddParams(
                "Face Mesh Nose Length Custom Package Id",
                "3632E2FF-8760-4D90-A2B6-FFF09C117F5D"
            )

            // The trailing boolean is omitted here, so the constructor's default value applies to
            // this item.
            beautyItems.add(
                BeautyFaceResponse(
                    1,
                    R.drawable.ic_high_nose_white,
                    R.mipmap.icon_long_nose,
                    "shape",
                    "high nose",
                    "Face Mesh Nose Length Degree",
                    "3632E2FF-8760-4D90-A2B6-FFF09C117F5D",
                    "assets:/beauty/3632E2FF-8760-4D90-A2B6-FFF09C117F5D.3.facemesh",
                    params,
                    0.0
                )
            )

            // The callers are refreshItems, which checks adapter for null, and onViewCreated after
            // it creates the adapter. Any failure is caught and logged below, not thrown.
            adapter!!.updateFaces(beautyItems)
        } catch (e: Exception) {
            Logger.logException("MicroShapingFragment", e)
        }
    }

    /**
     * Clears the fragment's cache.
     */
    fun clearCache() {
        cache.clear()
    }

    /**
     * Refreshes the adapter with new micro shaping items.
     * Clears existing items and repopulates with predefined effects.
     */
    fun refreshItems() {
        // Before onViewCreated the adapter is null, and a refresh does nothing.
        if (adapter != null) {
            // Empties the adapter's own faces list before the three items are added again.
            adapter!!.faceList.clear()
            addBeautyItems()
        }
    }

    /**
     * Creates and returns the view hierarchy for the fragment.
     * 
     * @param inflater LayoutInflater to inflate the view
     * @param container Parent view that the fragment's UI should attach to
     * @param savedInstanceState Previously saved state, if any
     * @return The root view of the fragment's layout
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = BeautyFragmentBinding.inflate(inflater, container, false)
        return binding.getRoot()
    }

    /**
     * Called when the view is being destroyed.
     * Clears the cache.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Only the view is destroyed here, and the fragment instance can outlive it. The cache is
        // cleared together with the view.
        clearCache()
    }

    /**
     * Called immediately after onCreateView().
     * Sets up the RecyclerView and initializes micro shaping options.
     * 
     * @param view The fragment's root view
     * @param savedInstanceState Previously saved state, if any
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        try {
            // Horizontal list whose size does not change with its contents.
            binding.recyclerView.setHasFixedSize(true)
            binding.recyclerView.setLayoutManager(
                LinearLayoutManager(
                    requireActivity(),
                    LinearLayoutManager.HORIZONTAL, false
                )
            )
            adapter = BeautyFaceAdapter(requireActivity(), listener, "Micro")
            binding.recyclerView.setAdapter(adapter)
            // Populates the three items as soon as the adapter is attached.
            addBeautyItems()

            refreshRequested = requireArguments().getBoolean("adapterRefresh")
            if (refreshRequested && adapter != null) {
                addBeautyItems()
                adapter!!.notifyDataSetChanged()
            }
        } catch (e: Exception) {
            // Any failure during setup, including missing arguments from requireArguments, is
            // logged rather than crashing the screen.
            Logger.logException("MicroShapingFragment", e)
        }
    }
}
