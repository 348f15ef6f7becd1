package listener

import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.GetAllFavAssetsResponse

/**
 * Receives one page of the user's favourite camera assets.
 */
interface FavAssetsListener {
    fun onFavAssetsLoaded(favAssetsResponse: GetAllFavAssetsResponse, code: Int)
    fun onFavAssetsError(errorMsg: String, code: Int)
}
