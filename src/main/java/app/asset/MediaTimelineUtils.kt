/*
 * Wraps a shared video SDK streaming context for timeline work and handles the files around it. It
 * installs asset packages with their license files and creates timelines with fixed audio
 * settings. It swaps a timeline's background audio, seeks and compiles timelines, and turns
 * microsecond durations into readable text. It also writes bitmaps and finished videos to app
 * storage or the shared gallery. A timeline must come from createTimeline, or elsewhere, before it
 * is passed to the audio, seek or compile helpers. Install calls go to the SDK's singleton
 * context, while compiling goes through WkCameraSdkUtils's shared context, which may be null.
 */
package app.asset

import android.app.Activity
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.webkit.URLUtil
import app.util.Logger
import app.util.StorageUtils
import com.meicam.sdk.NvsAssetPackageManager
import com.meicam.sdk.NvsAudioResolution
import com.meicam.sdk.NvsAudioTrack
import com.meicam.sdk.NvsRational
import com.meicam.sdk.NvsStreamingContext
import com.meicam.sdk.NvsTimeline
import com.meicam.sdk.NvsTrack
import com.meicam.sdk.NvsVideoResolution
import com.meicam.sdk.NvsVideoTrack
import `in`.weldalix.vi_tok.model.appmodel.AudioVideoModel
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Holds no state of its own; every method works only from its arguments, the SDK context and the
 * Android storage APIs.
 */
object MediaTimelineUtils {

    /**
     * Returns a fixed path in the assets:/ form, which points into the app's bundled assets rather
     * than the file system.
     */
    @JvmStatic
    fun getLicenseAssetPath(): String {
        return "assets:/license/LICENSE_FILE_PLACEHOLDER.lic"
    }

    // Asset package type codes passed to the asset package manager.
    private fun mapAssetType(fileType: String): Int {
        // Any unrecognised type falls back to the same code as videofx, so an unknown extension is
        // still installed as that type.
        return when (fileType) {
            "videofx" -> 0
            "animatedsticker" -> 3
            "capturescene" -> 5
            "arscene" -> 6
            "facemesh" -> 20
            else -> 0
        }
    }

    @JvmStatic
    fun getLicenseFilePath(filterPackageFilePath: String): String? {
        // Needs an existing file whose name has a dot, otherwise null; only the text before the
        // first dot is kept, so /d/pack.v2.videofx gives /d/pack.lic.
        val packageFile = File(filterPackageFilePath)
        return if (packageFile.exists() && packageFile.name.contains(".")) {
            val licFilePath =
                File(filterPackageFilePath).parent + "/" + packageFile.name.split(".")[0] + ".lic"
            File(licFilePath).absolutePath
        } else {
            null
        }
    }

    @JvmStatic
    fun installAssets(path: String?, packageId: String, licPath: String): Pair<Boolean, String> {
        // The text after the last dot of the guessed file name becomes the resource type, so
        // abc.animatedsticker gives animatedsticker and type code 3.
        val base = URLUtil.guessFileName(path, null, null)
        val resourceType = base.split(".").last()
        // The same builder, seeded with packageId, is handed to both the install and the upgrade
        // call.
        val compileAssetPackageStringBuilderId = StringBuilder(packageId)
        val ret = NvsStreamingContext.getInstance().assetPackageManager.installAssetPackage(
            path,
            licPath,
            mapAssetType(resourceType),
            true,
            compileAssetPackageStringBuilderId
        )

        /**
         * NO_ERROR: the asset package has been installed successfully.
         * ALREADY_INSTALLED: the asset package is already installed and gets upgraded.
         */
        return if (ret == NvsAssetPackageManager.ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR || ret == NvsAssetPackageManager.ASSET_PACKAGE_MANAGER_ERROR_ALREADY_INSTALLED) {
            /**asset needs to be upgraded*/
            if (ret == NvsAssetPackageManager.ASSET_PACKAGE_MANAGER_ERROR_ALREADY_INSTALLED) {
                // ALREADY_INSTALLED leads to an upgrade with the same path, license and type, and
                // the result is still reported as success.
                NvsStreamingContext.getInstance().assetPackageManager.upgradeAssetPackage(
                    path,
                    licPath,
                    mapAssetType(resourceType),
                    true,
                    compileAssetPackageStringBuilderId
                )
                Logger.info("WkCameraUtils", "installAssets success = $packageId")
                Pair(true, resourceType)
            } else {
                Logger.info("WkCameraUtils", "installAssets success = $packageId")
                Pair(true, resourceType)
            }
        } else {
            // Failure logs the SDK's return code next to the package id.
            Logger.error("WkCameraUtils", "installAssets Failed = $packageId|ErrorCode:$ret")
            Pair(false, resourceType)
        }

    }

    fun compileTimeline(
        timeline: NvsTimeline,
        path: String
    ) {
        // Compiles the whole timeline, from 0 to its duration, into path; when there is no shared
        // context nothing happens and nothing is reported.
        WkCameraSdkUtils.getSharedStreamingContext()?.compileTimeline(
            timeline,
            0,
            timeline.duration,
            path,
            3,
            2,
            0
        )
    }

    fun createTimeline(
        streamingContext: NvsStreamingContext?,
        nvsVideoResolution: NvsVideoResolution
    ): NvsTimeline? {
        // A null context returns null before the caller's resolution object is touched.
        if (streamingContext == null) return null
        // Changes the caller's resolution object in place, setting a square pixel aspect ratio.
        nvsVideoResolution.imagePAR =
            NvsRational(1, 1)
        // Build the audio timeline property.
        val audioRes = NvsAudioResolution()
        // Audio is fixed at 44100 Hz stereo.
        audioRes.sampleRate = 44100
        audioRes.channelCount = 2

        // The timeline frame rate is fixed at 25 frames per second.
        return streamingContext.createTimeline(
            nvsVideoResolution,
            NvsRational(25, 1),
            audioRes
        )
    }

    fun formatDuration(duration: Long):String {
        // Input is in microseconds and is cut to whole seconds; 3_725_000_000 gives 3725 s, shown
        // as 01:02:05, and 125_000_000 gives 02:05.
        val totalSeconds = (duration / 1000000.0).toInt()
        val hours = totalSeconds / 3600
        val mins = (totalSeconds % 3600) / 60
        val secs = totalSeconds % 60

        return if (hours > 0) {
            String.format("%02d:%02d:%02d", hours, mins, secs)
        } else {
            String.format("%02d:%02d", mins, secs)
        }
    }

    fun toTimeParts(micros: Long): Pair<Int, Int> {
        // Integer division drops the fraction first, so 125_500_000 gives 125 s and the pair (2,
        // 125), whose second part is total seconds.
        val totalSeconds = (micros / 1_000_000).toDouble().toInt()
        val hours = totalSeconds / 3600
        val mins = (totalSeconds % 3600) / 60

       return Pair(mins, totalSeconds)
    }

    /**
     * Reads the clip at index on the first video track and turns out minus in into whole seconds,
     * then milliseconds, so 2_750_000 µs gives 2000. A null clip or any exception returns time
     * instead, so callers must pass a non-null time for those paths.
     */
    fun getClipDurationMillis(index: Int, timeLine: NvsTimeline?, time: Long?): Long {
        try {
            val ClipTime: NvsVideoTrack = timeLine!!.getVideoTrackByIndex(0)
            val clip = ClipTime.getClipByIndex(index)

            if (clip == null) {
                Logger.info("WkCameraUtils", "timeline get video clip is null")
                return time!!
            }
            val durationMicros = (clip.outPoint - clip.inPoint)
            val seconds = durationMicros / 1_000_000L
            return TimeUnit.SECONDS.toMillis(seconds)
        } catch (exception: Exception) {
            return time!!
        }

    }

    /**
     * Builds a name from the current millisecond time under the app's external files directory,
     * and returns an empty string if that directory is unavailable.
     */
    fun getVideoOutputPath(activity: Activity): String {
        var videoPath = ""
        try {
            val dir = activity.getExternalFilesDir(null) ?: return ""
            videoPath = dir.absolutePath
            videoPath =
                videoPath + File.separator + System.currentTimeMillis() + ".mp4"
            val outputDir = File(videoPath)
            // Any existing file at that path is deleted so the path is free for new output.
            if (outputDir.exists()) {
                outputDir.delete()
            }
        } catch (ex: Exception) {
            Logger.exception("Error", ex)
        }
        return videoPath
    }

    /**
     * Mutes the first video track, removes every audio track and adds one track that plays
     * audioPath over the whole timeline. A null model does nothing, and a failure part way is only
     * logged, so the timeline can be left half changed.
     */
    fun replaceBackgroundAudio(audioVideoModel: AudioVideoModel?, timeline: NvsTimeline?) {
        if (audioVideoModel != null) {
            try {
                val musicPath: String = audioVideoModel.audioPath
                val videoTrack: NvsTrack? = timeline?.getVideoTrackByIndex(0)
                videoTrack!!.setVolumeGain(0.0f, 0.0f)
                var audioTrack: NvsAudioTrack? = null
                try {
                    val audioTracksCount = timeline!!.audioTrackCount()
                    // Remove from the end so the remaining indices stay valid.
                    for (i in audioTracksCount - 1 downTo 0) {
                        timeline.removeAudioTrack(i)
                    }
                } catch (e: Exception) {
                }
                // The new track is added even if removing the old tracks threw.
                audioTrack = timeline?.appendAudioTrack()
                // The clip runs from 0 to the timeline's duration, or to 0 when the timeline is
                // null.
                audioTrack!!.appendClip(musicPath, 0, timeline?.duration ?: 0L)
                audioTrack.setVolumeGain(1.0f, 1.0f)
            } catch (ignored: Exception) {
                Logger.exception("WkCameraUtils", ignored)
            }
        }
    }

    fun saveTemplateImage(image: Bitmap, context: Context):String {
        val dir: File = StorageUtils.getTemplateResourceDir(context)
        // The timestamp only goes down to the minute, so two saves in the same minute share a name
        // and the later one overwrites the earlier one.
        val timeStamp = SimpleDateFormat("ddMMyyyy_HHmm").format(Date())
        val name = "Template_$timeStamp.jpg"

        val templateThumb = File(dir.path + File.separator + name)

        try {
            val out = FileOutputStream(templateThumb)
            image.compress(Bitmap.CompressFormat.PNG, 90, out)
            out.close()
        } catch (e: FileNotFoundException) {
            Logger.debug("WkCameraUtils", "File not found: $e")
        } catch (e: IOException) {
            Logger.debug("WkCameraUtils", "Error accessing file: $e")
        }

       // The path is returned even when the write failed.
       return templateThumb.path
    }

    fun exportVideoToGallery(sourceVideoPath: String, activity: Activity) {
        Logger.info("sourceVideoPath",sourceVideoPath)
        // The row is inserted as pending, the file is copied in, and then the pending flag is
        // cleared; a failed copy deletes the row instead. RELATIVE_PATH and IS_PENDING need
        // Android 10 or later.
        val fileName = "Vidlo_${System.currentTimeMillis()}.mp4"
        val values = ContentValues()
        values.put(MediaStore.Video.Media.RELATIVE_PATH, "Movies/Vidlo")
        values.put(MediaStore.Video.Media.TITLE, fileName)
        values.put(MediaStore.Video.Media.DISPLAY_NAME, fileName)
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
        values.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000)
        values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis())
        // pending flag
        values.put(MediaStore.Video.Media.IS_PENDING, 1)

        val resolver: ContentResolver = activity.contentResolver
        val collection =
            MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        // insert can return null, in which case the !! below throws inside the try and the cleanup
        // delete is skipped.
        val uriSavedFile: Uri? = resolver.insert(collection, values)
        try {
            // write file contents
            val pfd: ParcelFileDescriptor? =
                activity.contentResolver.openFileDescriptor(uriSavedFile!!, "w")

            // Transferring from source file to MediaStore
            // All streams and the file descriptor are closed by use, also on errors
            pfd!!.use { p ->
                FileOutputStream(p.fileDescriptor).use { fos ->
                    FileInputStream(File(sourceVideoPath)).use { input ->
                        val buf = ByteArray(8 * 1024)
                        var len: Int
                        // Copies in 8 KB chunks until read returns -1 at end of file.
                        while (input.read(buf).also { len = it } > 0) {
                            fos.write(buf, 0, len)
                        }
                    }
                }
            }

        } catch (e: java.lang.Exception) {
            Logger.info("File Error", sourceVideoPath)
            Logger.exception("File Error", e)
            // Removes the half-written entry so the gallery never lists it.
            uriSavedFile?.let { resolver.delete(it, null, null) }
            return
        }

        // Update database to let the Gallery App show new video
        values.clear()
        // Pending is cleared only after the copy succeeded.
        values.put(MediaStore.Video.Media.IS_PENDING, 0)

        // Clearing the pending flag is what makes the video visible to other apps.
        activity.contentResolver.update(uriSavedFile!!, values, null, null)

        File(sourceVideoPath).exists()
    }
    fun saveBitmapToCache(context: Context, bitmap: Bitmap):String {
        // getDir puts the folder under the app's private data directory with an app_ prefix, so it
        // is not readable by other apps.
        val cw = ContextWrapper(context)
        // Private app directory named "jetcam"
        val directory: File = cw.getDir("jetcam", Context.MODE_PRIVATE)
        val file: File = File(
            directory,
            System.currentTimeMillis().toString() + ".png"
        )
        // An existing file is left untouched, but its path is still returned.
        if (!file.exists()) {
            var fos: FileOutputStream? = null
            try {
                fos = FileOutputStream(file)
                // Use the compress method on the BitMap object to write image to the OutputStream
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                fos.flush()
                fos.close()
            } catch (e: IOException) {
                // Write errors are only printed, and the path is returned anyway.
                e.printStackTrace()
            }
        }
        return file.path
    }

    fun seekTimeline(
        timestamp: Long,
        timeline: NvsTimeline?,
        streamingContext: NvsStreamingContext?
    ) {
        try {
            // A null context makes this do nothing, and any SDK exception is logged rather than
            // thrown.
            streamingContext?.seekTimeline(
                timeline, timestamp, 1,
                20
            )
        } catch (ignored: Exception) {
            Logger.error("WkCameraUtils", ignored.toString())
        }
    }
}
