package app.collection

import com.otaliastudios.transcoder.common.TrackStatus
import com.otaliastudios.transcoder.validator.DefaultValidator

class TranscodeStatusChecker : DefaultValidator() {

    override fun validate(
        videoStatus: TrackStatus,
        audioStatus: TrackStatus
    ): Boolean {

        if (videoStatus.isTranscoding) {
            // Video transcoding is not rejected here.
        }

        // The decision is left entirely to DefaultValidator. Transcoding video adds no extra rule.
        return super.validate(videoStatus, audioStatus)
    }

}
