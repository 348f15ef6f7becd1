/*
 * Previews one media file passed in through intent extras. A "video" file_type plays in an
 * ExoPlayer view with looping and no controls; any other value loads image_path into an ImageView.
 * The player is built in onCreate through showMedia. It is paused in onPause, which saves its
 * position, and fully released in onStop. onResume then either resumes the paused player or
 * rebuilds it and seeks back to playbackPosition. playerReleased and the lateinit check tell these
 * cases apart. They also keep image previews from touching the player.
 */
package `in`.weldalix.vi_tok.imageedit

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.exoplayer2.util.Util

import com.google.android.exoplayer2.ui.PlayerView
import com.jet.wakau.R

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.ProgressiveMediaSource

import app.util.AppUtils
import app.util.Logger

import androidx.appcompat.app.AppCompatActivity

import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Player

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory

class EditImagePreviewActivity : AppCompatActivity(), Player.EventListener {
    private var filePath: String? = null
    private var fileType: String? = null
    private lateinit var simpleExoPlayer: SimpleExoPlayer
    /**
     * Milliseconds into the video, saved on pause and used as the seek target when playback
     * restarts.
     */
    private var playbackPosition: Long = 0
    /**
     * When true, the next onResume skips all player handling and clears the flag.
     */
    private var ignoreNextResume: Boolean = false
    private var playerReleased: Boolean = false

    private fun showMedia() {
        // Any other value, including a missing extra, falls into the image branch.
        if (fileType == "video") {
            findViewById<ImageView>(R.id.ivPreview).visibility = View.GONE
            findViewById<PlayerView>(R.id.playerView).visibility = View.VISIBLE
            initializePlayer()
        } else {
            findViewById<ImageView>(R.id.ivPreview).visibility = View.VISIBLE
            findViewById<PlayerView>(R.id.playerView).visibility = View.GONE
            AppUtils.loadImageBasic(this, findViewById(R.id.ivPreview), filePath)
        }
    }

    private fun pausePlayer() {
        try {
            // The position is saved only when the video was actually playing.
            if (simpleExoPlayer.isPlaying) {
                simpleExoPlayer.setPlayWhenReady(false)
                playbackPosition = simpleExoPlayer.currentPosition
            }
        } catch (e: Exception) {
            Logger.error("EditImagePreviewActivity", e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_image_preview)
        try {
            val intent = intent
            filePath = intent?.getStringExtra("image_path")
            fileType = intent?.getStringExtra("file_type")
            showMedia()
        } catch (e: Exception) {
            Logger.error("EditImagePreviewActivity", e)
        }

        findViewById<LinearLayout>(R.id.llBack).setOnClickListener {
            onBackPressed()
        }

    }

    private fun initializePlayer() {
        try {
            // Each call builds a new player and replaces the reference, which is how onResume
            // recovers after releasePlayer.
            simpleExoPlayer = SimpleExoPlayer.Builder(this).build()
            playerReleased = false
            val userAgent: String = Util.getUserAgent(this, getString(R.string.app_name))
            val dataSourceFactory = DefaultDataSourceFactory(this, userAgent)
            val mediasource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(Uri.parse(filePath)))
            simpleExoPlayer.prepare(mediasource)

            val playerView: PlayerView = findViewById(R.id.playerView)
            playerView.player = simpleExoPlayer
            playerView.requestFocus()
            playerView.useController = false
            simpleExoPlayer.addListener(this)
            // Playback starts here; the seek below restores the saved position, which is 0 on the
            // first launch.
            playerView.player?.play()
            playerView.player?.setRepeatMode(Player.REPEAT_MODE_ALL)
            (playerView.player as SimpleExoPlayer).seekTo(playbackPosition)

        } catch (e: Exception) {
            Logger.error("EditImagePreviewActivity", e)
        }
    }

    private fun releasePlayer() {
        try {
            // Stopping with reset before releasing drops the media; playerReleased then tells
            // onResume to rebuild instead of reusing.
            simpleExoPlayer.stop(true)
            simpleExoPlayer.release()
            playerReleased = true
        } catch (e: Exception) {
            Logger.error("EditImagePreviewActivity", e)
        }
    }

    override fun onStop() {
        super.onStop()
        Logger.log("EditImagePreviewActivity", "onStop")
        // The player is torn down whenever the activity is no longer visible, not just on destroy.
        releasePlayer()
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.log("EditImagePreviewActivity", "onDestroy")
    }

    override fun onPause() {
        super.onPause()
        Logger.log("EditImagePreviewActivity", "onPause")
        pausePlayer()
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onResume() {
        super.onResume()
        if (!ignoreNextResume) {
            // No player exists when an image is shown
            if (!::simpleExoPlayer.isInitialized) {
                return
            }
            // On first launch play() already set playWhenReady, so neither branch runs. After
            // onPause alone, this branch resumes the same player.
            if (!playerReleased && !simpleExoPlayer.getPlayWhenReady()) {
                simpleExoPlayer.setPlayWhenReady(true)
                simpleExoPlayer.seekTo(playbackPosition)
            } else if (playerReleased) {
                // A player released in onStop is rebuilt and then seeks to playbackPosition.
                initializePlayer()
            }
        } else {
            //Make ignore next resume false to no longer have ignore function working
            ignoreNextResume = false
        }
    }

    override fun onPlaybackStateChanged(state: Int) {
        super.onPlaybackStateChanged(state)
        if (state == Player.STATE_READY){
            // duration is in milliseconds and the Long division truncates, so 12,500 ms shows as
            // 12. The text is rewritten each time the player becomes ready again.
            findViewById<TextView>(R.id.tvVideoDuration).text = "Video Duration "+ simpleExoPlayer.duration/1000+" Second"
        }
    }

    companion object
}
