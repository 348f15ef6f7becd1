/*
 * onCreate gets or starts the shared streaming context, binds the view model, builds a one-clip
 * timeline, sets up the animation tabs and observers, and plays from the start. Any exception
 * along the way is logged, and the screen stays as far as it got. A tab choice arrives in
 * onPropApplied, which stores the prop type and sub-prop and starts installing the asset. The
 * install callback then builds an AnimationInfo from those stored values, applies it to clip 0 and
 * replays. Back, by button or system key, returns the video path and the last applied animation.
 */
package `in`.weldalix.vi_tok.jetcamera.view.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.adapter.SubPropPagerAdapter
import app.api.InstallListener
import app.asset.AssetInstaller
import app.asset.WkCameraSdkUtils
import app.callbacks.AssetPropCallback
import app.databinding.ActivityAnimationEditBinding
import app.util.Logger
import app.viewmodel.AnimationViewModel
import com.jet.wakau.R
import com.meicam.sdk.NvsStreamingContext
import com.meicam.sdk.NvsTimeline
import com.meicam.sdk.NvsVideoTrack
import `in`.weldalix.vi_tok.jetcamera.models.AnimationInfo
import `in`.weldalix.vi_tok.jetcamera.models.PackageInstallation
import `in`.weldalix.vi_tok.jetcamera.models.WkVideoClip
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Asset
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.SubProp
import util.Constants

/**
 * Plays the video named by VIDEO_PATH and lets the user pick an in, out or combined animation from
 * the camera backend's "Animation" prop. The chosen animation is applied to the clip at once and
 * handed back in the result as "animationInfo" when the user goes back.
 */
class AnimationActivity : AppCompatActivity(), AssetPropCallback, InstallListener {

    private var streamingContext: NvsStreamingContext? = null
    private var timeline: NvsTimeline? = null
    private var videoTrack: NvsVideoTrack? = null
    private var binding: ActivityAnimationEditBinding? = null
    private lateinit var animationModel: AnimationViewModel
    private var pagerAdapter: SubPropPagerAdapter? = null
    private var animationInfo: AnimationInfo? = null
    /**
     * The prop type of the latest choice, 24 until one is made; onAssetInstalled reads it, so it
     * has to be set before installing starts.
     */
    private var pendingType: Int = 24
    private var pendingSubProp: SubProp? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            streamingContext = WkCameraSdkUtils.getStreamingContext()
            // A new shared context is set up only when none exists yet.
            if (streamingContext == null) {
                WkCameraSdkUtils.initStreamingContext(this)
                streamingContext = WkCameraSdkUtils.getStreamingContext()
            }
            binding = DataBindingUtil.setContentView<ActivityAnimationEditBinding>(this, R.layout.activity_animation)
            // The lifecycle owner lets the layout's LiveData bindings update.
            binding!!.lifecycleOwner = this
            animationModel = ViewModelProvider(this).get(AnimationViewModel::class.java)
            binding!!.setViewModel(animationModel)
            binding!!.editorBinding?.backButton?.setOnClickListener { finishWithAnimation() }

            initTimeline()
            initAnimationPager()
            observeAnimationModel()
            // Playback starts from 0 right after the timeline is connected to the live window.
            playFrom(0)
        } catch (e: Exception) {
            Logger.logException("AnimationActivity", e)
        }
    }

    /** One clip from VIDEO_PATH on a new timeline shown in the live window. */
    private fun initTimeline() {
        val clip = WkVideoClip()
        clip.clipPath = intent.getStringExtra(Constants.VIDEO_PATH)
        timeline = WkCameraSdkUtils.createTimeline(streamingContext!!)
        // The view model builds the track; its clip 0 is the clip that every animation is applied
        // to.
        videoTrack = animationModel.buildVideoTrack(timeline!!, arrayListOf(clip))
        streamingContext!!.connectTimelineWithLiveWindow(timeline, binding!!.liveWindow)
    }

    private fun initAnimationPager() {
        pagerAdapter = SubPropPagerAdapter(supportFragmentManager, this, this)
        binding!!.viewPager.adapter = pagerAdapter
        binding!!.tabLayout.setupWithViewPager(binding!!.viewPager)
        // The view model fills the adapter's tabs, and the loader stays visible until its loading
        // data reports true.
        animationModel.initAnimations(pagerAdapter!!, this)
    }

    private fun observeAnimationModel() {
        // The loader shows until the animation tabs have arrived.
        animationModel.getLoadingLiveData().observe(this) { loaded ->
            binding!!.lottieView.visibility = if (loaded == true) View.GONE else View.VISIBLE
        }
        // 32 is a tap on the play image, 63 a tap on the live window: both toggle playback.
        animationModel.getActionLiveData().observe(this) { event ->
            if (event.code == 32 || event.code == 63) togglePlayback()
        }
    }

    private fun togglePlayback() {
        val context = streamingContext ?: return
        // A stop keeps the position, so the next toggle resumes from the timeline's current
        // position rather than from 0.
        if (context.streamingEngineState == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK) {
            context.stop()
            binding!!.imageViewPlay.visibility = View.VISIBLE
        } else {
            playFrom(context.getTimelineCurrentPosition(timeline))
        }
    }

    private fun playFrom(position: Long) {
        val line = timeline ?: return
        // The play image is hidden whenever playback starts; only the stop in togglePlayback shows
        // it again.
        binding!!.imageViewPlay.visibility = View.GONE
        streamingContext?.playbackTimeline(line, position, line.duration, 1, true, 0)
    }

    /** "None" clears the clip's animation; any other asset is installed first and applied in onAssetInstalled. */
    override fun onPropApplied(asset: Asset, position: Int, propPosition: Int, subProp: SubProp?) {
        try {
            // Stored before anything else because the install callback receives only the package
            // and the asset.
            pendingType = propPosition
            pendingSubProp = subProp
            if (asset.name == "None") {
                animationInfo = null
                // Turns off clip 0's property video effect and drops the stored animation, so back
                // then returns no animation.
                videoTrack?.getClipByIndex(0)?.enablePropertyVideoFx(false)
                playFrom(0)
                return
            }
            // The result comes back through onAssetInstalled, which reads the pending values
            // stored above.
            AssetInstaller.install(asset, this, this)
        } catch (e: Exception) {
            Logger.logException("AnimationActivity", e)
        }
    }

    /**
     * An in animation (24) covers the clip's start and an out animation (25) its end, each for the
     * view model's effect duration; a combined one (26) covers the whole clip.
     */
    override fun onAssetInstalled(packageInstallation: PackageInstallation, asset: Asset) {
        // The install result may arrive off the main thread, so the clip and the views are changed
        // on the UI thread.
        runOnUiThread {
            try {
                val line = timeline ?: return@runOnUiThread
                // The effect length for clip 0 and the pending type, in timeline units.
                val effectDuration = animationModel.getEffectDuration(0, pendingType, line)
                val info = AnimationInfo()
                info.assetId = asset.assetId
                info.id = asset._id
                info.mPackageId = packageInstallation.packageId
                info.mAssetType = pendingType
                // Only an out animation is marked as a post package.
                info.isPostPackage = pendingType == 25
                info.subProp = pendingSubProp
                if (pendingType == 25) {
                    val clipDuration = animationModel.getClipDuration(0, line)
                    // A 10,000,000 clip with a 2,000,000 effect gives an out animation from
                    // 8,000,000 to 10,000,000.
                    info.mAnimationIn = clipDuration - effectDuration
                    info.mAnimationOut = clipDuration
                } else {
                    info.mAnimationIn = 0
                    // In and combined animations both start at 0 and run for the effect duration,
                    // so a 2,000,000 effect covers 0 to 2,000,000.
                    info.mAnimationOut = effectDuration
                }
                WkCameraSdkUtils.applyAnimation(videoTrack, videoTrack?.getClipByIndex(0), info)
                animationInfo = info
                // The pager adapter is given the applied animation with position 0.
                pagerAdapter?.updateAnimationInfo(info, 0)
                playFrom(0)
            } catch (e: Exception) {
                Logger.logException("AnimationActivity", e)
            }
        }
    }

    private fun finishWithAnimation() {
        val data = Intent()
        // The result carries the same video path this screen was opened with.
        data.putExtra(Constants.VIDEO_PATH, intent.getStringExtra(Constants.VIDEO_PATH))
        data.putExtra("animationInfo", animationInfo)
        setResult(RESULT_OK, data)
        finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        finishWithAnimation()
    }

    override fun onStop() {
        super.onStop()
        // Stops the shared engine whenever the screen is no longer visible.
        streamingContext?.stop()
    }
}
