package listeners

import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.SubPropList

/**
 * Receives one page of the sub props of a prop; a failure without an HTTP answer reports code 0.
 */
interface SubPropsListListener {
    fun onSubPropsLoaded(subPropsListResponse: SubPropList, code: Int)
    fun onSubPropsError(errorMsg: String, code: Int = 0)
}
