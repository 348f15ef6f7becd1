package themepreview

import android.text.TextUtils
import com.meicam.sdk.NvsTimeline
import com.meicam.sdk.NvsVideoTrack
import `in`.weldalix.vi_tok.jetcamera.models.ThemeShootingModel
import java.io.File

/**
 * Puts a theme's own parts on a theme-shooting timeline once its shots are laid out.
 */
object ThemeTimelineHelper {

    /** Shots cut straight into each other: the default transitions between the track's clips are removed. */
    @JvmStatic
    fun applyShots(videoTrack: NvsVideoTrack, shotInfos: List<ThemeShootingModel.ShotInfo?>) {
        for (i in 0 until videoTrack.clipCount - 1) {
            videoTrack.setBuiltinTransition(i, "")
        }
    }

    /** The theme's music, from the theme folder, under the whole timeline. */
    @JvmStatic
    fun applyTheme(timeline: NvsTimeline, model: ThemeShootingModel) {
        if (TextUtils.isEmpty(model.music)) return
        val audioTrack = timeline.appendAudioTrack() ?: return
        val musicPath = model.folderPath + File.separator + model.music
        audioTrack.appendClip(musicPath, 0, timeline.duration)
    }

    /** The theme's filter over the whole timeline, if it has one. */
    @JvmStatic
    fun applyTimelineFilter(timeline: NvsTimeline, filter: String?) {
        if (TextUtils.isEmpty(filter)) return
        timeline.addPackagedTimelineVideoFx(0, timeline.duration, filter)
    }
}
