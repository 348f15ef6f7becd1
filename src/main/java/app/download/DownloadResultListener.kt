package app.download

/**
 * Reports a file download: its progress, then the local path once the file is on disk.
 */
interface DownloadResultListener {
    fun onProgress(packageId: String, progress: Double)
    fun onSuccess(effectPath: String, packageId: String)
}
