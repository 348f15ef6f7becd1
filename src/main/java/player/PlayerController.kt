/*
 * Drives a template movie preview. init builds the movie through buildMovie, hands it to a
 * MovieRenderer on the callback's texture view and reports its length. play, pause and the ticker
 * keep a playback position in milliseconds on the main thread and bring the looping MediaPlayer
 * back to the start at each wrap. generateVideo builds a second movie from the same input for a
 * VideoEncoder, so the preview renderer is not touched. setCallback must come first: setAudioPath,
 * generateVideo and buildMovie read the callback with !! and throw without it, as they also do
 * after release.
 */
package player

import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import app.util.Logger
import com.wakau.imagetovideo.render.MovieRenderer
import encoder.VideoEncoder
import filter.FilterFactory
import `in`.weldalix.vi_tok.imageTemplate.MovieFilterView
import movie.Movie
import movie.MovieConfig
import slideshow.ImageMoment
import slideshow.MomentList
import java.io.File

/**
 * Plays a template movie built from card pictures on the callback's texture view, with the chosen
 * audio, and writes the movie to a file when asked.
 */
class PlayerController : MovieFilterView.FilterCallback {
    private var callback: PlayerCallback? = null
    private val renderer = MovieRenderer()
    private var audioPlayer: MediaPlayer? = null
    private val handler = Handler(Looper.getMainLooper())
    private var duration = 0
    private var position = 0
    private var playing = false

    private val ticker = object : Runnable {
        override fun run() {
            if (!playing) return
            // Each tick adds 50 ms. With a duration of 3000, the 60th tick reaches 3000, wraps to
            // 0 and seeks the audio back, so the last progress reported is 2950.
            position += TICK_MS
            if (position >= duration) {
                position = 0
                callback?.onPlaybackReset()
                audioPlayer?.seekTo(0)
            } else {
                callback?.onSeekProgress(position)
            }
            handler.postDelayed(this, TICK_MS.toLong())
        }
    }

    fun setCallback(callback: PlayerCallback) {
        this.callback = callback
    }

    /** Builds the movie from the card pictures; each entry of [durations] holds one card's transition and length. */
    fun init(paths: List<String>, durations: List<HashMap<MovieConfig.AnimationType, Int>>) {
        val movie = buildMovie(paths, durations)
        renderer.setMovie(movie)
        callback?.provideTextureView()?.setMovieRenderer(renderer)
        duration = movie.duration
        position = 0
        callback?.onDurationChanged(duration)
        callback?.onFiltersLoaded(FilterFactory.createFilterMap().values.toList())
        callback?.onPlayerPrepared()
    }

    fun setAudioPath(uri: Uri) {
        var created: MediaPlayer? = null
        try {
            audioPlayer?.release()
            audioPlayer = MediaPlayer().apply {
                // The player is kept outside apply so the catch can release one that failed in
                // setDataSource or prepare.
                created = this
                setDataSource(callback!!.getHostActivity(), uri)
                isLooping = true
                prepare()
            }
            // A new sound set while playing starts at once; otherwise play starts it.
            if (playing) audioPlayer?.start()
        } catch (e: Exception) {
            Logger.e(TAG, e)
            created?.release()
            audioPlayer = null
        }
    }

    fun play() {
        // Nothing plays before init has produced a movie with a positive length.
        if (playing || duration <= 0) return
        playing = true
        callback?.onPlayPauseVisibility(false)
        audioPlayer?.start()
        handler.postDelayed(ticker, TICK_MS.toLong())
    }

    fun pause() {
        if (!playing) return
        playing = false
        handler.removeCallbacks(ticker)
        audioPlayer?.pause()
        callback?.onPlayPauseVisibility(true)
    }

    fun togglePlayback() {
        if (playing) pause() else play()
    }

    /**
     * Writes the movie of [paths] to a file of the template [templateId] and reports progress; when
     * done, onVideoProcessed gets [isSharing] and the file.
     */
    fun generateVideo(
        paths: List<String>,
        durations: List<HashMap<MovieConfig.AnimationType, Int>>,
        isSharing: Boolean,
        templateId: String
    ) {
        val activity = callback!!.getHostActivity()
        // Falls back to the app's internal files directory when getExternalFilesDir gives null
        // because external storage is not available.
        val output = File(activity.getExternalFilesDir(null) ?: activity.filesDir, "template_$templateId.mp4")
        val encodeRenderer = MovieRenderer()
        encodeRenderer.setMovie(buildMovie(paths, durations))
        val encoder = VideoEncoder(activity)
        encoder.configure(720, 1280, 4000000, 30, 1, output.absolutePath)
        encoder.setRenderer(encodeRenderer)
        encoder.start(object : VideoEncoder.Callback {
            override fun onProgress(current: Int, total: Int) {
                // Encoder reports are posted to the main thread before they reach the callback.
                handler.post { callback?.onProgress(current, total) }
            }

            override fun onComplete(success: Boolean) {
                // The encoding renderer is released on either outcome, and on failure the play
                // button is shown again.
                encodeRenderer.release()
                handler.post {
                    if (success) {
                        callback?.onVideoProcessed(isSharing, output.absolutePath)
                    } else {
                        Logger.d(TAG, "generateVideo failed for $templateId")
                        callback?.onPlayPauseVisibility(true)
                    }
                }
            }
        })
    }

    /** Builds a movie of [paths], each shown for [duration] with the [type] transition, and plays it. */
    fun start(paths: List<String>, duration: Int, type: MovieConfig.AnimationType) {
        // Every picture gets one entry with the same type and length, e.g. three paths at 2000 ms
        // make a 6000 ms movie.
        init(paths, paths.map { hashMapOf(type to duration) })
        play()
    }

    /** Pauses and goes back to the start of the movie. */
    fun stop() {
        pause()
        position = 0
        audioPlayer?.seekTo(0)
    }

    override fun onFilterSelected(filter: Any?) {
        renderer.setFilter(filter)
    }

    fun release() {
        playing = false
        handler.removeCallbacks(ticker)
        audioPlayer?.release()
        audioPlayer = null
        renderer.release()
        callback = null
    }

    private fun buildMovie(paths: List<String>, durations: List<HashMap<MovieConfig.AnimationType, Int>>): Movie {
        val moments = ArrayList<ImageMoment>()
        var total = 0
        var type = MovieConfig.AnimationType.GRADIENT
        // Each map entry adds its length to the total and a moment for the picture at that index,
        // while entries past the end of paths add length without a picture. The movie takes the
        // animation of the last entry read, or GRADIENT when durations is empty. For example, two
        // entries of 2000 and 1500 give a total of 3500.
        durations.forEachIndexed { index, entry ->
            entry.forEach { (animation, length) ->
                type = animation
                total += length
                if (index < paths.size) moments.add(ImageMoment(callback!!.getHostActivity(), paths[index], length))
            }
        }
        return MovieConfig.create(MomentList(moments), type, total)
    }

    companion object {
        private const val TAG = "PlayerController"
        private const val TICK_MS = 50
    }
}
