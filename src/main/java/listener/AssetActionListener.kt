package listener

import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Asset

/**
 * Receives one camera asset fetched by its id; a failure without an HTTP answer reports code 0.
 */
interface AssetActionListener {
    fun onAssetSelected(asset: Asset, code: Int)
    fun onFailure(errorMsg: String, code: Int = 0)
}
