package listeners

import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.PropsList

/**
 * Receives one page of camera props; a failure without an HTTP answer reports code 0.
 */
interface PropsListListener {
    fun onSuccess(propsList: PropsList, code: Int)
    fun onError(errorMsg: String, code: Int = 0)
}
