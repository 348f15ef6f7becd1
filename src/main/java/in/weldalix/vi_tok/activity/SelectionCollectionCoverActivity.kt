/*
 * Lets the user pick a cover image for a collection of videos, then returns the chosen frame as a
 * saved JPEG file. onCreate sets up Fresco and the binding, builds the view model, and then fills
 * it with the videos passed in the intent. The view model publishes the cover bitmap through
 * bitmapLiveData, which the activity observes and shows. On back, the save dialog appears only
 * when loadingLiveData holds true. Accepting writes the bitmap to a new thumbnail file and hands
 * its path back as "image_path".
 */
package `in`.weldalix.vi_tok.activity

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider

import app.callback.ItemActionCallback

import app.camera.CardPathHelper

import app.collection.SelectionCollectionCoverViewModel

import app.databinding.BaseCollectionBinding

import com.facebook.drawee.backends.pipeline.Fresco

import streaming.StreamingSessionHelper

import app.util.AppDialogUtils
import app.util.Logger

import com.jet.wakau.R

import `in`.weldalix.vi_tok.model.apimodel.request.PostVideoRequest

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream

class SelectionCollectionCoverActivity : AppCompatActivity() {
    private lateinit var binding: BaseCollectionBinding
    private lateinit var viewModel: SelectionCollectionCoverViewModel
    fun getViewModel(): SelectionCollectionCoverViewModel {
        return viewModel
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fresco is set up once per process, before the layout's image views are inflated.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(this)
        }
        binding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_selection_collection_cover
        )
        binding.setLifecycleOwner(this)

        // StreamingSessionHelper serves as the factory that creates the view model for this
        // activity.
        viewModel = ViewModelProvider(
            this, StreamingSessionHelper(
                this
            )
        )
            .get(SelectionCollectionCoverViewModel::class.java)
        setupViews()
        observeCoverBitmap()
    }

    private fun setupViews() {
        try {
            val collectionList =
                intent.getParcelableArrayListExtra<PostVideoRequest>("collection_post_video_list")
            binding.setDetailViewModel(viewModel)
            binding.setDetailModel(viewModel.coverAdapter)
            binding.setState(viewModel.frameAdapter)
            // The list comes from the intent extra, and frames are loaded for the first video,
            // index 0.
            viewModel.items = collectionList
            viewModel.loadFramesAt(0)
            // Skipped entirely when the view model has no frame adapter.
            viewModel.frameAdapter?.apply {
                // First, clear all selections
                // Then set the first item as selected
                val updatedList = ArrayList(viewModel.items)
                // The list is a new ArrayList, but it holds the same element objects, so this also
                // clears isSelected on the items held by the view model.
                updatedList.forEach { it.isSelected = false }
                updateList(updatedList)
                setSelectedPosition(0)
            }
            val bottomLayout = binding.bottomLayout
            bottomLayout.setOnClickListener {
                onBackPressed()
            }
        } catch (e : Exception){
            Logger.error("SelectionCollectionCoverActivity", e)
        }
    }

    private fun observeCoverBitmap() {
        try {
            // Each new bitmap from the view model replaces the image in iconView.
            viewModel.bitmapLiveData.observe(
                this
            ) {
                binding.iconView
                    .setImageBitmap(it)
            }
        } catch (e : Exception){
            Logger.error("SelectionCollectionCoverActivity", e)
        }
    }

    fun showSaveDialog() {
        try {
            AppDialogUtils.showConsentDialog(
                this,
                getString(R.string.save_changes),
                getString(R.string.we_noticed_you_have_made_some_changes),
                getString(R.string.yes),
                getString(R.string.no),
                object : ItemActionCallback {
                    override fun onRefresh() {
                        try {
                            // The current time in milliseconds is the name passed in, so each save
                            // asks for a distinct thumbnail path.
                            val cameraLogoPath = CardPathHelper.getThumbnailPath(
                                this@SelectionCollectionCoverActivity,
                                System.currentTimeMillis().toString()
                            )
                            // The file is opened before the bitmap is checked, so a missing bitmap
                            // still leaves an empty file and returns no result.
                            val fOut = FileOutputStream(cameraLogoPath)
                            val icon = getViewModel().bitmapLiveData.value
                            // Compressing jpg image
                            var saved = false
                            if (icon != null) {
                                // JPEG quality 20 on the 0 to 100 scale, which gives a small,
                                // heavily compressed file.
                                saved = icon.compress(
                                    Bitmap.CompressFormat.JPEG,
                                    20,
                                    fOut
                                )
                            }
                            fOut.close()
                            // A result is returned only when the image was written. Otherwise the
                            // activity stays open.
                            if (saved && !TextUtils.isEmpty(cameraLogoPath) && File(cameraLogoPath).exists()) {
                                val resultIntent = Intent()
                                resultIntent.putExtra("image_path", cameraLogoPath)
                                setResult(RESULT_OK, resultIntent)
                                finish()
                            }
                        } catch (e: FileNotFoundException) {

                        }
                    }

                    // Finishes without calling setResult, so the caller gets RESULT_CANCELED and
                    // no image path.
                    override fun onError() {
                        finish()
                    }
                })
        } catch (e: Exception) {

        }
    }

    override fun onBackPressed() {
        // Guards against a back press before onCreate has assigned the view model, which would
        // otherwise throw UninitializedPropertyAccessException.
        if (::viewModel.isInitialized) {
            if (viewModel.loadingLiveData.value == true) {
                showSaveDialog()
            } else {
                // A false or unset loading value closes the activity without a result.
                finish()
            }
        } else {
            finish()
        }
    }

    companion object
}
