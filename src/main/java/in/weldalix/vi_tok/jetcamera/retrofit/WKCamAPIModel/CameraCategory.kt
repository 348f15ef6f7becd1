/*
 * One category: string id, name, sequence number and integer status.
 */
package `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel

data class CameraCategory(
    val _id: String,
    val name: String,
    val sequenceNo: Int,
    val status: Int
)
