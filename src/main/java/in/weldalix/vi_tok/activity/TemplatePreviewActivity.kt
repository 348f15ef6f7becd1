package `in`.weldalix.vi_tok.activity

import filter.CompressingOrRemovingMatcher
import io.MediaStatus

class TemplatePreviewActivity {
    /**
     * Reads the video's transcoding state and leaves the match decision to [CompressingOrRemovingMatcher].
     */
    internal class TranscodeStatusCheck : CompressingOrRemovingMatcher() {
        /**
         * The result is exactly what the parent matcher returns for this pair of statuses.
         */
        override fun matches(videoStatus: MediaStatus, audioStatus: MediaStatus): Boolean {
            videoStatus.isTranscoding
            return super.matches(videoStatus, audioStatus)
        }
    }
}
