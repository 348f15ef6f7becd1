/*
 * Holds four non-null fields; isWakauTemplate is an Int, the others Strings.
 */
package `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel

data class AddRemoveFavEffectRequest(val assetType: String, val assetId: String,val ratio : String, val isWakauTemplate: Int)
