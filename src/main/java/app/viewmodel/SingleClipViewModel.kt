/*
 * Builds a one-clip video track on a Meicam timeline and publishes clip-editing events through the
 * clipStatus LiveData.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.event.PlaybackEvent
import com.meicam.sdk.NvsTimeline
import com.meicam.sdk.NvsVideoTrack
import `in`.weldalix.vi_tok.jetcamera.models.WkVideoClip

class SingleClipViewModel : ViewModel() {
    private var clipStatus = MutableLiveData<PlaybackEvent>()

    /*
    * Building a Single video Clip Track
    * */
    fun buildSingleClipTrack(
        timeLine: NvsTimeline,
        videoClipsObj: WkVideoClip
    ): NvsVideoTrack {
        // The clip is fetched at index 0 because the track was just appended. A speed that is
        // neither null nor 0f is applied, so 2f becomes changeSpeed(2.0, true), while null or 0f
        // leaves the clip at its normal speed.
        val videoTrack = timeLine.appendVideoTrack()
        videoTrack?.appendClip(videoClipsObj.clipPath)
        val nvsClip = videoTrack.getClipByIndex(0)
        if (videoClipsObj.speed != null && videoClipsObj.speed != 0f) nvsClip.changeSpeed(
            videoClipsObj.speed!!.toDouble(),
            true
        )
        return videoTrack
    }

    fun getClipStatus(): LiveData<PlaybackEvent> {
        return clipStatus
    }

    /**
     * Each notify method sets a PlaybackEvent with a fixed code on clipStatus; setValue must run
     * on the main thread.
     */
    fun notifyClipsReset() {
        clipStatus.setValue(PlaybackEvent(11))
    }

    fun notifyClipEdited() {
        clipStatus.setValue(PlaybackEvent(49))
    }

    fun notifyClipTrimmed() {
        clipStatus.setValue(PlaybackEvent(29))
    }

    fun notifyClipSpeedSet() {
        clipStatus.setValue(PlaybackEvent(32))
    }
}
