/*
 * Installs a downloadable asset package into the camera assets directory and reports the result
 * through an InstallListener. install builds local paths for the asset and its license from their
 * URLs and installs at once if the asset file is already there. Otherwise downloadFile fetches it
 * first. downloadFile reuses a file that is already at the target path, or starts a download whose
 * progress and finished path come back through a DownloadResultListener. The success callback may
 * fetch the license with the same listener, so installation then finishes on a second callback.
 */
package app.asset

import android.content.Context
import android.webkit.URLUtil
import app.api.InstallListener
import app.download.DownloadManager
import app.download.DownloadResultListener
import app.events.MediaEventListener
import app.util.AppUtils
import app.util.Logger
import app.util.StorageUtils
import `in`.weldalix.vi_tok.jetcamera.models.PackageInstallation
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Asset
import java.io.File
import java.io.IOException

object AssetInstaller {

    /**
     * For example, an asset URL ending in "face_mask.zip" gives the file name "face_mask.zip" and
     * the package id "face_mask". The id is the text before the first dot, so "a.b.zip" gives "a".
     */
    fun install(asset: Asset, context: Context, listener: InstallListener) {

        val fileName = URLUtil.guessFileName(asset.assetFileUrl, null, null)

        // package id
        val id = fileName.split(".")[0]

        // path to Asset
        val assetPath = StorageUtils.getCameraAssetsDir(context).absolutePath + "/" + fileName

        // path to Asset license
        val licensefileName = URLUtil.guessFileName(asset.licenseUrl, null, null)
        // The license path is built even when the license file does not exist yet. The license and
        // the asset share one directory, so files with the same name resolve to the same path.
        val assetLicensePth = StorageUtils.getCameraAssetsDir(context).absolutePath + "/" + licensefileName

        // if file exist install it
        if (File(assetPath).exists()) {
            // The license path is passed whether or not that file exists, and only the first
            // element of the result is kept.
            val rules = MediaTimelineUtils.installAssets(assetPath, id, assetLicensePth)
            listener.onAssetInstalled(
                PackageInstallation(
                    assetPath,
                    assetLicensePth,
                    id,
                    rules.first,
                    asset.assetFileUrl!!),
                asset)
            return
        }

        // if asset file is not there then download first
        downloadFile(asset.assetFileUrl!!, context, object : DownloadResultListener {
            override fun onProgress(packageId: String, progress: Double) {
                listener.onProgress(packageId, progress)
            }

            // effectPath is not read here, because installation always uses the assetPath built in
            // install.
            override fun onSuccess(effectPath: String, packageId: String) {
                try {
                    // Without a license URL, install with an empty license path.
                    if(asset.licenseUrl!!.isEmpty()) {
                        val rules = MediaTimelineUtils.installAssets(assetPath, packageId, assetLicensePth)
                        val packageInstallation = PackageInstallation(
                            assetPath,
                            "",
                            packageId,
                            rules.first,
                            asset.assetFileUrl)
                        listener.onAssetInstalled(packageInstallation, asset)
                        return
                    }
                    // Passing this as the listener means the license download ends in this same
                    // method. By then the license file exists, so the else branch installs.
                    if(!File(assetLicensePth).exists()) {
                        // download license, then come back here through this listener
                        downloadFile(asset.licenseUrl, context, this)
                        return
                    } else {
                        val rules = MediaTimelineUtils.installAssets(assetPath, packageId, assetLicensePth)
                        val packageInstallation = PackageInstallation(
                            assetPath, // asset, license, package id, rules.first, url
                            assetLicensePth,
                            packageId,
                            rules.first,
                            asset.assetFileUrl)
                        listener.onAssetInstalled(packageInstallation, asset)
                        return
                    }
                } catch (ex: Exception) {
                    // Any exception thrown in the try block leads here, including a null license
                    // URL hitting !!. installAssets is then called again and the result is
                    // reported with an empty license path.
                    val rules = MediaTimelineUtils.installAssets(assetPath, packageId, assetLicensePth)
                    val packageInstallation = PackageInstallation(
                        assetPath,
                        "",
                        packageId,
                        rules.first,
                        asset.assetFileUrl
                        )
                    listener.onAssetInstalled(packageInstallation, asset)
                }
            }
        })
    }

    /**
     * When the file already exists, onSuccess is called before this method returns. Otherwise the
     * result arrives later from the download callbacks.
     */
    private fun downloadFile(url: String, contextx: Context, downloadResultListener: DownloadResultListener) {
        val filename = URLUtil.guessFileName(url, null, null)
        val id = filename.split(".")[0]

        // onEvent fills this and onPause2 reads it. It stays null until an event carries a
        // non-null path.
        var filePath: String? =null
        val assetPath =
            StorageUtils.getCameraAssetsDir(contextx).absolutePath + "/" + filename

        if (File(assetPath).exists()) {
            Logger.debug("DownloadFile", "onDownloadSuccess packid-> $id $assetPath")
            downloadResultListener.onSuccess(assetPath, id)
            return
        }
        val downManarger = DownloadManager( contextx)
        downManarger.initCacheDir(contextx, 1, object: MediaEventListener {
            override fun onResume2(taskId: Long) {
            }

            override fun onSkip(taskId: Long) {
            }

            override fun onError2(taskId: Long) {
            }

            override fun onProgress(
                taskId: Long,
                percent: Double,
                speed: Long
            ) {
                // The percent is passed on unchanged as the progress for this package id.
                downloadResultListener.onProgress(id, percent)
            }

            // Success is reported from the pause callback, and only if an earlier event recorded a
            // path. With no recorded path, nothing is reported.
            override fun onPause2(taskId: Long) {
                filePath?.let {
                    Logger.debug("DownloadFile", "onDownloadSuccess packid-> $id $it")
                    downloadResultListener.onSuccess(it, id)
                }
            }

            override fun onStart2(taskId: Long) {

            }

            override fun onEvent(
                taskId: Long,
                path: String?
            ) {
                if (path != null) {
                    filePath = path
                }
            }

            override fun onComplete2(taskId: Long) {}
            override fun onStop2(taskId: Long) {}
        }
                                )
        // Without a network no download starts, and the listener gets no call.
        if (AppUtils.isNetworkAvailable(contextx)) {
            try {
                Logger.debug("DownloadFile", "file download started")
                downManarger.startTask(
                    downManarger.addDownloadToDefaultDir(
                        filename,
                        url, 1, true, true
                    )
                )
            } catch (e: IOException) {
                // A failed start is only logged, and the listener is not told.
                Logger.debug("DownloadFile", "Resource Download error: $e")
            }

        }
    }

}
