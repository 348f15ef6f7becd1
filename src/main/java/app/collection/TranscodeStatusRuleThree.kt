package app.collection

import app.media4.TrackStatus
import app.transcode.TrackValidator

class TranscodeStatusRuleThree : TrackValidator() {
    override fun validate(
        videoStatus: TrackStatus,
        audioStatus: TrackStatus,
    ): Boolean {
        // The transcoding flag is read but does not change the outcome.
        videoStatus.isTranscoding
        // Result comes unchanged from TrackValidator.validate with the same video and audio
        // statuses.
        return super.validate(videoStatus, audioStatus)
    }
}
