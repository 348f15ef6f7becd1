package player

import android.app.Activity
import com.wakau.imagetovideo.render.GLTextureView

/**
 * What [PlayerController] reports to the screen that previews a template movie.
 */
interface PlayerCallback {
    fun provideTextureView(): GLTextureView

    fun getHostActivity(): Activity

    fun onPlayerPrepared()

    fun onDurationChanged(duration: Int)

    fun onSeekProgress(progress: Int)

    fun onPlaybackReset()

    fun onPlayPauseVisibility(visible: Boolean)

    fun onFiltersLoaded(filters: List<*>)

    fun onProgress(progress: Int, total: Int)

    /** The movie file is written; [isSuccess] carries whether it was made for sharing. */
    fun onVideoProcessed(isSuccess: Boolean?, filePath: String)
}
