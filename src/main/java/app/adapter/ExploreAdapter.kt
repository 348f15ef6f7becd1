/*
 * Shows Asset thumbnails on cards sized to 20% of the screen width and 14% of its height, and
 * highlights the card at selectedPosition. Tapping a card moves the highlight, dismisses the
 * bottom sheet set through setBottomSheetDialog and reports the asset to the AssetListCallback
 * without a package. When an install finishes, the view holder acts as InstallListener: it reports
 * again with the PackageInstallation, hides that card's progress bar and logs analytics. Each of
 * these callbacks and analytics events carries propId, and all but onAssetClicked also carry
 * selectedAssetName, which is supplied from outside.
 */
package app.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.analytics.CameraAnalytics
import app.api.InstallListener
import app.callbacks.AssetListCallback
import app.databinding.ExploreItemBinding
import app.util.AppUtils
import app.util.Logger
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jet.wakau.R
import `in`.weldalix.vi_tok.jetcamera.models.PackageInstallation
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Asset
import `in`.weldalix.vi_tok.sharedPrefs.Prefs

class ExploreAdapter(private val context: Context, private val listener: AssetListCallback, private val propId:String) :
    RecyclerView.Adapter<ExploreAdapter.AssetViewHolder>() {
    val assets: MutableList<Asset>? = ArrayList()
    /**
     * -1 means no card is highlighted; setAssets and addAssets leave it unchanged.
     */
    var selectedPosition = -1
    val itemWidth: Float
    val itemHeight: Float
    private var selectedAssetName: String? = null
    private var bottomSheetDialog: BottomSheetDialog? = null
     /**
      * Captured in onAttachedToRecyclerView so onAssetInstalled can find the card shown at this
      * position.
      */
     private var recyclerView: RecyclerView? = null
    var prefs: Prefs? = Prefs(context)
        private set

    inner class AssetViewHolder(private val binding: ExploreItemBinding) : RecyclerView.ViewHolder(binding.root),
        InstallListener {
        init {
            val lp = RelativeLayout.LayoutParams(itemWidth.toInt(), itemHeight.toInt())
            binding.card.layoutParams = lp

        }

        /**
         * The boolean tells whether the downloaded path contains ".arscene". If the holder is
         * detached, adapterPosition is -1, the list lookups throw, and the exception is logged.
         */
        override fun onAssetInstalled(
            assetDownloaded: PackageInstallation,
            asset: Asset
        ) {
            if (bottomSheetDialog != null) {
                bottomSheetDialog!!.dismiss()
            }
            try {
                listener.onPackageSelected(
                    assetDownloaded,
                    assetDownloaded.downloadedAssetPath
                        .contains(".arscene"),
                    selectedAssetName,
                    assets,
                    adapterPosition,
                    propId
                )
                if (recyclerView != null) {
                    val viewHolder: RecyclerView.ViewHolder? =
                        recyclerView!!.findViewHolderForAdapterPosition(adapterPosition)
                    if (viewHolder != null) {
                        if (viewHolder is ExploreAdapter.AssetViewHolder) {
                            viewHolder.binding.progressBar.visibility = View.GONE
                        }
                    }
                }
                CameraAnalytics
                    .filterAssetClick(
                        context,
                        prefs?.getDeviceId(),
                        "Camera screen",
                        selectedAssetName,
                        assets?.get(adapterPosition)?._id,
                        assets?.get(adapterPosition)?.name,
                        selectedAssetName,
                        ""
                    )
            } catch (ex: Exception) {
                Logger.logException("ExploreAdapter", ex)
            }
        }

        /**
         * Does nothing beyond the InstallListener default.
         */
        override fun onProgress(key: String, progress: Double) {
            super.onProgress(key, progress)
        }

        fun bindAssetView(asset: Asset, position: Int) {
            try {
                AppUtils.loadImageResized(
                    context,
                    binding.thumbnail,
                    asset.thumbnailUrl,
                    itemHeight.toInt(),
                    itemWidth.toInt(),
                    R.drawable.ic_placeholder_assets,
                    true
                )
                // A red drawable marks the selected card, and resource 0 removes the background
                // from the others.
                if (position == selectedPosition) {
                    binding.selectedLayout.setBackgroundResource(R.drawable.button_drawable_red)
                } else {
                    binding.selectedLayout.setBackgroundResource(0)
                }
                // Passes the tapped asset, then the whole list together with this adapter, to the
                // callback before logging the analytics event.
                binding.shareIcon.setOnClickListener {
                    listener.onAssetClicked(
                        assets!![position],
                        position
                    )
                    listener.onAssetsLoaded(assets, position, this@ExploreAdapter)
                    CameraAnalytics
                        .exploreAssetMoreClick(
                            context,
                            prefs?.getDeviceId(),
                            "Explore",
                            propId,
                            selectedAssetName,
                            propId,
                            selectedAssetName,
                            assets?.get(adapterPosition)?._id,
                            assets?.get(adapterPosition)?.name
                        )
                }
                // Rebinds both the old and the new row so that only one keeps the red background;
                // tapping the selected card again just rebinds it twice. With no package yet, the
                // ".arscene" test here runs on the thumbnail URL.
                binding.root.setOnClickListener {
                    // Redraw the previously selected item, if there is one
                    if (selectedPosition >= 0) {
                        val previousSelectedPosition: Int = selectedPosition
                        selectedPosition = position
                        notifyItemChanged(previousSelectedPosition)
                    }

                    // Mark the tapped item as selected
                    selectedPosition = position
                    notifyItemChanged(selectedPosition)
                    listener.onPackageSelected(
                        null,
                        asset.thumbnailUrl!!
                            .contains(".arscene"),
                        selectedAssetName,
                        assets,
                        position,
                        propId
                    )
                    if (bottomSheetDialog != null) {
                        bottomSheetDialog!!.dismiss()
                    }
                }
            } catch (ex: Exception) {
                Logger.logException("ExploreAdapter", ex)
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onBindViewHolder(holder: AssetViewHolder, position: Int) {
        bindAsset(holder, position)
    }

    fun bindAsset(holder: AssetViewHolder, position: Int) {
        if (assets != null) {
            holder.bindAssetView(assets[position], position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AssetViewHolder {
        val binding = ExploreItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AssetViewHolder(binding)
    }

    /**
     * Replaces the list and redraws every row.
     */
    fun setAssets(itemList: List<Asset>) {
        if (assets != null) {
            assets.clear()
            assets.addAll(itemList)
            notifyDataSetChanged()
        }
    }

    fun getSelectedAssetName(): String? {
        return selectedAssetName
    }

    fun setSelectedAssetName(name: String) {
        selectedAssetName = name
    }

    fun setBottomSheetDialog(dialog: BottomSheetDialog) {
        bottomSheetDialog = dialog
    }

    /**
     * Notifies only the new range: with 10 assets and 5 added, positions 10 to 14 are inserted.
     */
    fun addAssets(list: List<Asset>) {
        if (assets != null) {
            val previousSize: Int = assets.size
            assets.addAll(list)
            notifyItemRangeInserted(previousSize, list.size)
        }
    }

    override fun getItemCount(): Int {
        if (assets != null) {
            return assets.size
        }
        return 0
    }

    /**
     * The context must be an Activity because of the cast. Example: a 1080 by 2340 display gives
     * 216 by 327.6, bound as 216 by 327 pixels after toInt.
     */
    init {
        val wm: WindowManager = (context as Activity).getWindowManager()
        val display: Display = wm.getDefaultDisplay()
        val size = Point()
        display.getSize(size)
        val width: Float = size.x.toFloat()
        val height: Float = size.y.toFloat()
        val totalWidth = 100
        val totalHeight = 100
        itemWidth = (width * 20 / totalWidth)
        itemHeight = height * 14 / totalHeight
    }
}
