/*
 * Shows remote Asset entries as rows with a name, a thumbnail and a progress bar. A tap shows the
 * row's bar and hands the asset to AssetInstaller with that row's view holder as the install
 * listener; when installation ends, the holder hides its bar if it still shows that asset and
 * passes the result to the AssetSelectCallback. The list is replaced through items, with a full
 * redraw, or grown through addItems, which announces only the new rows.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.api.InstallListener
import app.asset.AssetInstaller
import app.callbacks.AssetSelectCallback
import app.databinding.FxItemBinding
import app.util.AppUtils
import app.util.Logger
import `in`.weldalix.vi_tok.jetcamera.models.PackageInstallation
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Asset

/**
 * The sticker assets of the sticker editor. A tap downloads and installs the sticker's package,
 * then hands its path, package id, position and licence path to the listener.
 */
class WkStickerAdapter(
    private val context: Context,
    private val listener: AssetSelectCallback
) : RecyclerView.Adapter<WkStickerAdapter.StickerViewHolder>() {

    /**
     * getItemCount treats a null list as empty, but addItems, taps and binding use !! and need a
     * list.
     */
    var items: MutableList<Asset>? = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    inner class StickerViewHolder(val binding: FxItemBinding) : RecyclerView.ViewHolder(binding.root), InstallListener {
        init {
            binding.root.setOnClickListener {
                // NO_POSITION means the row is no longer bound to an adapter position, so the tap
                // is ignored.
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    binding.progressBar.visibility = View.VISIBLE
                    AssetInstaller.install(items!![position], context, this)
                }
            }
        }

        override fun onAssetInstalled(packageInstallation: PackageInstallation, asset: Asset) {
            // The position is looked up again because the holder may have been rebound to another
            // asset while installing; an asset no longer in the list yields -1, which is passed on
            // as is.
            val position = items?.indexOf(asset) ?: RecyclerView.NO_POSITION
            if (position == bindingAdapterPosition) binding.progressBar.visibility = View.GONE
            // An exception from the callback is logged and not rethrown.
            try {
                listener.onAssetChosen(
                    packageInstallation.downloadedAssetPath,
                    packageInstallation.packageId,
                    position,
                    packageInstallation.downloadedLicPath,
                    asset
                )
            } catch (e: Exception) {
                Logger.error("WkStickerAdapter", e)
            }
        }
    }

    fun addItems(list: List<Asset>) {
        val start = items!!.size
        items!!.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StickerViewHolder {
        return StickerViewHolder(FxItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: StickerViewHolder, position: Int) {
        val asset = items!![position]
        holder.binding.nameText.text = asset.name
        // Recycled holders may still show the bar from an earlier row's install, so binding always
        // hides it.
        holder.binding.progressBar.visibility = View.GONE
        AppUtils.loadImageBasic(context, holder.binding.itemImage, asset.thumbnailUrl)
    }

    override fun getItemCount() = items?.size ?: 0
}
