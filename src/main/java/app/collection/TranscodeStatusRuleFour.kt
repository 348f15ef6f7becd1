package app.collection

import com.otaliastudios.transcoder.common.TrackStatus
import com.otaliastudios.transcoder.validator.DefaultValidator

class TranscodeStatusRuleFour : DefaultValidator() {
    override fun validate(
        videoStatus: TrackStatus,
        audioStatus: TrackStatus,
    ): Boolean {
        // The transcoding flag is read but does not change the outcome.
        videoStatus.isTranscoding
        // Returns the base class result for these two statuses, with nothing added.
        return super.validate(videoStatus, audioStatus)
    }
}
