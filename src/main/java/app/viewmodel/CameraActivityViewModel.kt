/*
 * Acts as the camera screen's event hub: numbered PlaybackEvents go out on one LiveData, and
 * recording progress with its package id goes out on two more. Each post method writes through
 * setValue. updateSegmentProgress posts progress only when the held context is a CameraActivity,
 * and it hops to that activity's UI thread before writing, so it can be called from any thread.
 * initProgressBar configures a SegmentedProgressBar with dividers and a solid red fill.
 */
package app.viewmodel

import android.content.Context
import android.graphics.Color

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.event.PlaybackEvent
import app.util.Logger

import `in`.weldalix.vi_tok.jetcamera.view.activities.CameraActivity
import `in`.weldalix.vi_tok.videoedit.SegmentedProgressBar

class CameraActivityViewModel(private val context: Context) : ViewModel() {

    /**
     * A single stream carries every event code. Each post replaces the current value, so an
     * observer that has not yet run sees only the latest code.
     */
    private val actionLiveData   = MutableLiveData<PlaybackEvent>()
    private val logTag = "CameraActivityViewmodel"
    /**
     * Public and mutable. applyProgress writes it first, then writes packageLiveData.
     */
    val progressLiveData = MutableLiveData<Int>()
    val packageLiveData  = MutableLiveData<String>()

    // ── LiveData getter ───────────────────────────────────────────────────────
    fun getActionLiveData(): LiveData<PlaybackEvent> = actionLiveData

    // ── Action posts ──────────────────────────────────────────────────────────
    fun postActionCode0() = actionLiveData.setValue(PlaybackEvent(0))
    /**
     * Each post uses setValue, so these must be called on the main thread.
     */
    fun postActionCode1() = actionLiveData.setValue(PlaybackEvent(1))
    fun postActionCode10() = actionLiveData.setValue(PlaybackEvent(10))
    fun postActionCode11() = actionLiveData.setValue(PlaybackEvent(11))
    fun postActionCode12() = actionLiveData.setValue(PlaybackEvent(12))
    fun postActionCode27() = actionLiveData.setValue(PlaybackEvent(27))
    fun postActionCode33() = actionLiveData.setValue(PlaybackEvent(33))
    fun postActionCode35() = actionLiveData.setValue(PlaybackEvent(35))
    fun postActionCode36() = actionLiveData.setValue(PlaybackEvent(36))
    fun postActionCode37() = actionLiveData.setValue(PlaybackEvent(37))
    fun postActionCode39() = actionLiveData.setValue(PlaybackEvent(39))
    fun postActionCode40() = actionLiveData.setValue(PlaybackEvent(40))
    fun postActionCode41() = actionLiveData.setValue(PlaybackEvent(41))
    fun postActionCode42() = actionLiveData.setValue(PlaybackEvent(42))
    fun postActionCode43() = actionLiveData.setValue(PlaybackEvent(43))
    fun postActionCode44() = actionLiveData.setValue(PlaybackEvent(44))
    fun postActionCode45() = actionLiveData.setValue(PlaybackEvent(45))
    fun postActionCode46() = actionLiveData.setValue(PlaybackEvent(46))
    fun postActionCode48() = actionLiveData.setValue(PlaybackEvent(48))
    fun postActionCode57() = actionLiveData.setValue(PlaybackEvent(57))
    fun postActionCode58() = actionLiveData.setValue(PlaybackEvent(58))
    fun postActionCode59() = actionLiveData.setValue(PlaybackEvent(59))
    fun postActionCode62() = actionLiveData.setValue(PlaybackEvent(62))
    fun postActionCode69() = actionLiveData.setValue(PlaybackEvent(69))
    fun postActionCode70() = actionLiveData.setValue(PlaybackEvent(70))
    fun postActionCode71() = actionLiveData.setValue(PlaybackEvent(71))
    fun postActionCode72() = actionLiveData.setValue(PlaybackEvent(72))
    fun postActionCode73() = actionLiveData.setValue(PlaybackEvent(73))
    fun postActionCode74() = actionLiveData.setValue(PlaybackEvent(74))

    fun doNothing() {}

    /**
     * Camera mode posts code 60, and any other mode posts code 61.
     */
    fun postCameraMode(isInCamera: Boolean) =
        actionLiveData.setValue(if (isInCamera) PlaybackEvent(60) else PlaybackEvent(61))

    // ── Segmented progress bar initialisation ────────────────────────────────

    /**
     * Configures a [SegmentedProgressBar] with the supplied [max] value,
     * white dividers and a red shader.
     */
    fun initProgressBar(progressBar: SegmentedProgressBar?, max: Long) {
        progressBar?.apply {
            // The Long max is narrowed with toInt, so a value above Int.MAX_VALUE wraps. For
            // example, 3,000,000,000 becomes a negative number.
            setMax(max.toInt())
            setDividerColor(Color.WHITE)
            setDividerEnabled(true)
            setDividerWidth(4f)
            // All three colors are the same, so the fill shows as solid red.
            setShader(intArrayOf(Color.RED, Color.RED, Color.RED))
        }
    }

    // ── Segment progress updater ──────────────────────────────────────────────
    fun updateSegmentProgress(progress: Double, packageId: String) {
        try {
            // If the context is not a CameraActivity, the method returns quietly and posts
            // nothing.
            val activity = context as? CameraActivity ?: return
            activity.runOnUiThread { applyProgress(progress, this, packageId) }
        } catch (ex: Exception) {
            Logger.logException(logTag, ex)
        }
    }

    private fun applyProgress(progress: Double, viewModel: CameraActivityViewModel, packageId: String) {
        // Only positive progress is posted. A value of 0.0 or less leaves both LiveData values
        // unchanged.
        if (progress > 0.0) {
            // toInt truncates the fraction, so 42.9 is posted as 42.
            viewModel.progressLiveData.setValue(progress.toInt())
            viewModel.packageLiveData.setValue(packageId)
        }
    }
}
