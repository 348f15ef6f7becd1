/*
 * Shows a horizontal list of animation assets for one sub-prop and lets the user pick one. When
 * the view is created, the fragment reads the "type" argument, asks CameraApiManager for the
 * sub-prop's assets with itself as the callback, and builds the list with the still-empty assets.
 * When the assets arrive, it adds a "None" entry to the front and builds a fresh adapter over the
 * same list. applyAnimation passes a selection on to the current adapter.
 */
package app.camera.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import api.CameraApiManager
import app.adapter.AnimationSelectAdapter
import listeners.AssetCallback
import app.callbacks.AssetPropCallback
import app.databinding.AnimationSelectFragmentBinding
import app.util.Logger
import `in`.weldalix.vi_tok.jetcamera.models.AnimationInfo
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Asset
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.AssetsList
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.SubProp

/**
 * The constructor is private, so instances come from newInstance, which also puts the "type"
 * argument in place. listener and subProp are handed to every adapter that setupRecycler builds.
 */
class AnimationSelectFragment private constructor(private val listener: AssetPropCallback, private val subProp: SubProp?) : Fragment(), AssetCallback {

    private lateinit var binding: AnimationSelectFragmentBinding
    private lateinit var animationAdapter: AnimationSelectAdapter
    // default type, used when no "type" argument is given
    private var animationType: Int = 24

    /**
     * Backing list for the adapter. It starts empty, so the first adapter shows nothing until
     * onAssetsLoaded fills it.
     */
    private val assets = ArrayList<Asset>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = AnimationSelectFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This must run before setupRecycler, because the adapter is built with animationType.
        readArguments()
        if (subProp != null) {
            // Passing this as the AssetCallback routes the result to onAssetsLoaded or
            // onLoadError. If subProp is null, no request is made and the list stays empty.
            CameraApiManager.obtain(requireActivity()).getSubPropAssets(1, subProp._id, this)
        }

        setupRecycler(assets)
    }

    private fun readArguments() {
        arguments?.let {
            if (it.containsKey("type")) {
                animationType = it.getInt("type")
            }
        }
    }

    /**
     * Each call makes a new adapter instead of updating the old one, so animationAdapter always
     * points to the latest. Exceptions are logged rather than thrown.
     */
    private fun setupRecycler(list: List<Asset>) {
        try {
            binding.animationRecyclerView.setHasFixedSize(true)
            binding.animationRecyclerView.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
            animationAdapter = AnimationSelectAdapter(requireActivity(), list, listener, animationType, subProp)
            binding.animationRecyclerView.adapter = animationAdapter
        } catch (e: Exception) {
            Logger.logException("AnimationSelectFragment", e)
        }
    }

    /**
     * This is outside any try block. Calling it before setupRecycler has set the lateinit adapter
     * throws.
     */
    fun applyAnimation(info: AnimationInfo?) {
        animationAdapter.selectAnimation(info)
    }

    /**
     * Load failures are ignored, and the list keeps whatever it already shows.
     */
    override fun onLoadError(errorMsg: String, subPropId: Int) {
    }

    override fun onAssetsLoaded(assetsList: AssetsList, subPropId: Int) {
        try {
            // leading "None" entry that selects no animation
            assets.add(Asset("", "", "", "None", "", true, "", "", null, null, "", -1, "", null, null))
            // For example, five returned assets give a list of six, with "None" at position 0.
            assets.addAll(assetsList.dataList)

            setupRecycler(assets)
        } catch (e: Exception) {
            Logger.logException("AnimationSelectFragment", e)
        }
    }

    companion object {
        fun newInstance(listener: AssetPropCallback, type: Int, subProp: SubProp): AnimationSelectFragment {
            val fragment = AnimationSelectFragment(listener, subProp)
            val args = Bundle()
            args.putInt("type", type)
            fragment.arguments = args
            return fragment
        }
    }
}
