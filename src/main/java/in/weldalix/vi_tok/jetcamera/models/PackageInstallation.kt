/*
 * Immutable record of downloaded asset and license paths, package id, success flag and asset URL.
 */
package `in`.weldalix.vi_tok.jetcamera.models

data class PackageInstallation(val downloadedAssetPath : String,val downloadedLicPath : String,val packageId : String,val isSuccess : Boolean,val assetUrl : String)
