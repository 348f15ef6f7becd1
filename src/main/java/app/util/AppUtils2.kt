/*
 * Holds app-wide helpers: a Lottie loading toggle, a birth date sent to MoEngage, audio extraction
 * through the Transcoder library, image downsampling with EXIF rotation into the cache directory,
 * video thumbnails, text highlighting, and filters over ContentListBean lists. extractAudio only
 * starts the work. TranscodeListener later gets the library's events, rewrites the model's
 * audioPath and hands the model to the AudioPlaybackCallback. compressImage uses getFileExtension,
 * rotateBitmap and getCacheImagePath along its path. The remove...CollectionContent functions
 * share one rule and differ only in which ContentCache id list they read and which add method they
 * call, so that cache is state they hold in common across calls.
 */
package app.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Typeface
import android.media.ExifInterface
import android.net.Uri
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.view.View
import app.callback.AudioPlaybackCallback
import app.camera.CardPathHelper
import app.collection.sheet.StyledClickableSpan
import com.airbnb.lottie.LottieAnimationView
import com.jet.wakau.R
import com.moengage.core.analytics.MoEAnalyticsHelper
import com.otaliastudios.transcoder.Transcoder
import com.otaliastudios.transcoder.TranscoderListener
import com.otaliastudios.transcoder.common.TrackStatus
import com.otaliastudios.transcoder.resize.PassThroughResizer
import com.otaliastudios.transcoder.sink.DefaultDataSink
import com.otaliastudios.transcoder.strategy.DefaultAudioStrategy
import com.otaliastudios.transcoder.strategy.DefaultVideoStrategy
import com.otaliastudios.transcoder.validator.DefaultValidator
import `in`.weldalix.vi_tok.application.ContentCache
import `in`.weldalix.vi_tok.model.apimodel.ContentListBean
import `in`.weldalix.vi_tok.model.appmodel.AudioVideoModel
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

object AppUtils2 {


    /**
     * this will set the Loading animation
     *
     * @param isRefreshing
     * @param lottiView
     */

    @JvmStatic
    fun setLoadingAnimation(isRefreshing: Boolean, lottiView: LottieAnimationView) {
        try {
            // The asset is loaded on every call, also when stopping, so a stop call still loads it
            // before cancelling; any error is logged under "AppUtilsOperation" and otherwise
            // ignored.
            lottiView.setAnimation("smile_loading.json")
            if (isRefreshing) {
                lottiView.playAnimation()
                // Looping stays on until a later call with isRefreshing false cancels the
                // animation.
                lottiView.loop(true)
            } else {
                lottiView.cancelAnimation()
            }
        } catch (ex: Exception) {
            Logger.logException("AppUtilsOperation", ex)
        }

    }

    /**
     * Parses a day, month and four-digit year split by hyphens, in the default locale and time
     * zone; SimpleDateFormat is lenient by default, so a day 31 in a 30-day month rolls into the
     * next month rather than failing. Any parse or MoEngage error is swallowed and no date is
     * sent.
     */
    @JvmStatic
    fun setUserBirthDate(context: Context, dateOfBirthStr: String) {
        try {
            var fmt = "dd-MM-yyyy"
            var sdf: SimpleDateFormat = SimpleDateFormat(fmt)
            var date: Date = sdf.parse(dateOfBirthStr) as Date
            var moeAnalyticsHelper: MoEAnalyticsHelper = MoEAnalyticsHelper
            moeAnalyticsHelper.setBirthDate(context, date)
        } catch (e: Exception) {
        }
    }

    /**
     * Starts an asynchronous transcode of filePath.audioPath into a new file in the saved-audio
     * directory; the method returns before the audio exists, and the result arrives only through
     * TranscodeListener. Errors thrown during setup are logged and the callback gets no call.
     */
    fun extractAudio(
        ctx: Context, filePath: AudioVideoModel,
        audioProcessListner: AudioPlaybackCallback
    ) {
        try {
            val saveDir = StorageUtils.getSavedAudioDir(ctx)
            // mkdir creates only the last directory level, so this depends on the parent of the
            // saved-audio directory already existing.
            if (!saveDir.exists()) {
                saveDir.mkdir()
            }

            // The file name is the current time in milliseconds plus .mp3, so two calls in the
            // same millisecond would target the same file.
            val audioPath =
                saveDir.getPath() + File.separator + System.currentTimeMillis() + ".mp3"

            if (audioPath != null) {
                val extractedAudio = File(audioPath)
                // Removes any file already at that path so the sink writes into an empty target.
                if (extractedAudio.exists()) {
                    extractedAudio.delete()
                }
            }
            // A channel count of -1 keeps the channel count of the input; the sample rate is taken
            // from AppConstants.bitRate.
            val audioChannelStrategy = DefaultAudioStrategy
                .builder()
                .channels(-1)
                .sampleRate(AppConstants.bitRate)
                .build()

            // PassThroughResizer leaves the frame size unchanged if a video track is processed.
            val videoResizerrr = DefaultVideoStrategy.Builder()
                .addResizer(PassThroughResizer())
                .build()

            // The data source is the absolute path of filePath.audioPath parsed as a Uri, so that
            // field must name a local file.
            val transcodeBuilder = Transcoder.into(DefaultDataSink(audioPath))
            transcodeBuilder.addDataSource(ctx, Uri.parse(File(filePath.audioPath).absolutePath))
            // transcode() returns at once; progress, completion, cancel and failure arrive on
            // TranscodeListener, and VideoStatusPolicy decides from the track statuses whether the
            // run goes ahead.
            transcodeBuilder
                .setListener(
                    AppUtils2.TranscodeListener(
                        audioProcessListner,
                        filePath,
                        audioPath
                    )
                )
                .setAudioTrackStrategy(audioChannelStrategy).setVideoTrackStrategy(videoResizerrr).setValidator(VideoStatusPolicy()).transcode()
        } catch (ex: Exception) {
            Logger.log("AppUtilsOperation", ex.toString())
        }

    }

    /**
     * Carries the callback, the model to update and the output path for one extractAudio run;
     * audioExtractedPath is read only when the transcode completes.
     */
    internal class TranscodeListener(
        private val audioProcessListner: AudioPlaybackCallback, private val filePath: AudioVideoModel?,
        var audioExtractedPath: String
    ) : TranscoderListener {

        override fun onTranscodeProgress(progress: Double) {
            Logger.log("AppUtilsOperation", "onTranscodeProgress$progress")
            // Each progress value is logged and passed unchanged to the callback.
            audioProcessListner.onProgress(progress)
        }

        override fun onTranscodeCompleted(successCode: Int) {
            Logger.log("AppUtilsOperation", "onTranscodeCompleted$successCode")
            // The model is changed in place, so after completion the caller's object points to the
            // extracted file instead of the source; onAudioReady is called whatever successCode
            // is, and a null model is passed on as null.
            if (filePath != null) {
                filePath.audioPath = audioExtractedPath
            }
            audioProcessListner.onAudioReady(filePath)
        }

        /**
         * Cancel and failure are only logged; the callback gets no call for either.
         */
        override fun onTranscodeCanceled() {
            Logger.log("AppUtilsOperation", "onTranscodeCanceled")
        }

        override fun onTranscodeFailed(exception: Throwable) {
            Logger.log("AppUtilsOperation", "onTranscodeFailed$exception")

        }
    }

    /**
     * Every decision comes from DefaultValidator with the same statuses, so this class behaves as
     * DefaultValidator does.
     */
    private class VideoStatusPolicy : DefaultValidator() {
        override fun validate(
            videoStatus: TrackStatus,
            audioStatus: TrackStatus
        ): Boolean {
            if (videoStatus.isTranscoding()) {
            }
            return super.validate(videoStatus, audioStatus)
        }
    }

    /**
     * this will help in compressing the Image
     *
     * @param file
     * @param context
     * @return
     */
    fun compressImage(file: File, context: Context): File? {
        // Stays null when any step throws, so a null return is the only failure signal and the
        // exception itself is dropped.
        var destinationFile: File? = null
        try {
            var options: BitmapFactory.Options? = BitmapFactory.Options()
            // This first pass decodes bounds only: no bitmap is allocated, and outWidth and
            // outHeight receive the source size used by the loop below.
            options!!.inJustDecodeBounds = true
            if (getFileExtension(file.name) == "png" || getFileExtension(file.name) == "PNG") {
            } else {
            }
            val IN_SAMPLE_SIZE = 6
            options.inSampleSize = IN_SAMPLE_SIZE

            var fis = FileInputStream(file)
            var b = BitmapFactory.decodeStream(fis, null, options)
            fis.close()

            // Doubles the sample size while halving once more would keep both sides at least 100
            // px. Example: for 4000x3000 the checks pass at 2000x1500, 1000x750, 500x375 and
            // 250x187, then fail at 125x93, leaving scale 16 and a decoded bitmap of about
            // 250x187.
            var scale = 1
            while (options!!.outWidth / scale / 2 >= 100 && options.outHeight / scale / 2 >= 100) {
                scale *= 2
            }


            // A fresh Options object keeps the bounds-only flag of the first pass out of the real
            // decode.
            options = BitmapFactory.Options()
            options!!.inSampleSize = scale

            fis = FileInputStream(file)
            b = BitmapFactory.decodeStream(fis, null, options)
            // Orientation falls back to 0 when the tag is missing; only the three rotation values
            // are applied, so mirrored orientations are written as stored.
            val exif = ExifInterface(file.absolutePath)
            val orientation = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION, 0
            )

            when (orientation) {

                ExifInterface.ORIENTATION_ROTATE_90 -> b = rotateBitmap(b, 90f)
                ExifInterface.ORIENTATION_ROTATE_180 -> b = rotateBitmap(b, 180f)
                ExifInterface.ORIENTATION_ROTATE_270 -> b = rotateBitmap(b, 270f)

            }
            fis!!.close()
            // getCacheImagePath names files to the second, so an existing file with the same name
            // is deleted and replaced.
            val outputFile = File(getCacheImagePath(context))
            if (outputFile.exists()) {
                outputFile.delete()
            }

            val out = FileOutputStream(outputFile)

            // Both branches write JPEG at quality 50, matching the .jpg name from
            // getCacheImagePath.
            if (getFileExtension(file.name) == "png" || getFileExtension(file.name) == "PNG") {
                b!!.compress(Bitmap.CompressFormat.JPEG, 50, out)
            } else {
                b!!.compress(Bitmap.CompressFormat.JPEG, 50, out)
            }
            out.close()
            destinationFile = outputFile

        } catch (e: Exception) {
        }

        return destinationFile
    }

    /**
     * The source must be non-null, as the !! throws otherwise; for 90 and 270 degrees the result
     * has width and height swapped, and the filter flag smooths the resampled pixels.
     */
    fun rotateBitmap(source: Bitmap?, angle: Float): Bitmap? {
        val matrix = Matrix()
        matrix.postRotate(angle)
        return Bitmap.createBitmap(
            source!!, 0, 0, source.width, source.height,
            matrix, true
        )
    }

    /**
     * Returns the text after the last dot: "photo.JPG" gives "JPG"; with no dot lastIndexOf is -1,
     * so "photo" comes back whole; "photo." gives an empty string.
     */
    fun getFileExtension(name: String): String {
        return name.substring(name.lastIndexOf(".") + 1, name.length)
    }

    /**
     * Uses the app cache directory, creating it if needed, and names the file IMG plus a 14-digit
     * local timestamp to the second plus .jpg.
     */
    fun getCacheImagePath(context: Context): String {

        val SD_CARD_TEMP_DIR = context.cacheDir
        if (!SD_CARD_TEMP_DIR.exists()) {
            SD_CARD_TEMP_DIR.mkdirs()
        }

        val stamp = SimpleDateFormat("yyyyMMddHHmmss").format(Date())

        return SD_CARD_TEMP_DIR.absolutePath + "/IMG" + stamp + ".jpg"
    }


    /**
     * FUnction will remove that content from Content List which match with Content Id
     *
     * @param contentList
     * @param contentId
     * @return
     */

    fun filterContentById(
        contentList: List<ContentListBean>,
        contentId: String
    ): List<ContentListBean> {
        // Builds a new list and leaves contentList untouched; every item whose _id equals
        // contentId is dropped, the rest keep their order, and each kept id is logged.
        Logger.log("AppUtilsOperation", "getFilteredContentList contentList " + contentList.size)
        val contentListBean = ArrayList<ContentListBean>()
        for (contentBean in contentList) {
            if (contentBean._id != contentId) {
                contentListBean.add(contentBean)
                Logger.log("AppUtilsOperation", "contentBean._id  " + contentBean._id)
            }
        }
        Logger.log(
            "AppUtilsOperation",
            "getFilteredContentList contentListBean " + contentListBean.size
        )

        return contentListBean

    }


    /**
     *
     * this will give the duration Seconds Value of Video
     *
     * @param duration
     * @return
     */
    fun formatDurationSeconds(duration: Long): String {
        // Converts milliseconds to seconds with at most one decimal; the ".#" pattern needs no
        // integer digit, so 500 gives ".5", 1500 gives "1.5", 2000 gives "2", and zero or negative
        // input gives "0". Rounding is half-even and the separator follows the default locale.
        var formattedString = "0"
        if (duration > 0) {
            formattedString =
                DecimalFormat(".#").format((duration.toFloat() / 1000).toDouble()).toString()
        }
        return formattedString
    }

    /**
     * The function `getVideoThumbnailPath` takes a video URL, file name, and context as input and returns
     * the path of the video thumbnail image, or null if there is an error.
     *
     * @param context The context parameter is an instance of the Context class. It is used to access
     * application resources and perform various operations within the application.
     * @param fileName The `fileName` parameter in the `getVideoThumbnailPath` function is a `String` that
     * represents the name of the video file for which you want to generate a thumbnail. This parameter is
     * used to construct the path where the thumbnail image will be saved.
     * @return The function `getVideoThumbnailPath` returns a `String` representing the path of the video
     * thumbnail image. If the thumbnail is successfully generated and saved, it returns the path of the
     * thumbnail image file. If there is an error during the process, it returns `null`.
     */
    fun getVideoThumbnailPath(
        context: Context,
        videoUrl: String,
        fileName: String
    ): String? {
        // Holds the thumbnail path; it is set to null when no frame can be taken, and the final
        // check returns it only if the file exists.
        var isVideoThumb: String? = null

        // Only FileNotFoundException is caught here; other errors from the frame grab or compress
        // go up to the caller.
        try {
            isVideoThumb = CardPathHelper.getThumbnailPath(context, fileName)

            var fos: FileOutputStream? = null
            fos = FileOutputStream(isVideoThumb)
            val bmThumbnail: Bitmap?
            bmThumbnail = AppUtils.getVideoFrame(context, Uri.parse(videoUrl))
            if (bmThumbnail != null) {
                // JPEG quality 20 keeps the thumbnail file small.
                bmThumbnail!!.compress(Bitmap.CompressFormat.JPEG, 20, fos!!)
            } else {
                isVideoThumb = null
            }
            fos!!.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return null
        }

        try {
            Logger.log("CollectionPostCarousalViewModel", "getVideoThumb: Image Path $isVideoThumb")
            // AppUtils.getVideoThumbnailPath is consulted only when the path is an empty string
            // rather than null.
            if (isVideoThumb != null && isVideoThumb!!.length == 0) {
                isVideoThumb = AppUtils.getVideoThumbnailPath(context, Uri.parse(videoUrl))
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }

        // The path is returned only when a file exists there, so callers get either a readable
        // path or null.
        return if (isVideoThumb != null && File(isVideoThumb!!).exists()) {
            isVideoThumb
        } else {
            null
        }

    }

    /**
     * Highlight the Description Value and Make it Bold and Black Color
     *
     * @param context
     * @param strSpanned
     * @param spanableText
     */
    fun highlightSpannedText(
        context: Context,
        strSpanned: String,
        spanableText: String
    ): SpannableStringBuilder {
        // The HTML is parsed first, so spanableText is matched against the visible text with tags
        // removed, and the match is case-sensitive.
        val spanned = Html.fromHtml(strSpanned)
        var ssb: SpannableStringBuilder = SpannableStringBuilder(spanned)
        try {


            // Only the first occurrence in the parsed text is highlighted. Any setSpan error is
            // logged and the text is returned unhighlighted.
            if (ssb.contains(spanableText)) {
                // Example: in "my cat", spanableText "cat" is found at 3, so the span covers 3 to
                // 6.
                ssb.setSpan(
                    HighlightSpan(context),
                    ssb.indexOf(spanableText),
                    ssb.indexOf(spanableText) + spanableText.length,
                    0
                )
            }
        } catch (e: Exception) {
            Logger.logException("AppUtilsOperation", e)
        }

        return ssb
    }

    /**
     * A clickable span whose click does nothing; it only restyles the text it covers.
     */
    internal class HighlightSpan(private val context: Context) : StyledClickableSpan(false) {
        override fun onClick(view: View) {}

        /**
         * Draws the covered text black and bold without underline, reading the color from
         * resources on each draw.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
            ds.color = context.resources.getColor(R.color.black)
            ds.typeface = Typeface.create("Roboto-Regular", Typeface.BOLD)
        }
    }

    /**
     * Following Page Show Viewd Collection Content Id, So have to reomve from List
     *
     * @param contentList
     */
    fun removeFollowingCollectionContent(contentList: MutableList<ContentListBean>) {
        // Only items with isCollectionEnable equal to 1 are checked: if their collectionId is
        // already in ContentCache viewedIds the item is removed, otherwise the id goes to
        // addViewedId and the item stays. All other items stay, and the list is changed in place.
        Logger.log(
            "AppUtilsOperation",
            "removeCollectionContentFollowingPage before contentList " + contentList.size
        )
        var viewedIds: MutableList<String>?
        val removableContentBean = ArrayList<ContentListBean>()
        for (contentBean in contentList) {
            if (contentBean.isCollectionEnable == 1) {
                // The id list is fetched again on each pass, so an id added earlier in this loop
                // is seen by later items whenever addViewedId adds to the list this property
                // returns.
                viewedIds = ContentCache.getInstance().viewedIds
                // A null list counts as empty: nothing is removed and each collection id is added.
                if (viewedIds != null && viewedIds!!.contains(contentBean.collectionId)) {
                    removableContentBean.add(contentBean)
                } else {
                    ContentCache.getInstance().addViewedId(contentBean.collectionId)
                }
            }
        }
        // Removal waits until the loop ends, because removing while iterating would throw
        // ConcurrentModificationException; removeAll drops every element equal to a collected one.
        contentList.removeAll(removableContentBean)
        Logger.log(
            "AppUtilsOperation",
            "removeCollectionContentFollowingPage after contentList " + contentList.size
        )
    }


    /**
     * Trending Page Show Sesssion Keword Collection Content Id, So have to reomve from List
     *
     * @param contentList
     */
    fun removeTrendingCollectionContent(contentList: MutableList<ContentListBean>) {
        // Same rule as removeFollowingCollectionContent, reading sessionKeywords and recording new
        // ids with addSessionKeyword.
        Logger.log(
            "AppUtilsOperation",
            "removeCollectionContentTrendingPage before contentList " + contentList.size
        )
        var viewedIds: MutableList<String>?
        val removableContentBean = ArrayList<ContentListBean>()
        for (contentBean in contentList) {
            if (contentBean.isCollectionEnable == 1) {
                viewedIds = ContentCache.getInstance().sessionKeywords as MutableList<String>?
                if (viewedIds != null && viewedIds!!.contains(contentBean.collectionId)) {
                    removableContentBean.add(contentBean)
                } else {
                    ContentCache.getInstance().addSessionKeyword(contentBean.collectionId)
                }
            }
        }
        contentList.removeAll(removableContentBean)
        Logger.log(
            "AppUtilsOperation",
            "removeCollectionContentTrendingPage after contentList " + contentList.size
        )
    }



    fun removeVideoSearchCollectionContent(contentList: MutableList<ContentListBean>) {
        // Same rule as removeFollowingCollectionContent, reading reportedIds and recording new ids
        // with addReportedId.
        Logger.log(
            "AppUtilsOperation",
            "removeVideoSearchCollectionContent before contentList " + contentList.size
        )
        var viewedIds: MutableList<String>?
        val removableContentBean = ArrayList<ContentListBean>()
        for (contentBean in contentList) {
            if (contentBean.isCollectionEnable == 1) {
                viewedIds =
                    ContentCache.getInstance().reportedIds as MutableList<String>?
                if (viewedIds != null && viewedIds!!.contains(contentBean.collectionId)) {
                    removableContentBean.add(contentBean)
                } else {
                    ContentCache.getInstance().addReportedId(contentBean.collectionId)
                }
            }
        }
        contentList.removeAll(removableContentBean)
        Logger.log(
            "AppUtilsOperation",
            "removeVideoSearchCollectionContent after contentList " + contentList.size
        )
    }



    fun removeCreatorVideoCollectionContent(contentList: MutableList<ContentListBean>) {
        // Same rule as removeFollowingCollectionContent, reading notifiedIds and recording new ids
        // with addNotifiedId.
        Logger.log(
            "AppUtilsOperation",
            "removeCreatorVideoCollectionContent before contentList " + contentList.size
        )
        var viewedIds: MutableList<String>?
        val removableContentBean = ArrayList<ContentListBean>()
        for (contentBean in contentList) {
            if (contentBean.isCollectionEnable == 1) {
                viewedIds =
                    ContentCache.getInstance().notifiedIds as MutableList<String>?
                if (viewedIds != null && viewedIds!!.contains(contentBean.collectionId)) {
                    removableContentBean.add(contentBean)
                } else {
                    ContentCache.getInstance().addNotifiedId(contentBean.collectionId)
                }

            }
        }
        contentList.removeAll(removableContentBean)

        Logger.log(
            "AppUtilsOperation",
            "removeCreatorVideoCollectionContent after contentList " + contentList.size
        )


    }


    fun removePopularHashTagVideoCollectionContent(contentList: MutableList<ContentListBean>) {
        // Same rule as removeFollowingCollectionContent, reading commentIds and recording new ids
        // with addCommentId.
        Logger.log(
            "AppUtilsOperation",
            "removePopularHashTagVideoCollectionContent before contentList " + contentList.size
        )
        var viewedIds: MutableList<String>?
        val removableContentBean = ArrayList<ContentListBean>()
        for (contentBean in contentList) {
            if (contentBean.isCollectionEnable == 1) {
                viewedIds =
                    ContentCache.getInstance().commentIds as MutableList<String>?
                if (viewedIds != null && viewedIds!!.contains(contentBean.collectionId)) {
                    removableContentBean.add(contentBean)
                } else {
                    ContentCache.getInstance().addCommentId(contentBean.collectionId)
                }

            }
        }
        contentList.removeAll(removableContentBean)

        Logger.log(
            "AppUtilsOperation",
            "removePopularHashTagVideoCollectionContent after contentList " + contentList.size
        )


    }

    fun removeSearchRecommendedUserVideoCollectionContent(contentList: MutableList<ContentListBean>) {
        // Same rule as removeFollowingCollectionContent, reading followIds and recording new ids
        // with addFollowId.
        Logger.log(
            "AppUtilsOperation",
            "removeSearchRecommendedUserVideoCollectionContent before contentList " + contentList.size
        )
        var viewedIds: MutableList<String>?
        val removableContentBean = ArrayList<ContentListBean>()
        for (contentBean in contentList) {
            if (contentBean.isCollectionEnable == 1) {
                viewedIds =
                    ContentCache.getInstance().followIds as MutableList<String>?
                if (viewedIds != null && viewedIds!!.contains(contentBean.collectionId)) {
                    removableContentBean.add(contentBean)
                } else {
                    ContentCache.getInstance().addFollowId(contentBean.collectionId)
                }

            }
        }
        contentList.removeAll(removableContentBean)

        Logger.log(
            "AppUtilsOperation",
            "removeSearchRecommendedUserVideoCollectionContent after contentList " + contentList.size
        )


    }




    fun removeLatestHashTagVideoCollectionContent(contentList: MutableList<ContentListBean>) {
        // Same rule as removeFollowingCollectionContent, reading likeIds and recording new ids
        // with addLikeId.
        Logger.log(
            "AppUtilsOperation",
            "removeLatestHashTagVideoCollectionContent before contentList " + contentList.size
        )
        var viewedIds: MutableList<String>?
        val removableContentBean = ArrayList<ContentListBean>()
        for (contentBean in contentList) {
            if (contentBean.isCollectionEnable == 1) {
                viewedIds =
                    ContentCache.getInstance().likeIds as MutableList<String>?
                if (viewedIds != null && viewedIds!!.contains(contentBean.collectionId)) {
                    removableContentBean.add(contentBean)
                } else {
                    ContentCache.getInstance().addLikeId(contentBean.collectionId)
                }

            }
        }
        contentList.removeAll(removableContentBean)

        Logger.log(
            "AppUtilsOperation",
            "removeLatestHashTagVideoCollectionContent after contentList " + contentList.size
        )


    }


    /**
     * Same rule as removeFollowingCollectionContent, keyed on ContentCache.shareIds.
     */
    fun removeLatestHashTagVideoSearchCollectionContent(contentList: MutableList<ContentListBean>) {
        Logger.log(
            "AppUtilsOperation",
            "removeLatestHashTagVideoSearchCollectionContent before contentList " + contentList.size
        )
        var viewedIds: MutableList<String>?
        val removableContentBean = ArrayList<ContentListBean>()
        for (contentBean in contentList) {
            if (contentBean.isCollectionEnable == 1) {
                viewedIds =
                    ContentCache.getInstance().shareIds as MutableList<String>?
                if (viewedIds != null && viewedIds!!.contains(contentBean.collectionId)) {
                    removableContentBean.add(contentBean)
                } else {
                    ContentCache.getInstance().addShareId(contentBean.collectionId)
                }

            }
        }
        contentList.removeAll(removableContentBean)

        Logger.log(
            "AppUtilsOperation",
            "removeLatestHashTagVideoSearchCollectionContent after contentList " + contentList.size
        )


    }


    fun removeUserVideoCollectionContent(contentList: MutableList<ContentListBean>) {
        // Same rule as removeFollowingCollectionContent, reading savedIds and recording new ids
        // with addSavedId.
        Logger.log(
            "AppUtilsOperation",
            "removeUserVideoCollectionContent before contentList " + contentList.size
        )
        var viewedIds: MutableList<String>?
        val removableContentBean = ArrayList<ContentListBean>()
        for (contentBean in contentList) {
            if (contentBean.isCollectionEnable == 1) {
                viewedIds =
                    ContentCache.getInstance().savedIds as MutableList<String>?
                if (viewedIds != null && viewedIds!!.contains(contentBean.collectionId)) {
                    removableContentBean.add(contentBean)
                } else {
                    ContentCache.getInstance().addSavedId(contentBean.collectionId)
                }

            }
        }
        contentList.removeAll(removableContentBean)

        Logger.log(
            "AppUtilsOperation",
            "removeUserVideoCollectionContent after contentList " + contentList.size
        )

    }

    fun removeLikedCollectionContent(contentList: MutableList<ContentListBean>) {
        // Same rule as removeFollowingCollectionContent, reading hiddenIds and recording new ids
        // with addHiddenId.
        Logger.log(
            "AppUtilsOperation",
            "removeLikedCollectionContent before contentList " + contentList.size
        )
        var viewedIds: MutableList<String>?
        val removableContentBean = ArrayList<ContentListBean>()
        for (contentBean in contentList) {
            if (contentBean.isCollectionEnable == 1) {
                viewedIds =
                    ContentCache.getInstance().hiddenIds as MutableList<String>?
                if (viewedIds != null && viewedIds!!.contains(contentBean.collectionId)) {
                    removableContentBean.add(contentBean)
                } else {
                    ContentCache.getInstance().addHiddenId(contentBean.collectionId)
                }

            }
        }
        contentList.removeAll(removableContentBean)

        Logger.log(
            "AppUtilsOperation",
            "removeLikedCollectionContent after contentList " + contentList.size
        )
    }


    fun removeSearchBannerPromotionCollectionContent(contentList: MutableList<ContentListBean>) {
        // Same rule as removeFollowingCollectionContent, reading downloadIds and recording new ids
        // with addDownloadId.
        Logger.log(
            "AppUtilsOperation",
            "removeSearchBannerPromotionCollectionContent before contentList " + contentList.size
        )
        var viewedIds: MutableList<String>?
        val removableContentBean = ArrayList<ContentListBean>()
        for (contentBean in contentList) {
            if (contentBean.isCollectionEnable == 1) {
                viewedIds =
                    ContentCache.getInstance().downloadIds as MutableList<String>?
                if (viewedIds != null && viewedIds!!.contains(contentBean.collectionId)) {
                    removableContentBean.add(contentBean)
                } else {
                    ContentCache.getInstance().addDownloadId(contentBean.collectionId)
                }

            }
        }
        contentList.removeAll(removableContentBean)

        Logger.log(
            "AppUtilsOperation",
            "removeSearchBannerPromotionCollectionContent after contentList " + contentList.size
        )
    }



}
