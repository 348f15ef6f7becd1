/*
 * Holds one asset entry, where assetDetail and isFavourite must be supplied and every other field
 * may be null.
 */
package `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel

data class PropList(
    var _id: String? = null,
    var assetType: String? = null,
    var isWakauTemplate: Int? = null,
    var ratio: String? = null,
    var userCode: String? = null,
    var assetId: String? = null,
    var assetDetail: Asset,
    var isFavourite: Int
)
