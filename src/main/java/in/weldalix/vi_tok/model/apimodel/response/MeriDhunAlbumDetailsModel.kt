/*
 * Describes one album order item and its songs; albumSongs is the only field that cannot be null.
 */
package `in`.weldalix.vi_tok.model.apimodel.response

data class MeriDhunAlbumDetailsModel(
    val orderID: Int?,
    val orderDetailsID: Int?,
    val songID: Int?,
    val itemTitle: String?,
    val replaceName: String?,
    val image: String?,
    val albumMovie: String?,
    val albumSongs: ArrayList<MeriDhunAudioModel>,
)
