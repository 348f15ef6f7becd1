/*
 * Loads the sub-props of the prop named "Animation" and feeds their list and names to a pager
 * adapter, and also offers helpers for building, measuring and seeking a video timeline.
 * initAnimations stores the adapter and sets the loading flag to false. It then reads props from
 * the database on an IO coroutine and issues the sub-prop request on the main thread, with this
 * view model as listener. onSubPropsLoaded fills propNames, pushes the list and titles into the
 * stored adapter and sets the loading flag to true. The clip helpers read only video track 0 of
 * the given timeline.
 */
package app.viewmodel

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.adapter.SubPropPagerAdapter
import app.ar.ScreenInfo
import container.AppContainer
import app.event.PlaybackEvent
import listeners.SubPropsListListener
import app.util.Logger

import api.CameraApiManager

import com.meicam.sdk.NvsRational
import com.meicam.sdk.NvsStreamingContext
import com.meicam.sdk.NvsTimeline
import com.meicam.sdk.NvsVideoTrack

import `in`.weldalix.vi_tok.jetcamera.models.WkVideoClip
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.SubPropList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class AnimationViewModel : ViewModel(), SubPropsListListener {

    companion object

    /**
     * Set only by initAnimations. While it is null, the safe calls below skip the adapter, and a
     * loaded response still updates propNames and the loading flag.
     */
    private var animationAdapter: SubPropPagerAdapter? = null
    private val actionLiveData = MutableLiveData<PlaybackEvent>()
    private val loadingLiveData = MutableLiveData<Boolean>()
    private val propNames = ArrayList<String>()

    /**
     * Errors are ignored, so the loading flag stays false after a failed request.
     */
    override fun onSubPropsError(errorMsg: String, type: Int) {}

    override fun onSubPropsLoaded(subPropsListResponse: SubPropList, type: Int) {
        val subPropList = subPropsListResponse.subPropList
        if (subPropList != null) {
            // Names from an earlier response are cleared first, so the titles match the loaded
            // list.
            propNames.clear()
            subPropList.forEach { item ->
                propNames.add(item.name)
            }
            animationAdapter?.setSubPropList(subPropsListResponse)
            animationAdapter?.setTitles(propNames)
            // setValue must run on the main thread, so this callback has to arrive there.
            loadingLiveData.setValue(true)
        }
    }

    // ── LiveData Getters ──────────────────────────────────────────────────────
    fun getActionLiveData():        LiveData<PlaybackEvent>    = actionLiveData
    /**
     * Returned as the mutable type, so callers can also write the loading flag.
     */
    fun getLoadingLiveData():       MutableLiveData<Boolean>   = loadingLiveData
    fun getPropNames():             ArrayList<String>          = propNames

    // ── Timeline helpers ──────────────────────────────────────────────────────

    /**
     * Appends each [WkVideoClip] in [videoClipsList] to a new video track on
     * [timeLine], applies any per-clip playback speed stored in the model and
     * clears all built-in transitions on the resulting track.
     */
    fun buildVideoTrack(
        timeLine: NvsTimeline,
        videoClipsList: ArrayList<WkVideoClip>
    ): NvsVideoTrack {
        val track = timeLine.appendVideoTrack()
        for (i in 0 until videoClipsList.size) {
            track?.appendClip(videoClipsList[i].clipPath)
            // The clip at index i is the one just appended, because clips go onto the new track in
            // list order.
            val clip = track.getClipByIndex(i)
            val speed = videoClipsList[i].speed
            // A null or zero speed leaves the clip at normal speed. For example, a speed of 2f is
            // passed to changeSpeed as 2.0.
            if (speed != null && speed != 0f) clip.changeSpeed(speed.toDouble(), true)
        }
        // This runs as a second pass, after every clip is in place, so each clip index on the
        // track gets a null built-in transition.
        for (i in 0 until track.clipCount) {
            track.setBuiltinTransition(i, null)
        }

        return track
    }

    /**
     * Effect type 26 lasts as long as the clip at [clipIndex]; every other
     * type uses a fixed duration.
     */
    fun getEffectDuration(clipIndex: Int, effectType: Int, timeLine: NvsTimeline): Long {
        return if (effectType == 26) {
            try {
                getClipDuration(clipIndex, timeLine)
            } catch (e: Exception) {
                Logger.logException("AnimationActivity", e)
                0L
            }
        } else {
            // Every type other than 26 gets this same fixed length.
            500000L
        }
    }

    fun getClipDuration(clipIndex: Int, timeLine: NvsTimeline): Long {
        // Only the first video track is read.
        val videoTrack: NvsVideoTrack = timeLine.getVideoTrackByIndex(0)
        val clip = videoTrack.getClipByIndex(clipIndex)
        if (clip == null) {
            Logger.log("AnimationActivity", "timeline get video clip is null")
            return 0L
        }
        val inPoint = clip.inPoint
        // The duration is outPoint minus inPoint. For example, 1,000,000 to 3,500,000 gives
        // 2,500,000.
        return clip.outPoint - inPoint
    }

    /**
     * Returns the timeline position where the clip ends. A missing track or clip gives 0, the same
     * value a clip ending at 0 would give.
     */
    fun getClipOutPoint(clipIndex: Int, timeLine: NvsTimeline): Long {
        val videoTrack = timeLine.getVideoTrackByIndex(0)
        if (videoTrack == null) {
            Logger.log("AnimationActivity", "timeline get video track is null")
            return 0L
        }
        val clip = videoTrack.getClipByIndex(clipIndex)
        if (clip == null) {
            Logger.log("AnimationActivity", "timeline get video clip is null")
            return 0L
        }
        return clip.outPoint
    }

    /**
     * Runs the same per-clip loop that buildVideoTrack runs, here on an existing track.
     */
    fun removeTransitions(nvsVideoTrack: NvsVideoTrack) {
        for (i in 0 until nvsVideoTrack.clipCount) {
            nvsVideoTrack.setBuiltinTransition(i, null)
        }
    }

    /** Seeks at half preview size for 2160 resolution, otherwise at size mode 1. */
    fun seekTimeline(
        timestamp: Long,
        flags: Int,
        nvsStreamingContext: NvsStreamingContext,
        timeLine: NvsTimeline
    ) {
        val screenInfo: ScreenInfo = ScreenInfo.instance()
        // At 2160 the preview size is the rational 1/2; any other resolution passes the integer
        // mode 1. Both branches add the same extra bit to the caller's flags.
        if (screenInfo.resolution == 2160) {
            nvsStreamingContext.seekTimeline(timeLine, timestamp, NvsRational(1, 2), flags or 0x100)
        } else {
            nvsStreamingContext.seekTimeline(timeLine, timestamp, 1, flags or 0x100)
        }
    }

    // ── API Init ──────────────────────────────────────────────────────────────
    fun initAnimations(adapter: SubPropPagerAdapter, ctx: Context) {
        try {
            // The flag is set to false before the request, so observers see a pending state until
            // onSubPropsLoaded sets it to true.
            loadingLiveData.setValue(false)
            animationAdapter = adapter
            // The try/catch covers only launching. Exceptions thrown inside this coroutine are
            // not caught by it.
            CoroutineScope(Dispatchers.IO).launch {
                // The database read runs on the IO dispatcher, off the main thread.
                val props = AppContainer.get(ctx)
                    .database.propDao.props
                if (props.isNotEmpty()) {
                    // The first prop named exactly "Animation" is used. If there is none, the
                    // coroutine ends and the loading flag stays false.
                    val animationItem =
                        props.firstOrNull { it.name.isNotEmpty() && it.name == "Animation" }
                            ?: return@launch
                    // The request is issued on the main thread.
                    withContext(Dispatchers.Main) {
                        CameraApiManager.obtain(ctx).getSubPropsList(
                            1, animationItem._id,
                            this@AnimationViewModel, animationItem.name
                        )
                    }
                }
            }
        } catch (e: Exception) {
            Logger.logException("AnimationViewModel", e)
        }
    }

    // ── Action Posts ──────────────────────────────────────────────────────────
    fun postActionCode32() { actionLiveData.setValue(PlaybackEvent(32)) }
    /**
     * Both posts use setValue, so they must be called on the main thread.
     */
    fun postActionCode63() { actionLiveData.setValue(PlaybackEvent(63)) }
}
