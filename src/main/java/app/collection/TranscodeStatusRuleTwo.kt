package app.collection

import com.otaliastudios.transcoder.common.TrackStatus
import com.otaliastudios.transcoder.validator.DefaultValidator

class TranscodeStatusRuleTwo : DefaultValidator() {
    override fun validate(
        videoStatus: TrackStatus,
        audioStatus: TrackStatus,
    ): Boolean {
        // The transcoding flag is read but does not change the outcome.
        videoStatus.isTranscoding
        // The outcome is whatever the base DefaultValidator decides for both tracks.
        return super.validate(videoStatus, audioStatus)
    }
}
