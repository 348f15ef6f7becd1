package app.collection

import app.media4.TrackStatus
import app.transcode.TrackValidator

class TranscodeStatusRuleFour : TrackValidator() {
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
