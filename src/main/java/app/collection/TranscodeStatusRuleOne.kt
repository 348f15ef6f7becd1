package app.collection

import com.otaliastudios.transcoder.common.TrackStatus
import com.otaliastudios.transcoder.validator.DefaultValidator

class TranscodeStatusRuleOne : DefaultValidator() {
    override fun validate(
        videoStatus: TrackStatus,
        audioStatus: TrackStatus,
    ): Boolean {
        // The transcoding flag is read but does not change the outcome.
        videoStatus.isTranscoding
        // Always returns exactly what DefaultValidator.validate gives for these statuses.
        return super.validate(videoStatus, audioStatus)
    }
}
