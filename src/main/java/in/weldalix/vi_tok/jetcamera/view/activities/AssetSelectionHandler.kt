package `in`.weldalix.vi_tok.jetcamera.view.activities

import androidx.recyclerview.widget.RecyclerView
import listener.AssetActionListener
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Asset
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.PropList
import kotlin.jvm.internal.Ref

/**
 * Handles what happens when a user taps an asset within the effects list.
 *
 * The selected asset's master sub-prop id is written to [masterPropId] and then
 * selected in the effects list together with the asset id of [propList].
 */
internal class AssetSelectionHandler(
    private val masterPropId: Ref.ObjectRef<String>,
    private val activity: CameraActivity,
    private val propList: PropList
) : AssetActionListener {

    /**
     * Writes into the shared ObjectRef so the holder of the same ref sees the id. Requires
     * subPropDetails and masterSupPropId to be non-null; otherwise !! throws NullPointerException.
     */
    override fun onAssetSelected(asset: Asset, subAssetIndex: Int) {
        masterPropId.element = asset.subPropDetails?.masterSupPropId!!

        activity.effectsCategoryAdapter.selectSubPropById(
            masterPropId.element,
            activity.activityCameraBinding.rvEffects,
            propList.assetId
        )
    }

    /**
     * Failures are ignored.
     */
    override fun onFailure(errorMsg: String, code: Int) {
    }
}
