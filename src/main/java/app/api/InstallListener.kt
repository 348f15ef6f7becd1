/*
 * Install callbacks: onProgress has an empty default, so implementers must supply only
 * onAssetInstalled.
 */
package app.api

import `in`.weldalix.vi_tok.jetcamera.models.PackageInstallation
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Asset

interface InstallListener {
    fun onProgress(packageId: String, progress: Double) {}
    fun onAssetInstalled(packageInstallation: PackageInstallation, asset: Asset)
}
