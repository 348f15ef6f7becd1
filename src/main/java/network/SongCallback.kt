package network

import `in`.weldalix.vi_tok.model.apimodel.response.MeridhunSongResponse

/**
 * Receives one page of the music service's songs; a failure without an HTTP answer reports code 0.
 */
interface SongCallback {
    fun onSuccess(response: MeridhunSongResponse, tag: Int)
    fun onFailure(errorMsg: String, tag: Int = 0)
}
