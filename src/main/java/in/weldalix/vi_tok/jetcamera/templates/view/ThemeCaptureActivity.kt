/*
 * Recorded clips are kept in the shared TimelineData clip list rather than in this screen.
 * onCreate empties that list and sets the video resolution from ratioType before any recording.
 * The record button alternates between starting a new file in the cache directory and stopping it.
 * The count of listed clips against the number of placeable shots gates both new recordings and
 * the tick. Camera and microphone permission are requested when missing, and the screen closes
 * unless both are then held.
 */
package `in`.weldalix.vi_tok.jetcamera.templates.view

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.databinding.ThemeCaptureBinding
import com.meicam.sdk.NvsRational
import com.meicam.sdk.NvsStreamingContext
import com.veltatix.engine.bean.ClipInfo
import com.veltatix.engine.bean.TimelineData
import `in`.weldalix.vi_tok.jetcamera.models.ThemeShootingModel
import java.io.File

/**
 * Records one clip for each placeable shot of the theme ("ThemeModel"). When every shot has its
 * clip, the tick opens the theme preview with them; success there closes this screen with RESULT_OK.
 */
class ThemeCaptureActivity : AppCompatActivity() {
    private lateinit var binding: ThemeCaptureBinding
    private var model: ThemeShootingModel? = null
    private var streamingContext: NvsStreamingContext? = null
    /**
     * The number of shots whose canPlaced() is true, or zero when no model arrives; with zero, the
     * tick shows at once and openPreview lets it through.
     */
    private var shotCount = 0
    private var recording = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ThemeCaptureBinding.inflate(layoutInflater)
        setContentView(binding.root)
        model = intent.getSerializableExtra("ThemeModel") as ThemeShootingModel?
        shotCount = model?.shotInfos?.count { it?.canPlaced() == true } ?: 0
        // Each capture session starts with no recorded clips.
        TimelineData.getInstance().clipInfoData.clear()
        // The theme preview's timeline takes its size from the ratio the theme is shot in
        // (ThemeCapturePreviewView's flags: 1 is 16:9, 4 is 9:16), 720 on the short side.
        val landscape = intent.getIntExtra("ratioType", 4) == 1
        // ratioType 1 gives 1280 by 720; any other value, including a missing extra, gives 720 by
        // 1280.
        TimelineData.getInstance().videoResolution.imageWidth = if (landscape) 1280 else 720
        TimelineData.getInstance().videoResolution.imageHeight = if (landscape) 720 else 1280
        streamingContext = NvsStreamingContext.getInstance()
        // The live window is connected here, and capture itself starts in startPreview only once
        // permissions are held.
        streamingContext?.connectCapturePreviewWithLiveWindow(binding.liveWindow)

        binding.ivBack.setOnClickListener { finish() }
        binding.startRecordingImage.setOnClickListener { toggleRecording() }
        binding.ivTick.setOnClickListener { openPreview() }
        updateShotInfo()
        if (hasPermissions()) {
            startPreview()
        } else {
            ActivityCompat.requestPermissions(
                this, arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO), 1
            )
        }
    }

    private fun hasPermissions(): Boolean =
        ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Both permissions are checked again rather than reading grantResults, so a partial grant
        // also closes the screen.
        if (hasPermissions()) startPreview() else finish()
    }

    private fun startPreview() {
        // The capture preview uses a 9:16 aspect ratio whatever ratioType says.
        streamingContext?.startCapturePreview(0, 2, 0, NvsRational(9, 16))
    }

    /**
     * Counts clips as they are started, including one still being recorded.
     */
    private fun recordedCount(): Int = TimelineData.getInstance().clipInfoData.size

    private fun toggleRecording() {
        val context = streamingContext ?: return
        if (recording) {
            context.stopRecording()
            recording = false
            updateShotInfo()
        } else if (recordedCount() < shotCount) {
            // A timestamp keeps each shot in its own file: a start at 1234 ms writes
            // theme_shot_1234.mp4.
            val clipFile = File(cacheDir, "theme_shot_${System.currentTimeMillis()}.mp4")
            if (context.startRecording(clipFile.absolutePath)) {
                recording = true
                val clip = ClipInfo()
                clip.filePath = clipFile.absolutePath
                // The clip is listed when recording starts, and a failed start adds nothing; the
                // counter and the tick are refreshed only when the recording stops.
                TimelineData.getInstance().clipInfoData.add(clip)
            }
        }
    }

    private fun updateShotInfo() {
        // Shown as recorded over needed, for example 2/3.
        binding.themeTvInfo.text = "${recordedCount()}/$shotCount"
        binding.ivTick.visibility = if (recordedCount() >= shotCount) View.VISIBLE else View.GONE
    }

    private fun openPreview() {
        // Checked here as well as through the tick's visibility, because that visibility changes
        // only when a recording stops.
        if (recording || recordedCount() < shotCount) return
        val intent = Intent(this, ThemePreviewActivity::class.java)
        // The model goes on under the key ThemeShootingModel, not the ThemeModel key this screen
        // read it from.
        intent.putExtra("ThemeShootingModel", model)
        startActivityForResult(intent, 200)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 200 && resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        // A recording cut short by leaving the screen still counts, because its clip stays in the
        // list.
        if (recording) {
            streamingContext?.stopRecording()
            recording = false
            updateShotInfo()
        }
    }
}
