package editing

import com.meicam.sdk.NvsStreamingContext
import com.meicam.sdk.NvsTimeline

/**
 * Compiles part of a timeline to a file, with the same output settings as a whole-timeline
 * compile.
 */
object CompileHelper {

    /** Compiles only the span between the trim points (timeline microseconds). */
    @JvmStatic
    fun compileTrimmed(
        streamingContext: NvsStreamingContext?,
        timeline: NvsTimeline?,
        outputPath: String?,
        trimStart: Long,
        trimEnd: Long
    ) {
        streamingContext?.compileTimeline(timeline, trimStart, trimEnd, outputPath, 3, 2, 0)
    }
}
