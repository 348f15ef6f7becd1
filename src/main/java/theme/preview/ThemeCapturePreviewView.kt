/*
 * Shows a theme preview in a bottom-sheet dialog, with its name, shot count, duration and
 * supported aspect ratios, and loops its video. newInstance stores the model in the fragment
 * arguments, and onCreateView reads it back before onViewCreated binds the views and click
 * handlers. The player is built in onResume and released in onPause, so it exists only while the
 * fragment is resumed. When shown, the sheet is stretched to full size and expanded, and a
 * callback snaps it back to expanded whenever it is dragged. The start button hands the chosen
 * aspectFlags to the listener registered through the setter.
 */
package theme.preview

import android.app.Dialog
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jet.wakau.R
import app.databinding.ViewThemePreviewBinding
import app.asset.TextFormatter
import `in`.weldalix.vi_tok.application.WakauApplication
import `in`.weldalix.vi_tok.jetcamera.models.ThemeShootingModel
import app.util.Logger
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSourceFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource

class ThemeCapturePreviewView : BottomSheetDialogFragment() {

    /**
     * Tag passed to Logger.logException by every catch block below.
     */
    private val logTag = "ThemeCapturePreviewView"

    /**
     * Stays null until the setter is called; while null, start clicks do nothing and the close
     * icon does not dismiss the dialog.
     */
    private var operationListener: OnThemePreviewOperationListener? = null
    /**
     * Stays null if the "themeModel" argument is missing; bindTheme then skips all binding.
     */
    private var themeModel: ThemeShootingModel? = null
    private var supportedAspectRatio: String? = null

    private var binding: ViewThemePreviewBinding? = null
    /**
     * Non-null only between initPlayer and releasePlayer.
     */
    private var player: SimpleExoPlayer? = null
    /**
     * -1 means no ratio has been picked; bindTheme assigns it only while it is still -1, so the
     * first match wins.
     */
    private var aspectFlags = -1

    private val playerListener: Player.EventListener = object : Player.EventListener {
        // Loops the preview: on STATE_ENDED it seeks to the start and plays again.
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            // Playback ended: restart the preview from the beginning
            if (playbackState == Player.STATE_ENDED) {
                player?.seekTo(0)
                player?.setPlayWhenReady(true)
            }
        }
    }

    fun setOnThemePreviewOperationListener(onThemePreviewOperationListener: OnThemePreviewOperationListener) {
        operationListener = onThemePreviewOperationListener
    }

    private fun onDialogShown(dialog: Dialog, dialogInterface: DialogInterface) {
        // The cast holds because BottomSheetDialogFragment builds a BottomSheetDialog.
        expandBottomSheet(dialog as BottomSheetDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(false)
        // Expansion waits until the dialog is shown, when its bottom-sheet container can be found.
        dialog.setOnShowListener { di -> onDialogShown(dialog, di) }
        return dialog
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A dim amount of 1.0 fully darkens whatever lies behind the sheet.
        getDialog()?.window?.setDimAmount(1.0f)

        binding = ViewThemePreviewBinding.inflate(inflater, container, false)

        try {
            // A missing argument makes the cast to a non-null type throw; the exception is logged
            // and themeModel keeps its previous value.
            themeModel = arguments?.getSerializable("themeModel") as ThemeShootingModel
        } catch (e: Exception) {
            Logger.logException(logTag, e)
        }

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setClickListeners()
        bindTheme()
    }


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, whether it comes from the close icon or the system.
        clickCloseButton()
    }

    private fun resumePlayer() {
        try {
            if (player != null) {
                player!!.setPlayWhenReady(true)
            }
        } catch (e: Exception) {
            Logger.logException(logTag, e)
        }
    }

    private fun expandBottomSheet(dialog: BottomSheetDialog) {
        try {
            // This is the Material container that holds the sheet content; if it is null, the !!
            // throws and the sheet keeps its default size and state.
            val bottomSheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            val behavior = BottomSheetBehavior.from(
                bottomSheet!!
            )

            val layoutParams = bottomSheet.layoutParams
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            // Reassigning layoutParams makes the view take the new MATCH_PARENT size.
            bottomSheet.layoutParams = layoutParams

            behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
            behavior.addBottomSheetCallback(SheetStateCallback(behavior))
        } catch (e: Exception) {
            Logger.logException(logTag, e)
        }
    }

    override fun onResume() {
        // Pairs with releasePlayer in onPause, so returning to the fragment builds a fresh player.
        initPlayer()
        super.onResume()
    }

    override fun onPause() {
        releasePlayer()
        super.onPause()
    }

    fun releasePlayer() {
        try {
            if (player != null) {
                // Only a playing player is paused and rewound; the listener is removed and the
                // player released in either case.
                if (player!!.isPlaying) {
                    player!!.setPlayWhenReady(false)
                    player!!.seekTo(0)
                }
                player!!.removeListener(playerListener)
                player!!.release()
                player = null
            }
        } catch (e: Exception) {
            Logger.logException(logTag, e)
        }
    }

    private fun initPlayer() {
        try {
            if (player == null) {
                player = SimpleExoPlayer.Builder(requireActivity()).build()
                // Media is read through the application's cache-backed data source factory.
                val mediaSourceFactory: MediaSourceFactory = ProgressiveMediaSource.Factory(WakauApplication.getInstance().buildCacheDataSourceFactory())
                // A null serverVideoUrl makes Uri.parse throw; the exception is caught below and
                // no player is attached.
                val mediaItem = MediaItem.fromUri(Uri.parse(themeModel?.serverVideoUrl))

                val mediaSource = mediaSourceFactory.createMediaSource(mediaItem)
                // The true flag resets the position to the start of the new source.
                player!!.setMediaSource(mediaSource, true)
                player!!.prepare()

                binding!!.videoView.setPlayer(player)
                binding!!.videoView.requestFocus()
                // Controls are hidden; looping comes from playerListener instead.
                binding!!.videoView.setUseController(false)
                player!!.setPlayWhenReady(true)
                player!!.addListener(playerListener)
            } else {
                resumePlayer()
            }
        } catch (e: Exception) {
            Logger.logException(logTag, e)
        }
    }

    private fun bindTheme() {
        try {
            val theme: ThemeShootingModel? = themeModel
            if (theme != null) {
                binding!!.themeName.text = theme.name
                val shotsNumber: String? = theme.shotsNumber
                if (shotsNumber != null) {
                    binding!!.shotsText.text = String.format(shotsNumber)
                }

                // musicDuration is scaled by 1000 before formatting; for example, 15 becomes
                // 15000.
                val duration: String = TextFormatter.formatUsToString(1000 * theme.musicDuration)
                binding!!.themeDuration.text = String.format(duration)

                supportedAspectRatio = theme.supportedAspectRatio
                // Null or empty ratio text leaves all check views in their layout state.
                if (!TextUtils.isEmpty(supportedAspectRatio)) {
                    resetAspectBackgrounds()

                    val aspectRatio = supportedAspectRatio!!
                    // Each check uses a substring test, in the order 21v9, 16v9, 9v16, 9v21; for
                    // "16v9,9v16" both 16v9 and 9v16 checks are shown, and aspectFlags becomes 1
                    // because 16v9 is tested first.
                    binding!!.previewCheck21.visibility = if (aspectRatio.contains("21v9")) View.VISIBLE else View.GONE
                    if (aspectRatio.contains("21v9") && aspectFlags == -1) aspectFlags = 512

                    binding!!.previewCheck16.visibility = if (aspectRatio.contains("16v9")) View.VISIBLE else View.GONE
                    if (aspectRatio.contains("16v9") && aspectFlags == -1) aspectFlags = 1

                    binding!!.previewCheck9.visibility = if (aspectRatio.contains("9v16")) View.VISIBLE else View.GONE
                    if (aspectRatio.contains("9v16") && aspectFlags == -1) aspectFlags = 4

                    binding!!.previewCheck921.visibility = if (aspectRatio.contains("9v21")) View.VISIBLE else View.GONE
                    if (aspectRatio.contains("9v21") && aspectFlags == -1) aspectFlags = 1024

                    // After the reset, the 16x9 icon is the one shown as selected, whatever ratios
                    // are listed.
                    binding!!.checkIcon16x9.setBackgroundResource(R.drawable.bg_rect_select)
                }
            }
        } catch (e: Exception) {
            Logger.logException(logTag, e)
        }
    }

    private fun resetAspectBackgrounds() {
        try {
            binding!!.previewCheck921Icon.setBackgroundResource(R.drawable.bg_rect)
            binding!!.checkIcon9x16.setBackgroundResource(R.drawable.bg_rect)
            binding!!.checkIcon16x9.setBackgroundResource(R.drawable.bg_rect)
            binding!!.checkIcon21x9.setBackgroundResource(R.drawable.bg_rect)
        } catch (e: Exception) {
            Logger.logException(logTag, e)
        }
    }

    private fun setClickListeners() {
        try {
            // Start reports the selection and the close icon cancels; both depend on
            // operationListener.
            binding!!.startCapture.setOnClickListener(View.OnClickListener { view -> onSelectClick(view) })
            binding!!.closeIcon.setOnClickListener(View.OnClickListener { view -> onCancelClick(view) })
        } catch (e: Exception) {
            Logger.logException(logTag, e)
        }
    }

    private fun onSelectClick(view: View) {
        if (operationListener != null) {
            // Passes -1 when no supported ratio was found.
            operationListener!!.onOperation(aspectFlags)
        }
    }

    private fun onCancelClick(view: View) {
        if (operationListener != null) {
            dismiss()
        }
        // Runs even when no listener is set and the dialog stays open.
        clickCloseButton()
    }

    fun clickCloseButton() {
        try {
            // Fires whatever click listener the previewCheck16 view holds; if binding is null, the
            // !! throws and the exception is logged.
            binding!!.previewCheck16.callOnClick()
        } catch (e: Exception) {
            Logger.logException(logTag, e)
        }
    }

    /**
     * Snaps every drag back to STATE_EXPANDED, so the sheet cannot be pulled down.
     */
    private class SheetStateCallback(private val behavior: BottomSheetBehavior<*>) : BottomSheetBehavior.BottomSheetCallback() {

        override fun onSlide(view: View, v: Float) {
            //ignore
        }

        override fun onStateChanged(view: View, newState: Int) {
            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
            }
        }
    }

    interface OnThemePreviewOperationListener {
        /**
         * Receives aspectFlags when the start button is pressed.
         */
        fun onOperation(aspectFlags: Int)
    }

    companion object {
        fun newInstance(theme: ThemeShootingModel): ThemeCapturePreviewView {
            val fragment = ThemeCapturePreviewView()
            val arguments = Bundle()
            // The "themeModel" key must match the one read in onCreateView.
            arguments.putSerializable("themeModel", theme)
            fragment.arguments = arguments
            return fragment
        }
    }
}
