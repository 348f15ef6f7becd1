/*
 * Nullable fields for one asset's name, file, thumbnail and info.
 */
package `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel

data class AssetDetail (

    var name: String? = null,
    var assetFileUrl : String? = null,
    var thumbnailUrl : String? = null,
    var info : String? = null

    )
