package app.collection

import app.media4.TrackStatus
import app.transcode.TrackValidator

class TranscodeStatusRuleTwo : TrackValidator() {
    override fun validate(
        videoStatus: TrackStatus,
        audioStatus: TrackStatus,
    ): Boolean {
        // The transcoding flag is read but does not change the outcome.
        videoStatus.isTranscoding
        // The outcome is whatever the base TrackValidator decides for both tracks.
        return super.validate(videoStatus, audioStatus)
    }
}
