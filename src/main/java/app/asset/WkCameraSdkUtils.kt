/*
 * Keeps one shared SDK streaming context and offers helpers that build a timeline, fill its first
 * video track with clip files, play it, and then add per-clip animations, built-in transitions,
 * background audio and face-beauty effects. initStreamingContext must run first, because the
 * window, thumbnail, stop and beauty-install helpers read the stored context through null-safe
 * calls. Most helpers work on video track 0 and pair its clips with the WkVideoClip list by
 * position, so the list order must match the order in which clips were appended. Animation ranges
 * are shifted by the transitions already on the track, so set transitions before applying
 * animations.
 */
package app.asset

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.meicam.sdk.NvsAudioResolution
import com.meicam.sdk.NvsFx
import com.meicam.sdk.NvsLiveWindow
import com.meicam.sdk.NvsRational
import com.meicam.sdk.NvsStreamingContext
import com.meicam.sdk.NvsTimeline
import com.meicam.sdk.NvsVideoClip
import com.meicam.sdk.NvsVideoFx
import com.meicam.sdk.NvsVideoResolution
import com.meicam.sdk.NvsVideoTrack

import `in`.weldalix.vi_tok.jetcamera.models.AnimationInfo
import `in`.weldalix.vi_tok.jetcamera.models.BeautyFaceResponse
import `in`.weldalix.vi_tok.jetcamera.models.WkVideoClip

import java.util.concurrent.TimeUnit

object WkCameraSdkUtils {

    private val TAG = "WkCameraSdkUtils"

    /**
     * Shared by every helper here; it stays null until initStreamingContext runs and is replaced
     * on each later call.
     */
    private var streamingContext: NvsStreamingContext? = null


    @JvmStatic
    fun initStreamingContext(context: Activity) {
        // The license path comes from MediaTimelineUtils, and the numeric flag value is passed
        // through as given.
        streamingContext = NvsStreamingContext.init(
            context,
            MediaTimelineUtils.getLicenseAssetPath(),
            327681
        )
    }


    @JvmStatic
    fun getStreamingContext() = streamingContext

    /**
     * Returns the same field as getStreamingContext, so it is null before initialization.
     */
    fun getSharedStreamingContext(): NvsStreamingContext? {
        return streamingContext
    }


    /**
     * Every timeline uses a fixed 720x1280 portrait frame with square pixels, 25 fps and 44.1 kHz
     * stereo, whatever format the source clips have.
     */
    fun createTimeline(streamingCtx: NvsStreamingContext): NvsTimeline {

        val videoResolution = NvsVideoResolution()
        videoResolution.imageWidth = 720
        videoResolution.imageHeight = 1280
        videoResolution.imagePAR = NvsRational(1, 1)

        val videoFps = NvsRational(25, 1)

        val audioResolution = NvsAudioResolution()
        audioResolution.sampleRate = 44100
        audioResolution.channelCount = 2

        return streamingCtx.createTimeline(videoResolution, videoFps, audioResolution)
    }


    /**
     * Does nothing if the shared context has not been initialized.
     */
    fun connectTimelineToWindow(timeLine: NvsTimeline, nvsLiveWindowCamera: NvsLiveWindow){
        streamingContext?.connectTimelineWithLiveWindow(timeLine, nvsLiveWindowCamera)
    }

    /**
     * Each call appends a new video track and an empty audio track, then adds each clip file at
     * full length in list order; the other helpers only read video track 0.
     */
    fun appendClipsToVideoTrack(timeLine: NvsTimeline,videoClipsList: ArrayList<WkVideoClip>): NvsVideoTrack {
        val videoTrack = timeLine.appendVideoTrack()
        timeLine.appendAudioTrack()
        for (i in 0 until videoClipsList.size) {
            videoTrack?.appendClip(videoClipsList[i].clipPath)
        }
        return videoTrack
    }


    fun playTimelineRange(nvsStreamingContext: NvsStreamingContext, nvsTimeline: NvsTimeline,startTime:Long, endTime:Long){
         // Converts the millisecond bounds to microseconds, so 1500 ms becomes 1,500,000.
         nvsStreamingContext.playbackTimeline(
            nvsTimeline,
            TimeUnit.MILLISECONDS.toMicros(startTime),
            TimeUnit.MILLISECONDS.toMicros(endTime),
            1,
            true,
            32
        )
    }


    /**
     * Animates clip i of track 0 with list entry i and skips indices with no clip on the track. A
     * null list entry returns false, and the clips before it keep their animations.
     */
    fun applyAnimationsToClips(timeline: NvsTimeline?, videoClipsList: ArrayList<WkVideoClip>?): Boolean {
        if (videoClipsList == null || timeline == null) {
            return false
        }
        val videoTrack = timeline!!.getVideoTrackByIndex(0)
        if (videoTrack == null) {
            Log.i("CameraPreviewActivity", "timeline get video track is null")
            return false
        } else {
            for (i in 0 until videoClipsList.size) {
                val clip = videoTrack.getClipByIndex(i) ?: continue
                val videoClipObj = videoClipsList[i] ?: return false
                applyAnimation(videoTrack, clip, videoClipObj.animationInfo)
            }
        }
        return true
    }


    /**
     * The frame is taken at trimInPoint, and the retriever is released in finally even if the grab
     * throws.
     */
    fun loadClipThumbnail(context: Context, videoClipObj: WkVideoClip, imageView: ImageView) {
        try {
            val streamContext = getStreamingContext()
            val frameRetriever = streamContext?.createVideoFrameRetriever(videoClipObj.clipPath)
            val bmp = try {
                frameRetriever?.getFrameAtTime(videoClipObj.trimInPoint, 3)
            } finally {
                frameRetriever?.release()
            }
            // The bitmap request runs first; if no frame was obtained, a second request for the
            // clip file replaces it in the same view. Exceptions are logged, not rethrown.
            Glide.with(context)
                .load(bmp)
                .centerCrop()
                .into(imageView)
            // Fall back to the clip file when no frame could be grabbed
            if (bmp == null) {
                Glide.with(context)
                    .load(videoClipObj.clipPath)
                    .centerCrop()
                    .into(imageView)
            }

        } catch (e: Exception) {
            Log.e(TAG, e.toString())
        }

    }

    /**
     * Writes the animation package into the clip's built-in property fx instead of adding a new
     * fx. Returns null if the track, clip, info or property fx is missing.
     */
    fun applyAnimation(videoTrack: NvsVideoTrack?, clip: NvsVideoClip?, animationInfo: AnimationInfo?): NvsVideoFx? {
        if (videoTrack == null) {
            return null
        }
        if (animationInfo == null || clip == null) {
            return null
        }
        // Index minus one looks up the transition entering this clip, and the clip's own index
        // looks up the transition leaving it; for clip 0 the lookup index is -1.
        val transitionPrv = videoTrack.getTransitionBySourceClipIndex(clip.index - 1)
        val transitionNxt = videoTrack.getTransitionBySourceClipIndex(clip.index)
        var animationInPoint: Long = 0
        var animationOutPoint: Long = 0
        clip.enablePropertyVideoFx(true)
        val propertyVideoFx = clip.propertyVideoFx ?: return null
        animationInPoint = animationInfo.mAnimationIn
        animationOutPoint = animationInfo.mAnimationOut
        // Shift the animation range by the surrounding transitions
        if (animationInfo.mAssetType == 25) {
            if (transitionPrv != null && transitionNxt != null) {
                animationInPoint += transitionPrv.videoTransitionDuration
                animationOutPoint += (transitionPrv.videoTransitionDuration + transitionNxt.videoTransitionDuration * 0.5).toLong()
            }
        } else {
            if (transitionNxt != null) {
                animationOutPoint += (transitionNxt.videoTransitionDuration * 0.5).toLong()
            }
        }
        // Both package slots are cleared first, so only the one chosen below stays set and any
        // earlier animation on this clip is replaced.
        propertyVideoFx!!.setStringVal("Package Id", "")
        propertyVideoFx!!.setStringVal("Post Package Id", "")
        if (animationInfo.isPostPackage) {
            propertyVideoFx!!.setStringVal("Post Package Id", animationInfo.mPackageId)
        } else {
            propertyVideoFx!!.setStringVal("Package Id", animationInfo.mPackageId)
        }
        propertyVideoFx!!.setBooleanVal("Is Storyboard 3D", false)
        propertyVideoFx!!.setBooleanVal("Enable MutliSample", true)
        propertyVideoFx!!.setFloatVal("Package Effect In", animationInPoint.toDouble())
        propertyVideoFx!!.setFloatVal("Package Effect Out", animationOutPoint.toDouble())
        // The amplitude is the range length divided by 1,000,000, for example (1,750,000 -
        // 500,000) / 1,000,000 = 1.25.
        propertyVideoFx!!.setExprVar("amplitude", ((animationOutPoint - animationInPoint).toFloat() * 1.0f / 1000000).toDouble())
        return propertyVideoFx
    }

    /**
     * Handles only clip 0 of track 0. It returns true even when that clip is missing, because
     * applyAnimation then just returns null.
     */
    fun applyAnimationToFirstClip(timeline: NvsTimeline?, clipInfoArrayList: WkVideoClip): Boolean {
        if (timeline == null) {
            return false
        }
        val videoTrack = timeline!!.getVideoTrackByIndex(0)
        if (videoTrack == null) {
            Log.i("CameraPreviewActivity", "timeline get video track is null")
            return false
        } else {
            val clip = videoTrack.getClipByIndex(0)
            applyAnimation(videoTrack, clip, clipInfoArrayList.animationInfo)

        }
        return true
    }

    /**
     * Returns false if an input or track 0 is missing, or if a null list entry is reached. Each
     * index that has a clip on the track calls applyBuiltinTransitions with the whole list.
     */
    fun applyTransitionsToTimeline(timeline: NvsTimeline?, videoClipsList: java.util.ArrayList<WkVideoClip>?): Boolean {
        if (videoClipsList == null || timeline == null) {
            return false
        }
        val videoTrack = timeline!!.getVideoTrackByIndex(0)
        if (videoTrack == null) {
            Log.i("CameraPreviewActivity", "timeline get video track is null")
            return false
        } else {
            for (i in 0 until videoClipsList.size) {
                val clip = videoTrack.getClipByIndex(i) ?: continue
                val videoClipObj = videoClipsList[i] ?: return false
                applyBuiltinTransitions(videoTrack, videoClipsList)


            }
        }
        return true

    }

    /**
     * Mutes video track 0, then adds a new audio track holding the file from 0 to the current
     * timeline duration, so clips appended later are not covered. Any failure is logged and
     * swallowed, and steps already done, such as muting, remain.
     */
    fun addBackgroundAudio(timeLine: NvsTimeline, path: String?){
        try {
            val mainVideoTrack: NvsVideoTrack? = timeLine.getVideoTrackByIndex(0)
            mainVideoTrack!!.setVolumeGain(0f, 0f)
            val audioTrack = timeLine.appendAudioTrack()!!
            audioTrack.appendClip(path, 0, timeLine.duration)
            audioTrack.setVolumeGain(1f, 1f)

        }catch (e: Exception){
            Log.e(TAG, e.toString())
        }

    }



    /**
     * Stops playback for every index except 5.
     */
    fun stopPlayback(clickedIndex: Int) {
        if (clickedIndex != 5) {
            val context = getStreamingContext()
            context?.stop()
        }
    }


    /**
     * With a null fx, nothing is installed or set. The package type passed to the install depends
     * on whether the path contains ".warp", ignoring case. The installer writes the installed name
     * into fxName, and the result code is only logged.
     */
    fun applyBeautyFaceParams(clip: NvsVideoClip?, fx: NvsFx?, response: BeautyFaceResponse?) {
        if (response == null) return
        var ret: Int? = null
        var fxName = StringBuilder()
        if (fx != null) {
            if (response.assetPackagePath!!.contains(".warp", true)) {
                ret = streamingContext?.assetPackageManager?.installAssetPackage(
                    response.assetPackagePath,
                    "",
                    21,
                    true,
                    fxName
                )
            } else {
                ret = streamingContext?.assetPackageManager?.installAssetPackage(
                    response.assetPackagePath,
                    "",
                    20,
                    true,
                    fxName
                )
            }

            Log.e("CameraPreviewActivity", "code:$ret   fxName: $fxName")
            fx.setStringVal(
                response.params.key,
                response.packageId);

            // With an empty fxName, the strength becomes the filter intensity of a packaged fx on
            // the clip. An existing fx with that package id is reused, so repeated calls do not
            // stack duplicates.
            if (TextUtils.isEmpty(response.fxName)) {
                if (!TextUtils.isEmpty(response.packageId)) {
                    clip?.let {
                        var fxe = findFxByPackageId(it, response.packageId!!)
                        if (fxe == null) {
                            fxe = appendPackagedFx(clip, response.packageId!!)
                        }
                        if (fxe != null) {
                            fxe.setFilterIntensity(response.strength.toFloat())
                        }
                    }
                }
            } else {

                // These two parameter names also set their matching strategy value before the
                // strength is written as a float parameter named by fxName.
                if (response.name.equals("Head Size Warp Degree")) {
                    fx.setIntVal("Head Size Warp Strategy", Int.MAX_VALUE)
                } else if (response.name.equals("Face Mesh Forehead Height Degree")) {
                    fx.setIntVal("Forehead Height Warp Strategy", Int.MAX_VALUE)
                }

                Log.e("applyParam", "fxName = " + response.fxName + ",strength=" + response.strength)
                fx.setFloatVal(response.fxName, response.strength)


            }
        }
    }

    /**
     * For every clip on track 0, this enables the beauty, shape, mesh and warp effects and then
     * passes the shape fx to applyBeautyFaceParams. The !! throws if no shape fx is returned.
     */
    fun applyBeautyFaceToTimeline(mTimeline: NvsTimeline, response: BeautyFaceResponse) {
        val apiCallManager = BeautyHelper()
        // Apply beauty to all clips
        val videoTrack = mTimeline!!.getVideoTrackByIndex(0)
        if (videoTrack == null) {
            return
        } else {
            for (i in 0 until videoTrack.clipCount) {
                val clip = videoTrack.getClipByIndex(i) ?: continue

                // open beauty face
                apiCallManager.addBeautyFx(clip, true)
                apiCallManager.addShapeFx(clip, true)
                apiCallManager.addMeshFx(clip, true)
                apiCallManager.addWarpFx(clip, true)

                val fx = apiCallManager.getShapeFx(clip)!!
                applyBeautyFaceParams(clip, fx, response)
            }
        }
    }

    /**
     * Returns the first fx in clip order whose package id matches, or null if none matches.
     */
    private fun findFxByPackageId(clip: NvsVideoClip, packageId: String): NvsVideoFx? {
        for (index in 0 until clip.fxCount) {
            val fx = clip.getFxByIndex(index)
            if (fx != null) {
                if (TextUtils.equals(fx?.videoFxPackageId, packageId)) {
                    return fx
                }
            }
        }
        return null
    }

    /**
     * Clears the transition at every clip index of the track.
     */
    fun clearBuiltinTransitions(nvsVideoTrack: NvsVideoTrack){
        for (index in 0 until nvsVideoTrack.clipCount) {
            nvsVideoTrack.setBuiltinTransition(index, null)
        }
    }

    /**
     * Track clip i takes list entry i; an empty or "none" name clears the transition. If the list
     * is shorter than the clip count, the exception is logged after the earlier indices are
     * already set.
     */
    private fun applyBuiltinTransitions(track: NvsVideoTrack, videoClipObjList: ArrayList<WkVideoClip>) {
       try {
           for (index in 0 until track.clipCount) {
               if (videoClipObjList[index].transitionName == "" || videoClipObjList[index].transitionName == "none") {
                   track.setBuiltinTransition(index, null)
               } else {
                   track.setBuiltinTransition(index, videoClipObjList[index].transitionName)
               }
           }
       }catch (e:Exception){
           Log.e(TAG, e.toString())
       }
    }


    /**
     * Appends the packaged fx to the clip; returns null when the clip or package id is missing.
     */
    private fun appendPackagedFx(clip: NvsVideoClip?, packageId: String): NvsVideoFx? {
        return if (clip != null && !TextUtils.isEmpty(packageId)) clip.appendPackagedFx(packageId) else null
    }


}
