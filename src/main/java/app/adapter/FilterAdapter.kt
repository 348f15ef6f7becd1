/*
 * Lists filter assets as selectable tiles, installs the one the user taps and reports the result
 * through an AssetApplyCallback. Items arrive through setItems or appendItems. Selection is a flag
 * on each Asset, which clicks, selectByPackageId and clearSelection rewrite before redrawing rows.
 * A tap marks one item selected, shows the row's spinner and passes the holder to AssetInstaller
 * as its InstallListener. onAssetInstalled then fills the single shared AssetsApply with asset,
 * prop and sub-prop details and calls onApply.
 */
package app.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.api.InstallListener
import app.asset.AssetInstaller
import app.callbacks.AssetApplyCallback
import app.databinding.FxItemBinding
import app.util.AppUtils
import app.util.Logger
import com.jet.wakau.R
import `in`.weldalix.vi_tok.jetcamera.models.AssetsApply
import `in`.weldalix.vi_tok.jetcamera.models.PackageInstallation
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Asset
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Prop
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.SubProp
import `in`.weldalix.vi_tok.jetcamera.templates.view.ThemePreviewActivity
import `in`.weldalix.vi_tok.jetcamera.view.activities.CameraActivity

/**
 * FilterAdapter - Handles selection state and installation of filter assets.
 */
class FilterAdapter(
    private val recyclerView: RecyclerView,
    private val context: Context,
    private val listener: AssetApplyCallback,
    private val subProp: SubProp,
    private val prop: Prop?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items: MutableList<Asset> = mutableListOf()
    /**
     * One instance is reused for every install from this adapter. Each install overwrites its
     * fields, and propId and propName keep their earlier values when prop is null.
     */
    private val assetsApply: AssetsApply = AssetsApply()
    fun getApply() = assetsApply
    fun getProp() = prop
    fun getSubProp() = subProp

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = FxItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FilterViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FilterViewHolder) {
            holder.bind(holder.bindingAdapterPosition)
        }
    }

    fun getItems(): List<Asset> = items

    /**
     * Clears every item's flag and redraws all rows, which also hides any spinner because no row
     * stays selected.
     */
    fun clearSelection() {
        try {
            items.forEachIndexed { i, _ ->
                items[i].isSelected = false
            }
            notifyDataSetChanged()
        } catch (e: java.lang.Exception) {
            Logger.logError("FilterAdapter", e)
        }

    }

    fun setItems(list: List<Asset>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun selectByPackageId(packageId: String?): Int {
        var index = -1
        try {
            // Kotlin's == also matches a null packageId against items whose packageId is null.
            // With no match, index stays -1, but the previous selection below is still cleared.
            index = items.indexOfFirst { it.packageId == packageId }

            // Find previous selected index
            val prevIndex = items.indexOfFirst { it.isSelected }

            // Deselect previous and refresh it
            if (prevIndex >= 0) {
                items[prevIndex].isSelected = false
                notifyItemChanged(prevIndex)
            }

            // Select new one and refresh after short delay
            if (index >= 0) {
                items[index].isSelected = true
                // The scroll and the full refresh run 200 ms later through the RecyclerView, after
                // this method has already returned the index.
                recyclerView.postDelayed({
                    recyclerView.layoutManager?.scrollToPosition(
                        index
                    )
                    notifyDataSetChanged()  // full refresh after scrolling
                }, 200)
            }
        } catch (e: java.lang.Exception) {
            Logger.logError("FilterAdapter", e)
        }
        // Returns -1 when nothing matched or when an exception was thrown before the search
        // finished.
        return index

    }

    fun appendItems(list: List<Asset>) {
        val oldSize = items.size
        items.addAll(list)
        // Example: 10 existing items plus 5 new ones notify an insert of 5 items at index 10.
        notifyItemRangeInserted(oldSize, list.size)
    }

    override fun getItemCount(): Int = items.size

    // --------------------------------------------------------------------
    //  ViewHolder
    // --------------------------------------------------------------------
    inner class FilterViewHolder(val binding: FxItemBinding)
        : RecyclerView.ViewHolder(binding.root), InstallListener {

        init {
            // Set once per holder; the listener reads the holder's position at click time, so it
            // follows the holder when it is rebound to another item.
            binding.root.setOnClickListener(FilterItemClickListener(this@FilterAdapter, this))
        }

        override fun onAssetInstalled(assetDownloaded: PackageInstallation, asset: Asset) {
            binding.progressBar.visibility = View.GONE
            try {

                this@FilterAdapter.apply {
                    this@FilterAdapter.getApply().assetId = asset._id
                    this@FilterAdapter.getApply().assetName = asset.name
                    this@FilterAdapter.getProp()?.let {
                        this@FilterAdapter.getApply().propId = it._id
                        this@FilterAdapter.getApply().propName = it.name
                    }
                    this@FilterAdapter.apply { this@FilterAdapter.getApply().subtypeName = this@FilterAdapter.getSubProp().name }
                    this@FilterAdapter.apply { this@FilterAdapter.getApply().assetType = "Filter" }
                    // Known host activities get the result on the UI thread, others directly
                    val pageName: Activity = when (this@FilterAdapter.context) {
                        is ThemePreviewActivity -> this@FilterAdapter.context
                        is CameraActivity -> this@FilterAdapter.context
                        else -> {
                            listener.onApply(assetDownloaded, asset, this@FilterAdapter.getApply())
                            return
                        }
                    }
                    // Activity.runOnUiThread runs the callback at once if this is already the UI
                    // thread; otherwise it queues it there.
                    pageName.runOnUiThread{listener.onApply(assetDownloaded, asset,this@FilterAdapter.getApply())}
                }

            } catch (e: Exception) {
                // The listener is still notified when filling the apply data fails, with whatever
                // fields were set before the exception.
                listener.onApply(assetDownloaded, asset, this@FilterAdapter.getApply())
                binding.progressBar.visibility = View.GONE
                Logger.logError("FilterAdapter", e)
            }
        }

        fun bind(position: Int) {
            try {
                binding.nameText.text = this@FilterAdapter.items[position].name
                AppUtils.loadImageCropped(
                    this@FilterAdapter.context,
                    binding.itemImage,
                    this@FilterAdapter.items[position].thumbnailUrl,
                    R.drawable.ic_placeholder_assets
                )
                updateSelectionState(position, binding)
            } catch (e: java.lang.Exception) {
                Logger.logError("FilterAdapter", e)
            }
        }

        inner class FilterItemClickListener(private val adapter: FilterAdapter, private val holder: FilterViewHolder)
            : View.OnClickListener {

            override fun onClick(view: View?) {
                try {
                    // layoutPosition is the position where this row is drawn now, which is the
                    // item the user tapped.
                    val newSelected = holder.layoutPosition

                    // Step 1. Local logical update (no system notify yet)
                    adapter.items.forEach { it.isSelected = false }
                    adapter.items[newSelected].isSelected = true

                    // Step 2. Update immediately visible holder
                    adapter.updateSelectionState(newSelected, holder.binding)

                    // Step 3. Refresh the whole list after a short delay
                    adapter.recyclerView.postDelayed({
                        adapter.notifyDataSetChanged()
                    }, 100)

                    // Step 4. Continue install process
                    holder.binding.progressBar.visibility = View.VISIBLE
                    // The holder is passed as the InstallListener, so onAssetInstalled is called
                    // on this holder and hides its spinner.
                    AssetInstaller.install(adapter.items[newSelected], adapter.context, holder)

                } catch (e: Exception) {
                    holder.binding.progressBar.visibility = View.GONE
                    Logger.logError("FilterAdapter", e)
                }
            }
        }
    }

    /**
     * Selected rows keep their current progress bar state, so the spinner shown on click survives
     * the delayed full refresh. Unselected rows have both the highlight and the spinner hidden.
     */
    private fun updateSelectionState(position: Int, binding: FxItemBinding) {
        if (items[position].isSelected) binding.backgroundImage.visibility = View.VISIBLE
        else { binding.backgroundImage.visibility = View.GONE
            binding.progressBar.visibility = View.GONE
        }
    }

}
