package network

import `in`.weldalix.vi_tok.model.apimodel.response.MeridhunAlbumResponse

/**
 * Receives one page of the music service's albums; a failure without an HTTP answer reports code 0.
 */
interface AlbumCallback {
    fun onSuccess(response: MeridhunAlbumResponse, tag: Int)
    fun onFailure(errorMsg: String, tag: Int = 0)
}
