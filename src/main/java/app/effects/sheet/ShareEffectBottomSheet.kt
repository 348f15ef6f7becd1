/*
 * Shows one effect asset's name, thumbnail and favourite state in a bottom sheet, with share, add
 * and favourite actions. newInstance stores the asset in a field. onCreateView then inflates the
 * binding, sets up the view model, applies the favourites-screen flag and binds the asset, and
 * onViewCreated wires the click listeners. Share and add hand the asset to the AssetStateCallback
 * and dismiss. Favourite either asks for login or dismisses and sends an add or remove request,
 * whose reply goes to the StringPairCallback. The card view's tag, "1" or "0", holds the favourite
 * state that onFavouriteClick and toggleFavourite read.
 */
package app.effects.sheet

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import api.CameraApiManager
import app.analytics.CameraAnalytics
import app.callbacks.AssetStateCallback
import app.callbacks.StringPairCallback
import app.databinding.ShareBottomSheetBinding
import app.util.AppUtils
import app.util.Logger
import app.viewmodel.ContextViewModel2
import factory.BeautyViewModelFactory
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jet.wakau.R
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Asset
import `in`.weldalix.vi_tok.sharedPrefs.Prefs

/**
 * The constructor is private, so instances come from newInstance, which also sets the asset.
 */
class ShareEffectBottomSheet private constructor(
    private val assetId: String,
    private val listener: AssetStateCallback,
    private val updateEffectListener: EffectUpdateListener,
    private val responseListener: StringPairCallback,
    private val screenName: String
) : BottomSheetDialogFragment() {

    private lateinit var binding: ShareBottomSheetBinding
    private lateinit var viewModel: ContextViewModel2
    /**
     * Set in onCreateDialog and used again by the show listener and the hide callback.
     */
    lateinit var bottomSheetDialog: BottomSheetDialog
    /**
     * Set by newInstance before any view exists. When null, binding and sharing are skipped, but
     * add still passes null to onAssetEnd.
     */
    private var asset: Asset? = null
    private var prefs: Prefs? = null

    interface EffectUpdateListener {
        fun onFavouriteChanged(value: String)
        fun onLoginRequired()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        bottomSheetDialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The behaviour is configured only once the dialog is shown, when its design_bottom_sheet
        // container can be looked up.
        bottomSheetDialog.setOnShowListener { di ->
            onDialogShow(di)
        }
        return bottomSheetDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ShareBottomSheetBinding.inflate(inflater, container, false)
        // Created here, so sendAnalytics and onFavouriteClick must not run before onCreateView.
        prefs = Prefs(context)
        initViewModel()
        // Must run before bindAsset so that assets opened from the favourites screen render with
        // the filled icon.
        applyFavTag()

        asset?.let {
            bindAsset(it)
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        try {
            super.onViewCreated(view, savedInstanceState)
            setupClickListeners()
        } catch (e: Exception) {
            Logger.e("ShareBottomSheet", e)
        }
    }

    private fun initViewModel() {
        try {
            val factory = BeautyViewModelFactory(requireActivity())
            // Scoped to this fragment. If creation fails, the error is only logged and viewModel
            // stays uninitialised.
            viewModel = ViewModelProvider(this, factory)[ContextViewModel2::class.java]
            binding.setItem(viewModel)
        } catch (e: Exception) {
            Logger.e("ShareBottomSheet", e)
        }
    }

    private fun onDialogShow(di: DialogInterface) {
        BottomSheetDialog(requireContext(), R.style.CustomBottomSheetDialogTheme)
        // Configures the dialog kept from onCreateDialog.
        configureBottomSheet(bottomSheetDialog)
    }

    private fun configureBottomSheet(sheetDialog: BottomSheetDialog) {
        try {
            val bottomSheet =
                sheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            bottomSheet?.let {
                val behavior = BottomSheetBehavior.from(it)
                behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        // Swiping the sheet fully down hides it, and dismissing then removes the
                        // dialog along with this fragment.
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            bottomSheetDialog.dismiss()
                        }
                    }
                })
            }
        } catch (e: Exception) {
            Logger.e("ShareBottomSheet", e)
        }
    }

    private fun applyFavTag() {
        // For example, screenName "Fav effects" sets isFavourite to 1 and isFavEffect to "true".
        // Any other screen keeps the asset's own values.
        if (screenName == "Fav effects") {
            asset?.isFavourite = 1
            asset?.isFavEffect = "true"
        }
    }

    fun bindAsset(asset: Asset) {
        try {
            // The view may not have been created yet
            if (::binding.isInitialized) {
                binding.tvAssetsName.text = asset.name
                AppUtils.loadImageBasic(requireContext(), binding.ivAssetsImage, asset.thumbnailUrl)
                // Either flag counts as favourite. For example, isFavEffect "false" with
                // isFavourite 1 still shows the filled icon, and the result is written back into
                // isFavourite.
                if (asset.isFavEffect == "true" || asset.isFavourite == 1) {
                    asset.isFavourite = 1
                    binding.ivFavAsset.setImageDrawable(null)
                    binding.ivFavAsset.setBackgroundResource(R.drawable.ic_filled_fav_effect)
                    setFavouriteState(true)
                } else {
                    asset.isFavourite = 0
                    binding.ivFavAsset.setImageDrawable(null)
                    binding.ivFavAsset.setBackgroundResource(R.drawable.ic_fav_effect)
                    setFavouriteState(false)
                }
            }
        } catch (e: Exception) {
            Logger.e("ShareBottomSheet", e)
        }
    }

    private fun sendAnalytics() {
        try {
            // Logged only for a non-null asset. The id sent is the constructor's assetId, not the
            // one stored on the asset.
            asset?.let {
                CameraAnalytics.addAssetToFavorites(requireActivity(),prefs?.getDeviceId(), asset?.subPropDetails?.propId, asset?.subPropDetails?.name, assetId, asset?.name, screenName)
            }
        } catch (e: Exception) {
            Logger.e("ShareBottomSheet", e)
        }
    }

    /**
     * Keeps the card tag in step with the icon, because the favourite actions decide add or remove
     * from the tag alone.
     */
    private fun setFavouriteState(isFavourite: Boolean) {
        if (isFavourite) {
            asset?.isFavourite = 1
            binding.favAssetCardView.tag = "1"
            binding.ivFavAsset.setImageDrawable(null)
            binding.ivFavAsset.setBackgroundResource(R.drawable.ic_filled_fav_effect)
        } else {
            asset?.isFavourite = 0
            binding.favAssetCardView.tag = "0"
            binding.ivFavAsset.setImageDrawable(null)
            binding.ivFavAsset.setBackgroundResource(R.drawable.ic_fav_effect)
        }
    }

    private fun setupClickListeners() {
        try {
            // A null asset makes this test false, so the sheet starts in the favourite state with
            // tag "1".
            if (asset?.isFavourite == 0) {
                setFavouriteState(false)
            } else {
                setFavouriteState(true)
            }
            binding.shareLayout.setOnClickListener {
                onShareClick(it)
            }
            binding.copyLayout.setOnClickListener {
                onAddClick(it)
            }
            binding.favAssetCardView.setOnClickListener {
                onFavouriteClick(it)
            }
        } catch (e: Exception) {
            Logger.e("ShareBottomSheet", e)
        }
    }

    private fun onShareClick(view: View) {
        asset?.let {
            listener.onAssetStart(it)
            dismiss()
        }
    }

    private fun onAddClick(view: View) {
        // The asset is passed even when it is null.
        listener.onAssetEnd(asset)
        dismiss()
    }

    private fun onFavouriteClick(view: View) {
        // When isLanguageSelected is false, no request is sent and the listener is asked to handle
        // login.
        if (prefs?.isLanguageSelected()!!) {
            dismiss()
            // Tag "0" means the effect is not yet a favourite, so "add" is sent; any other tag
            // sends "remove". The reply goes to responseListener.
            if (binding.favAssetCardView.tag == "0") {
                CameraApiManager.obtain(requireContext()).addRemoveFavEffect("add","effects",assetId,"9:16",0,responseListener)
            } else {
                CameraApiManager.obtain(requireContext()).addRemoveFavEffect("remove","effects",assetId,"9:16",0,responseListener)
            }

            sendAnalytics()
        } else {
            updateEffectListener.onLoginRequired()
        }
    }

    fun toggleFavourite() {
        // Flips the local state from the tag without calling the API and reports "true" or "false"
        // to onFavouriteChanged. It needs the binding, so it must not be called before
        // onCreateView.
        val isFavEffect = if (binding.favAssetCardView.tag == "0") {
            setFavouriteState(true)
            "true"
        } else {
            setFavouriteState(false)
            "false"
        }
        updateEffectListener.onFavouriteChanged(isFavEffect)
    }

    companion object {
        fun newInstance(
            assetId: String,
            asset: Asset,
            listener: AssetStateCallback,
            updateEffectListener: EffectUpdateListener,
            responseListener: StringPairCallback,
            screenName: String
        ): ShareEffectBottomSheet {
            val fragment =
                ShareEffectBottomSheet(assetId, listener, updateEffectListener, responseListener, screenName)
            // The bundle stays empty, and the asset is kept only in the fragment field. A
            // non-empty assetId overwrites the asset's own id, while an empty one leaves it
            // unchanged.
            val args = Bundle().apply {
                fragment.asset = asset
                if (assetId.isNotEmpty()) fragment.asset?.assetId = assetId
            }
            fragment.arguments = args
            return fragment
        }
    }
}
