package app.collection

import app.media4.TrackStatus
import app.validator.StatusValidator

class TranscodeStatusChecker : StatusValidator() {

    override fun isAllowed(
        videoStatus: TrackStatus,
        audioStatus: TrackStatus
    ): Boolean {

        if (videoStatus.isTranscoding) {
            // Video transcoding is not rejected here.
        }

        // The decision is left entirely to StatusValidator. Transcoding video adds no extra rule.
        return super.isAllowed(videoStatus, audioStatus)
    }

}
