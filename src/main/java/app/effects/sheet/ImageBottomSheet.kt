/*
 * Shows the photo at one file path in the sheet's two image views and passes each button press to
 * a ProgressCallback. Every button except close calls the callback before dismissing.
 */
package app.effects.sheet

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.callbacks.ProgressCallback
import app.databinding.ImagePreviewSheetBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jet.wakau.R
import java.io.File

/**
 * Bottom sheet that previews a captured photo. Showing it calls onStart; OK calls onFinish (the
 * photo is kept), share calls onError with the photo's path, close only dismisses.
 */
class ImageBottomSheet : BottomSheetDialogFragment() {

    private lateinit var binding: ImagePreviewSheetBinding
    /**
     * Path and callback are set only by newInstance and live in plain fields, not arguments. A
     * sheet the framework recreates therefore has no callback, and every callback call below is
     * skipped.
     */
    private var imagePath: String = ""
    private var callback: ProgressCallback? = null

    companion object {
        @JvmStatic
        fun newInstance(imagePath: String, callback: ProgressCallback): ImageBottomSheet {
            val sheet = ImageBottomSheet()
            sheet.imagePath = imagePath
            sheet.callback = callback
            return sheet
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ImagePreviewSheetBinding.inflate(inflater, container, false)
        val uri = Uri.fromFile(File(imagePath))
        binding.ivCapturedImage.setImageURI(uri)
        binding.ivCapturedImagePreview.setImageURI(uri)
        // Called each time the view is created, before any button can be pressed.
        callback?.onStart()
        binding.ivClose.setOnClickListener { dismiss() }
        binding.tvOk.setOnClickListener {
            callback?.onFinish()
            dismiss()
        }
        // Share hands the photo's path to onError, the only callback method here that carries it.
        binding.ivShare.setOnClickListener {
            callback?.onError(imagePath)
            dismiss()
        }
        return binding.root
    }
}
