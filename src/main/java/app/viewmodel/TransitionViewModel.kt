/*
 * Builds a video track from clips and sets per-clip transitions on a Meicam timeline. It also
 * seeks the timeline and reports transition events through transitionStatus. buildTransitionTrack
 * appends the clips in list order, applying speed only and leaving trims and transitions
 * untouched. applyTransitions and clearTransitions catch and log errors rather than throwing.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.event.PlaybackEvent
import com.meicam.sdk.NvsRational
import com.meicam.sdk.NvsStreamingContext
import com.meicam.sdk.NvsTimeline
import com.meicam.sdk.NvsVideoTrack
import app.util.Logger
import `in`.weldalix.vi_tok.jetcamera.models.WkVideoClip
import app.ar.ScreenInfo

class TransitionViewModel : ViewModel() {
    companion object

    // Track State
    private var transitionStatus = MutableLiveData<PlaybackEvent>()

    /*
    * Building a video Track
    * */
    fun buildTransitionTrack(
        timeLine: NvsTimeline,
        videoClipsList: ArrayList<WkVideoClip>
    ): NvsVideoTrack {
        // The list index matches the track index; a speed that is neither null nor 0f is applied,
        // as in the other track builders.
        val videoTrack = timeLine.appendVideoTrack()
        for (clipindex in videoClipsList.indices) {
            videoTrack?.appendClip(videoClipsList[clipindex].clipPath)
            val nvsClip = videoTrack.getClipByIndex(clipindex)
            if (videoClipsList[clipindex].speed != null && videoClipsList[clipindex].speed != 0f)
                nvsClip.changeSpeed(
                    videoClipsList[clipindex].speed!!.toDouble(),
                    true
                )
        }
        return videoTrack
    }

    fun getTransitionStatus(): LiveData<PlaybackEvent> {
        return transitionStatus
    }

    /*****
     * Applies each clip's selected transition, or none, to the timeline's video track
     */
    fun applyTransitions(
        timeline: NvsTimeline,
        selectedVideos: ArrayList<WkVideoClip>
    ): Boolean {
        try {
            // Another video track is appended on each call. When that track is null or has no
            // clips, the timeline's first video track is used instead.
            var nvsVideoTrack = timeline.appendVideoTrack()
            if (nvsVideoTrack == null || nvsVideoTrack.clipCount <= 0) {
                nvsVideoTrack = timeline.getVideoTrackByIndex(0)
            }
            if (nvsVideoTrack != null) {
                val clipCount = nvsVideoTrack.clipCount
                // Both "" and "none" mean no transition. For example, names ["A", "none"] set "A"
                // at index 0 and null at index 1.
                for (index in 0 until clipCount) {
                    if (selectedVideos[index].transitionName != ""
                        && selectedVideos[index].transitionName != "none"
                    ) nvsVideoTrack.setBuiltinTransition(
                        index,
                        selectedVideos[index]
                            .transitionName
                    ) else nvsVideoTrack.setBuiltinTransition(index, null)
                }
            }
            // true is returned even when no track was found. false is returned only when an
            // exception is caught, such as selectedVideos being shorter than clipCount.
            return true
        } catch (e: Exception) {
            Logger.error("TransitionViewModel", e)
            return false
        }
    }

    /**
     * Each notify method sets a fixed-code PlaybackEvent on transitionStatus on the main thread.
     */
    fun notifyTransitionApplied() {
        transitionStatus.setValue(PlaybackEvent(32))
    }

    fun notifyTransitionReset() {
        transitionStatus.setValue(PlaybackEvent(27))
    }

    /**
     * Failures are logged and not rethrown, so callers get no sign that clearing stopped partway.
     */
    fun clearTransitions(nvsVideoTrack: NvsVideoTrack) {
        try {
            for (i in 0 until nvsVideoTrack.clipCount) {
                nvsVideoTrack.setBuiltinTransition(i, null)
            }
        } catch (e: Exception) {
            Logger.error("TransitionViewModel", e)
        }
    }

    /**
     * On a screen 2160 pixels high, NvsRational(1, 2) is passed as the third argument; otherwise 1
     * is passed. Both calls add the 0x100 bit to the caller's flag, so a seekFlag of 0 becomes
     * 256.
     */
    fun seekTimelineToFrame(
        position: Long,
        seekFlag: Int,
        nvsStreamingContext: NvsStreamingContext,
        timeLine: NvsTimeline
    ) {
        val sInfo = ScreenInfo.instance()
        if (sInfo.height == 2160) {
            nvsStreamingContext.seekTimeline(
                timeLine, position, NvsRational(1, 2),
                seekFlag or 0x100
            )
        } else {
            nvsStreamingContext.seekTimeline(
                timeLine, position, 1,
                seekFlag or 0x100
            )
        }
    }
}
