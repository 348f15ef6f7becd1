/*
 * onCreate reads the album and the image list, installs the album's package, builds the timeline,
 * registers the compile callback and starts playback. If the engine, the album or the package path
 * is missing, it stops after the toolbar setup. The play and compile buttons then do nothing,
 * because the timeline stays null. Compiling disables the compile button and shows the progress
 * bar until the callback reports that it finished or failed. Only a finished compile opens the
 * post screen, using the outputPath that compile stored.
 */
package `in`.weldalix.vi_tok.jetcamera.templates.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import app.asset.MediaTimelineUtils
import app.databinding.CompileToolbarBinding
import app.photoalbum.PhotoAlbumBuilder
import app.util.AppConstants
import app.util.Logger
import com.jet.wakau.R
import com.meicam.sdk.NvsStreamingContext
import com.meicam.sdk.NvsTimeline
import `in`.weldalix.vi_tok.activity.PostVideoActivity
import `in`.weldalix.vi_tok.jetcamera.models.PhotoAlbumData
import `in`.weldalix.vi_tok.jetcamera.models.WkVideoClip
import java.io.File

/**
 * Plays the picked photos ("imagelist") in the photo album template ("photo_album"); compile writes the
 * video and opens the post screen with it. Success there closes this screen with RESULT_OK.
 */
class PhotoAlbumPreviewActivity : AppCompatActivity() {
    private val logTag = "PhotoAlbumPreview"
    private lateinit var binding: CompileToolbarBinding
    private var streamingContext: NvsStreamingContext? = null
    private var timeline: NvsTimeline? = null
    /**
     * compile sets this just before it starts, and openPostScreen reads it once the compile has
     * finished.
     */
    private var outputPath: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_photoalbum_preview)
        val album = intent.getParcelableExtra<PhotoAlbumData>("photo_album")
        val imageList = intent.getStringArrayListExtra("imagelist")
        binding.tvToolbarTitle.text = album?.photosAlbumName
        binding.ivClose.setOnClickListener { finish() }
        binding.playBtn.setOnClickListener { togglePlayback() }
        binding.tvCompile.setOnClickListener { compile() }

        streamingContext = NvsStreamingContext.getInstance()
        val packagePath = album?.filePath
        if (streamingContext == null || album == null || packagePath == null) {
            Logger.warn(logTag, "no photo album to play")
            return
        }
        // The package id is the package file's name up to its first dot; the package file holds
        // the album's description.
        val packageFile = File(packagePath)
        // A package file named x.y.z gives the id x, and a name with no dot is used whole.
        val packageId = packageFile.name.split(".")[0]
        // The package is installed before the timeline is built from the same id and file name.
        MediaTimelineUtils.installAssets(packagePath, packageId, album.licPath ?: "")
        timeline = PhotoAlbumBuilder.createPhotoAlbum(
            this, packageId, packageFile.name, album.sourceDir, imageList, null
        )
        // The callback is set on the shared engine instance, which is why onDestroy clears it
        // again.
        streamingContext!!.setCompileCallback(object : NvsStreamingContext.CompileCallback {
            override fun onCompileProgress(timeline: NvsTimeline, progress: Int) {
                binding.progressBar.progress = progress
            }

            override fun onCompileFinished(timeline: NvsTimeline) {
                binding.progressBar.visibility = View.GONE
                binding.tvCompile.isEnabled = true
                openPostScreen()
            }

            override fun onCompileFailed(timeline: NvsTimeline) {
                binding.progressBar.visibility = View.GONE
                binding.tvCompile.isEnabled = true
            }
        })
        streamingContext!!.connectTimelineWithLiveWindow(timeline, binding.nvsLiveWindow)
        // Playback starts at once, through the same toggle the play button uses.
        togglePlayback()
    }

    private fun togglePlayback() {
        val context = streamingContext ?: return
        val album = timeline ?: return
        // The engine state picks the branch. Playback always restarts at 0 and runs to the
        // timeline's end, the play button is hidden while it plays, and a stop shows the button
        // again.
        if (context.streamingEngineState == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK) {
            context.stop()
            binding.playBtn.visibility = View.VISIBLE
        } else {
            context.playbackTimeline(album, 0, album.duration, 1, true, 0)
            binding.playBtn.visibility = View.GONE
        }
    }

    private fun compile() {
        val context = streamingContext ?: return
        val album = timeline ?: return
        binding.tvCompile.isEnabled = false
        binding.progressBar.visibility = View.VISIBLE
        outputPath = MediaTimelineUtils.getVideoOutputPath(this)
        // Compiles the whole timeline, from 0 to its duration, into the new output path; progress
        // and the result arrive through the callback set in onCreate.
        context.compileTimeline(album, 0, album.duration, outputPath, 3, 1, 0)
    }

    private fun openPostScreen() {
        // Nothing opens if no compile has set a path or if the file was not written.
        val outFile = File(outputPath ?: return)
        if (!outFile.exists()) return
        val intent = Intent(this, PostVideoActivity::class.java)
        intent.putExtra("mp4Url", outFile.absolutePath)
        intent.putExtra(AppConstants.videoPathKey, outFile.absolutePath)
        val clip = WkVideoClip()
        clip.clipPath = outFile.absolutePath
        // The post screen gets the same file three ways: under mp4Url, under the app's video path
        // key, and as the only recorded clip.
        intent.putParcelableArrayListExtra("recordedVideoClips", arrayListOf(clip))
        startActivityForResult(intent, 200)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK from the post screen, request 200, passes success back; any other result
        // leaves this screen open.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops the shared engine whenever the screen leaves the foreground.
        streamingContext?.stop()
    }

    override fun onDestroy() {
        streamingContext?.setCompileCallback(null)
        super.onDestroy()
    }
}
