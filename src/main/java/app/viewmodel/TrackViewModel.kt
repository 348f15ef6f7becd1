package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.meicam.sdk.NvsTimeline
import com.meicam.sdk.NvsVideoTrack

import `in`.weldalix.vi_tok.jetcamera.models.WkVideoClip

internal class TrackViewModel : ViewModel() {

    private val liveData = MutableLiveData<Any>()

    // ── Pure data helper ──────────────────────────────────────────────────────

    /**
     * Appends each [WkVideoClip] in [videoClipsList] to a new video track on
     * [timeLine] and applies any per-clip playback speed stored in the model.
     *
     * Returns the newly created [NvsVideoTrack].
     */
    fun buildVideoTrack(
        timeLine: NvsTimeline,
        videoClipsList: ArrayList<WkVideoClip>
    ): NvsVideoTrack {
        val track = timeLine.appendVideoTrack()
        // For an empty list, 0..-1 is an empty range and the new track stays empty.
        for (i in 0..videoClipsList.size - 1) {
            track?.appendClip(videoClipsList[i].clipPath)
            // The track is new, so clip i sits at index i.
            val clip = track.getClipByIndex(i)
            val speed = videoClipsList[i].speed
            if (speed != null && speed != 0f) clip.changeSpeed(speed.toDouble(), true)
        }

        // Unlike AnimationViewModel.buildVideoTrack, built-in transitions are left as they are.
        return track
    }

    // ── LiveData getter ───────────────────────────────────────────────────────
    fun getLiveData(): LiveData<Any> = liveData

    fun doNothing() {}
}
