package app.collection

import app.media4.TrackStatus
import app.transcode.TrackValidator

class TranscodeStatusRuleOne : TrackValidator() {
    override fun validate(
        videoStatus: TrackStatus,
        audioStatus: TrackStatus,
    ): Boolean {
        // The transcoding flag is read but does not change the outcome.
        videoStatus.isTranscoding
        // Always returns exactly what TrackValidator.validate gives for these statuses.
        return super.validate(videoStatus, audioStatus)
    }
}
