/*
 * Carries three nullable String fields, each defaulting to null when absent.
 */
package `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel

data class AddRemoveFavAssetResponse(var assetId: String? = null, var value: String? = null, var msg : String? = null)
