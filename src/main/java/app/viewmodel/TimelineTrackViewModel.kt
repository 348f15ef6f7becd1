/*
 * Builds a multi-clip video track on a Meicam timeline and sets the transitions between clips. It
 * also publishes editing events through trackStatus. buildVideoTrack appends the clips in list
 * order, so a clip's track index equals its list index. applyTransitions and clearTransitions rely
 * on that index match.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.event.PlaybackEvent
import com.meicam.sdk.NvsTimeline
import com.meicam.sdk.NvsVideoTrack
import `in`.weldalix.vi_tok.jetcamera.models.WkVideoClip
import app.asset.MediaTimelineUtils

class TimelineTrackViewModel : ViewModel() {
    private var trackStatus = MutableLiveData<PlaybackEvent>()

    fun buildVideoTrack(
        timeLine: NvsTimeline,
        videoClipsList: ArrayList<WkVideoClip>
    ): NvsVideoTrack {
        val videoTrack = timeLine.appendVideoTrack()
        // Speed is applied the same way as for a single clip. isVideoTrimmed must be non-null for
        // every clip, because the !! throws on null. Trimmed clips get both trim points set.
        for (clipindex in videoClipsList.indices) {
            videoTrack?.appendClip(videoClipsList[clipindex].clipPath)
            val nvsClip = videoTrack.getClipByIndex(clipindex)
            if (videoClipsList[clipindex].speed != null && videoClipsList[clipindex].speed != 0f)
                nvsClip.changeSpeed(
                    videoClipsList[clipindex].speed!!.toDouble(), true
                )
            if (videoClipsList[clipindex].isVideoTrimmed!!) {
                nvsClip.changeTrimInPoint(videoClipsList[clipindex].trimInPoint, true)
                nvsClip.changeTrimOutPoint(videoClipsList[clipindex].trimOutPoint, true)
            }
        }
        // All transitions are cleared, so a newly built track starts with none between clips.
        for (i in 0 until videoTrack!!.clipCount) {
            videoTrack.setBuiltinTransition(i, null)
        }
        // Missing durations are filled in only after every clip has been added with its speed and
        // trim. Durations that are already set are kept.
        for ((index, clip) in videoClipsList.withIndex()) {
            if (videoClipsList[index].duration == null) {
                videoClipsList[index].duration = MediaTimelineUtils.getClipDurationMillis(
                    index,
                    timeLine,
                    videoClipsList[index].duration
                )
            }
        }

        return videoTrack
    }


    fun getTrackStatus(): LiveData<PlaybackEvent> {
        return trackStatus
    }

    /**
     * selectedVideos needs at least clipCount entries, one per track index. An empty
     * transitionName gives null (no transition); any other name is passed on as it is.
     */
    fun applyTransitions(
        timeline: NvsTimeline,
        nvsVideoTrack: NvsVideoTrack,
        selectedVideos: ArrayList<WkVideoClip>
    ) {
        // The range 0..clipCount-1 covers every clip; when clipCount is 0 the range 0..-1 is
        // empty, so nothing is set.
        for (index in 0..nvsVideoTrack.clipCount - 1) {
            nvsVideoTrack.setBuiltinTransition(
                index,
                if (selectedVideos[index].transitionName == "") {
                    null
                } else {
                    selectedVideos[index].transitionName
                }
            )
        }
    }

    fun notifyClipsReset() {
        trackStatus.setValue(PlaybackEvent(12))
    }

    fun notifyTrimStarted() {
        trackStatus.setValue(PlaybackEvent(55))
    }

    fun notifyTrimApplied() {
        trackStatus.setValue(PlaybackEvent(20))
    }

    fun notifySpeedChanged() {
        trackStatus.setValue(PlaybackEvent(45))
    }

    fun notifyVolumeChanged() {
        trackStatus.setValue(PlaybackEvent(50))
    }

    fun notifyFilterChanged() {
        trackStatus.setValue(PlaybackEvent(23))
    }

    fun notifyNoOp() {
    }

    fun notifyCropChanged() {
        trackStatus.setValue(PlaybackEvent(56))
    }

    fun notifyMusicChanged() {
        trackStatus.setValue(PlaybackEvent(47))
    }

    fun notifyDone() {
        trackStatus.setValue(PlaybackEvent(18))
    }

    /**
     * Removes every transition, the same way the loop in buildVideoTrack does.
     */
    fun clearTransitions(nvsVideoTrack: NvsVideoTrack) {
        for (i in 0 until nvsVideoTrack.clipCount) {
            nvsVideoTrack.setBuiltinTransition(i, null)
        }
    }
}
