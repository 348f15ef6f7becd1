/*
 * Video listener that keeps the default size-change handling and logs each reported video width
 * and height under the adapter's log tag.
 */
package app.adapters

import app.util.Logger
import com.google.android.exoplayer2.video.VideoListener

class VideoSizeListener : VideoListener {
    override fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
        super.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio)
        Logger.log("ProfileVideoPlayerAdapter", "width = $width, height = $height")
    }
}
