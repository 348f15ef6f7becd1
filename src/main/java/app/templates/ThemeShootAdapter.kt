/*
 * Shows theme-shooting template assets in a RecyclerView, sized either as a two-column grid of
 * 9:16 cards or as a strip of cards each 1/2.5 of the display width. Tapping a thumbnail goes
 * through onDownloadClick to loadAssetTheme. That either reads the theme model from an already
 * unpacked storage folder or installs the asset first, then shows a ThemeCapturePreviewView whose
 * callback starts ThemeCaptureActivity. The shared state is assetList: setAssetList, addAssets and
 * selectAsset change it and rebind everything, and bindData uses each asset's isSelected flag once
 * to play a scale animation. The context must be an Activity, and navigation happens only when it
 * is TemplateLandingActivity or ThemeShootListActivity.
 */
package app.templates

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.api.InstallListener
import app.asset.AssetInstaller
import app.asset.TextFormatter
import app.databinding.ThemeShootItemBinding
import ar.DeviceType
import app.util.Logger
import com.bumptech.glide.Glide
import com.jet.wakau.R
import files.FileUtils
import `in`.weldalix.vi_tok.activity.TemplateLandingActivity
import `in`.weldalix.vi_tok.jetcamera.models.PackageInstallation
import `in`.weldalix.vi_tok.jetcamera.models.ThemeShootingModel
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Asset
import `in`.weldalix.vi_tok.jetcamera.templates.view.ThemeCaptureActivity
import `in`.weldalix.vi_tok.jetcamera.templates.view.ThemeShootListActivity
import `in`.weldalix.vi_tok.model.apimodel.ContentListBean
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import viewmodel.TemplateViewModel
import screen.ScreenUtils
import theme.preview.ThemeCapturePreviewView

class ThemeShootAdapter(
    val context: Context,
    isGrid: Boolean,
    val viewModel: TemplateViewModel,
) :
    RecyclerView.Adapter<ThemeShootAdapter.AssetViewHolder>() {
    private val assetList: MutableList<Asset> = ArrayList()
    /**
     * Set on a thumbnail tap and cleared 500 ms later on the main dispatcher, so further taps
     * within that window are dropped.
     */
    private var clickLocked = false

    private var itemWidth = 0f
    private var itemHeight = 0f

    init {
        // The cast throws ClassCastException if the adapter is built with a non-Activity context;
        // the display size is in pixels.
        val display = (context as Activity).windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        var columnWidth = 0f
        if (isGrid) {
            val width = size.x
            val height = size.y
            itemWidth = width.toFloat()
            itemHeight = height.toFloat()
            val marginInPx =
                context.getResources().getDimension(R.dimen.dp5).toInt()
            // The width subtraction and halving are integer math before toFloat: with a screen
            // width of 1080 and dp5 = 15 px, (1080 - 60) / 2 = 510, giving a height of 510 * 16 /
            // 9 ≈ 906.7, which the view holder truncates to 906.
            columnWidth =
                ((ScreenUtils.getScreenWidth() - (2 * 2 * marginInPx)) / 2)
                    .toFloat()
            itemWidth = columnWidth
            // 9:16 portrait item
            itemHeight = (columnWidth * 16 / 9f)
        } else {
            // For example a 1080 px wide display gives 432 px wide items that are 768 px tall.
            itemWidth = size.x / 2.5f
            itemHeight = (itemWidth * 16 / 9f)
        }
    }

    /**
     * Load all asset to the library and open preview
     */
    private fun loadAssetTheme(asset: Asset?) {
        try {
            // A null asset makes the !! throw, which the catch below logs, so nothing opens.
            if (asset!!.assetFileUrl != null) {
                var fileName: String = FileUtils.getPathNameWithSuffix(asset.assetFileUrl!!)
                // Keeps only the text before the first dot: "theme.zip" becomes "theme", "a.b.zip"
                // becomes "a", and a name without a dot is used whole.
                if (FileUtils.getPathNameWithSuffix(asset.assetFileUrl!!).split(".").toTypedArray().size > 1) {
                    fileName = FileUtils.getPathNameWithSuffix(asset.assetFileUrl!!)
                        .split(".").toTypedArray()[0]
                }

                val themePath: String =
                    FileUtils.getStorageDir(1) + File.separator + fileName
                val themeDir = File(themePath)
                // A non-empty folder counts as already installed, and its first listed entry is
                // handed to readThemeModel without downloading.
                if (themeDir.exists() && themeDir.isDirectory && themeDir.listFiles() != null && themeDir.listFiles()!!.size > 0) {
                    val dataUrl = themeDir.listFiles()?.get(0)?.absolutePath

                    // The fixed prop and subtype names and the view model's ids are stamped onto
                    // every model, the same way in the install callback below.
                    val model: ThemeShootingModel =
                        TextFormatter.readThemeModel(dataUrl)
                    model.name = asset.name
                    model.propId = viewModel.propId
                    model.propName = "Template"
                    model.subTypeId = viewModel.subTypeId
                    model.subTypeName = "Theme Shooting"
                    openThemePreview(model, asset.previewVideoUrl)
                } else {
                    // The loading flag stays on while the install runs and is cleared in
                    // onAssetInstalled just before the preview opens.
                    viewModel.loadingState.value = true
                    viewModel.loadingState.value = true
                    AssetInstaller
                        .install(
                            asset,
                            context,
                            object : InstallListener {
                                override fun onAssetInstalled(
                                    assetDownloaded: PackageInstallation,
                                    asset: Asset
                                ) {
                                    // After install the model path is built from the downloaded
                                    // path together with the same themePath the cache check looked
                                    // at.
                                    val model: ThemeShootingModel =
                                        TextFormatter.readThemeModel(
                                            FileUtils.joinPath(
                                                assetDownloaded.downloadedAssetPath,
                                                themePath
                                            )
                                        )
                                    model.name = asset.name
                                    model.propId = viewModel.propId
                                    model.propName = "Template"
                                    model.subTypeId = viewModel.subTypeId
                                    model.subTypeName = "Theme Shooting"
                                    viewModel.loadingState.value = false
                                    openThemePreview(model, asset.previewVideoUrl)
                                }
                            })
                }
            }
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }

    /**
     * Notify list Changes
     */
    private fun notifyListChanged() {
        // Rebinds every row, which is what lets bindData see a newly set isSelected flag and
        // animate it.
        notifyDataSetChanged()
    }

    /**
     * Open the share sheet of the hosting activity
     */
    private fun openAssetInActivity(asset: Asset?) {
        // Both hosts get the same bean fields and only differ in the sheet method called; any
        // other context does nothing.
        if (context is TemplateLandingActivity) {
            val contentListBean = ContentListBean()
            contentListBean._id = asset!!._id
            contentListBean.name = asset.name
            contentListBean.profilePhoto = asset.thumbnailUrl
            context.showShareContentSheet(contentListBean, "ThemeShooting")
        } else if (context is ThemeShootListActivity) {
            val contentListBean = ContentListBean()
            contentListBean._id = asset!!._id
            contentListBean.name = asset.name
            contentListBean.profilePhoto = asset.thumbnailUrl
            context.showShareDialog(contentListBean, "ThemeShooting")
        }
    }

    private fun openThemePreview(model: ThemeShootingModel, VideoPath: String?) {
        try {
            // The preview URL is stored on the model before the fragment is created from it.
            model.serverVideoUrl = VideoPath
            val recipeFragment =
                ThemeCapturePreviewView.Companion.newInstance(model)
            recipeFragment.setOnThemePreviewOperationListener(object :
                ThemeCapturePreviewView.OnThemePreviewOperationListener {
                // The operation value is not inspected: any operation starts the capture screen
                // with the model and ratioType 4, and the host activity receives the result under
                // request code 200.
                override fun onOperation(operation: Int) {
                    val bundle = Bundle()
                    bundle.putSerializable("ThemeModel", model)
                    bundle.putSerializable(
                        "ratioType",
                        4
                    )
                    val intent = Intent(
                        context,
                        ThemeCaptureActivity::class.java
                    )
                    intent.putExtras(bundle)
                    if (context is TemplateLandingActivity) {
                        context.startActivityForResult(intent, 200)
                    } else if (context is ThemeShootListActivity) {
                        context.startActivityForResult(intent, 200)
                    }
                }
            })
            // The preview is shown only for the two known hosts; for any other context it is built
            // but never displayed.
            if (context is TemplateLandingActivity) {
                recipeFragment.show(context.supportFragmentManager, "TAG1")
            } else if (context is ThemeShootListActivity) {
                recipeFragment.show(context.supportFragmentManager, "TAG1")
            }
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }

    /**
     * Update Selected Asset
     */
    fun selectAsset(dataList: Asset) {
        try {
            if (assetList.isNotEmpty()) {
                // When no asset has a matching _id, index is -1 and the asset is inserted at the top.
                val currentAsset: Asset? = assetList.firstOrNull { it._id == dataList._id }
                val index: Int = assetList.indexOfFirst { it._id == dataList._id }
                // an asset within the first five positions is only highlighted, one further down is moved to the top
                if (index in 0..4) {
                    currentAsset?.isSelected = true
                } else {
                    if (index >= 0) assetList.removeAt(index)
                    dataList.isSelected = true
                    assetList.add(0, dataList)
                }
            } else {
                //add first template
                dataList.isSelected = true
                assetList.add(0, dataList)
            }
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
        // Runs even after an exception, so the list is redrawn in whatever state it was left.
        notifyListChanged()
    }



    /**
     * Binding data to the view
     */
    override fun onBindViewHolder(holder: AssetViewHolder, position: Int) {
        holder.bindData(assetList[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AssetViewHolder {
        val binding = ThemeShootItemBinding.inflate(
            LayoutInflater.from(
                context
            ), parent, false
        )
        return AssetViewHolder(binding)
    }

    /**
     * Public entry point that reuses the same load path as a thumbnail tap, without the click lock
     * or tracking.
     */
    fun prepareAsset(asset: Asset) {
        loadAssetTheme(asset)
    }

    /**
     * Replace Current list with new list
     */
    fun setAssetList(dataList: List<Asset>) {
        // Replaces the content entirely, keeping whatever isSelected flags the incoming assets
        // carry.
        assetList.clear()
        assetList.addAll(dataList)
        notifyListChanged()
    }


    /**
     * Append assets to the list
     */
    fun addAssets(dataList: List<Asset>) {
        assetList.addAll(dataList)
        notifyListChanged()
    }

    override fun getItemCount(): Int {
        return assetList.size
    }

    /**
     * The layout params are fixed once when the holder is created, so every item uses the size
     * computed in the adapter's init.
     */
    inner class AssetViewHolder(private val binding: ThemeShootItemBinding) :
        RecyclerView.ViewHolder(binding.getRoot()) {
        init {
            val layoutParams =
                RelativeLayout.LayoutParams(itemWidth.toInt(), itemHeight.toInt())
            binding.root.setLayoutParams(layoutParams)
        }

        /**
         * The view argument is not used; the share sheet opens and the open is tracked every time.
         */
        fun onThumbnailClick(adapter: ThemeShootAdapter, assetData: Asset,v:View) {
            adapter.openAssetInActivity(assetData)
            adapter.viewModel.trackAssetOpen(assetData, adapter.context)
        }

        fun onDownloadClick(
            adapter: ThemeShootAdapter,
            assetData: Asset,
            v: View?
        ) {
            // Only the first tap within the lock window loads and tracks the asset.
            if (!adapter.clickLocked) {
                adapter.clickLocked = true
                adapter.prepareAsset(assetData)
                adapter.viewModel.trackAssetClick(assetData, "ThemeShooting", adapter.context)
                // A new main-thread scope is created per accepted tap, and the lock is released
                // after 500 ms whether or not loading has finished.
                val mainScope = CoroutineScope(Dispatchers.Main)
                mainScope.launch {
                    delay(500)
                    adapter.clickLocked = false
                }
            }
        }

        /**
         * Bind data to the view item
         */
        fun bindData(assetData: Asset, position: Int) {
            Glide.with(context)
                .load(assetData.thumbnailUrl)
                .into(binding.thumbnail);
            // The name comes from assetList[position], the same object onBindViewHolder passed in
            // as assetData.
            binding.tvTemplateName.setText(assetList.get(position).name);
            binding.ivFavorite.setVisibility(View.GONE)
            // Tablets show the compact card with tvTime1 and tvShots1, while phones show the
            // photo-required row, the use button and tvTime and tvShots.
            if (DeviceType.isTablet()) {
                binding.photoRequiredLayout.setVisibility(View.GONE)
                binding.btnUse.setVisibility(View.GONE)
                binding.cardViewB.setVisibility(View.VISIBLE)
                // musicDuration is multiplied by 1000 before formatting, so 15 is passed on as
                // 15000, and with no theme info the time text is blank.
                assetData.themeShootInfo?.let { info ->
                    binding.tvTime1.setText(
                        java.lang.String.format(
                            TextFormatter.formatUsToString(info.musicDuration * 1000),
                        )
                    )
                } ?: binding.tvTime1.setText("")
                // A null shotInfos list shows a count of 0.
                binding.tvShots1.setText((assetData.themeShootInfo?.shotInfos?.size ?: 0).toString())
                binding.tvTemplateName.setPadding(0, 0, 0, 8)

            } else {
                binding.photoRequiredLayout.setVisibility(View.VISIBLE)
                binding.btnUse.setVisibility(View.VISIBLE)
                binding.cardViewB.setVisibility(View.GONE)
                assetData.themeShootInfo?.let { info ->
                    binding.tvTime.setText(
                        java.lang.String.format(
                            TextFormatter.formatUsToString(info.musicDuration * 1000),
                        )
                    )
                } ?: binding.tvTime.setText("")
                binding.tvShots.setText((assetData.themeShootInfo?.shotInfos?.size ?: 0).toString())
                binding.tvTemplateName.setPadding(0, 8, 0, 0)
            }

            // The share icon leads to onThumbnailClick (share sheet) and the thumbnail itself
            // leads to onDownloadClick (load and preview).
            binding.shareImage.setOnClickListener({ v -> onThumbnailClick(this@ThemeShootAdapter, assetData, v) })
            binding.thumbnail.setOnClickListener { v -> onDownloadClick(this@ThemeShootAdapter, assetData, v) }
            // The flag is cleared right after the animation starts, so later rebinds of the same
            // row do not replay it.
            if (assetList[position].isSelected
            ) {
                binding.root
                    .startAnimation(AnimationUtils.loadAnimation(context, R.anim.scale))
                assetList[position].isSelected=(false)
            }
        }
    }

    companion object {
        /**
         * Tag passed to Logger.error for every exception caught in this adapter.
         */
        private const val TAG = "ThemeShootAdapter"
    }
}
