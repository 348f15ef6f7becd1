package listeners

import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.AssetsList

/**
 * Receives one page of camera assets (of a category or of a sub prop); a failure without an HTTP
 * answer reports code 0.
 */
interface AssetCallback {
    fun onAssetsLoaded(assetsList: AssetsList, code: Int)
    fun onLoadError(errorMsg: String, code: Int = 0)
}
