package app.collection

import com.otaliastudios.transcoder.common.TrackStatus
import com.otaliastudios.transcoder.validator.DefaultValidator

class TranscodeStatusRuleThree : DefaultValidator() {
    override fun validate(
        videoStatus: TrackStatus,
        audioStatus: TrackStatus,
    ): Boolean {
        // The transcoding flag is read but does not change the outcome.
        videoStatus.isTranscoding
        // Result comes unchanged from DefaultValidator.validate with the same video and audio
        // statuses.
        return super.validate(videoStatus, audioStatus)
    }
}
