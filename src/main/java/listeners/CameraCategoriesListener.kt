package listeners

import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.CamCategories

/**
 * Receives one page of camera categories; a failure without an HTTP answer reports code 0.
 */
interface CameraCategoriesListener {
    fun onSuccess(categories: CamCategories, code: Int)
    fun onError(errorMsg: String, code: Int = 0)
}
