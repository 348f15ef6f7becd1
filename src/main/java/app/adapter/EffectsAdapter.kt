/*
 * Lists the assets of one prop subtype as tiles, highlights the tapped tile and installs its
 * asset. Each EffectViewHolder is its own InstallListener. A tap shows the holder's progress bar
 * and calls AssetInstaller.install. On completion, the holder hides the bar, fills the adapter's
 * single AssetsApply with the asset, prop and subtype names, and hands it with the install result
 * to InstallCallback. selectedPosition is shared by all holders and drives the red highlight in
 * bindAsset; clearSelection resets it to -1. The completion reads whatever subtype name
 * setSubtypeName last stored.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.api.InstallListener
import app.asset.AssetInstaller
import app.callbacks.InstallCallback
import app.databinding.FxItemBinding
import app.util.AppUtils
import app.util.Logger
import com.bumptech.glide.Glide
import com.jet.wakau.R
import `in`.weldalix.vi_tok.jetcamera.models.AssetsApply
import `in`.weldalix.vi_tok.jetcamera.models.PackageInstallation
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Asset
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Prop
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.SubProp

/*
 * Adapter class to display list of assets/effects. It also call install on asset based on user interaction.
 */
class EffectsAdapter(
    private val context: Context,
    private val listener: InstallCallback,
    private val isEnabled: Boolean,
    private val prop: Prop?
) : RecyclerView.Adapter<EffectsAdapter.EffectViewHolder>() {
    /* recyclerView(this) of Adapter object*/
    private var recyclerView: RecyclerView? = null

    /* subtypeName Name of sub Category */
    private var subtypeName: String? = null

    /* selectedPosition */
    private var selectedPosition = -1

    /*List of assets of subtype */
    private var assets: MutableList<Asset> = ArrayList()

    /* AssestApply object */
    private var assetsApply = AssetsApply()


    /* ViewHolder class, acts on clicks on the item and receives install callbacks */
    inner class EffectViewHolder(val binding: FxItemBinding) : RecyclerView.ViewHolder(binding.root), InstallListener {
            // The listener is attached once per holder, so it reads adapterPosition at tap time
            // rather than the position the holder was first bound to.
            init {
                binding.root.setOnClickListener { view ->
                    binding.progressBar.visibility = View.VISIBLE
                    // When an earlier tile was selected, it is redrawn so that bindAsset removes
                    // its highlight. With -1 there is nothing to clear.
                    if (selectedPosition >= 0) {
                        val prev = selectedPosition
                        selectedPosition = adapterPosition
                        notifyItemChanged(prev);

                    }
                    // The tapped tile is redrawn so bindAsset gives it the red highlight.
                    selectedPosition = adapterPosition
                    notifyItemChanged(selectedPosition)
                    if(assets!=null)
                        // This holder is passed as the listener, so the completion callback hides
                        // the progress bar of the same holder that showed it.
                        AssetInstaller.install(assets[adapterPosition], context,this)
                }
            }

        /*  callback from AssetInstaller for asset Install */
        override fun onAssetInstalled(assetDownloaded: PackageInstallation, asset: Asset) {
            // The same assetsApply object is overwritten on every completion and handed to the
            // listener. A listener that keeps a reference will see the values of later installs.
            try {
                binding.progressBar.visibility = View.GONE
                /* Sending updated AssetsApply object to listener */
                assetsApply?.let {
                    it.assetId = asset._id
                    it.assetName = asset.name
                    // prop!! throws when the adapter was built with a null prop. The catch below
                    // still reports the result, with assetId and assetName already filled in.
                    it.propId = prop!!._id
                    it.propName = prop!!.name
                    it.subtypeName = getSubtypeName()
                    // assetType is set to effect for every install started from this adapter.
                    it.assetType = "effect"
                }

                listener.onInstallResult(assetDownloaded, assetsApply)
            }catch (e:Exception){
                listener.onInstallResult(assetDownloaded, assetsApply)
                binding.progressBar.visibility = View.GONE
                Logger.error("EffectsAdapter",e)
            }

        }
    }

    /* Bind view with respect to its position*/
    fun bindAsset(position: Int, binding: FxItemBinding) {
        try {
            binding.nameText.text = assets!![position].name

            AppUtils.loadImageBasic(context, binding.itemImage, assets!![position].thumbnailUrl)
            // Only the tile at selectedPosition gets the red background. Resource 0 removes the
            // background, so a recycled view does not keep an old highlight.
            if (position == selectedPosition) {
                binding.selectedView.setBackgroundResource(R.drawable.button_drawable_red)
            } else {
                binding.selectedView.setBackgroundResource(0)
            }
        }
        catch (e:Exception){
            Logger.error("EffectsAdapter",e)
        }

    }

    /**
     * Returns the shared object that every install completion fills in and passes to
     * InstallCallback.
     */
    fun getAssetsApply(): AssetsApply {
        return assetsApply
    }
    fun getProp(): Prop? {
        return prop
    }

    /* Will set the subType name whenever subType will change */
    fun setSubtypeName(subProp: SubProp) {
        subtypeName = subProp.name
    }

    fun getSubtypeName(): String? {
        return subtypeName;
    }
    fun getSelectedPosition(): Int {
        return selectedPosition
    }
    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
    }

    /* bind ViewHolder */
    override fun onBindViewHolder(holder: EffectViewHolder, position: Int) {
        Glide.with(context)
            .load("")
            .into(holder.binding.itemImage)
        bindAsset(position, holder.binding)
    }
    override fun getItemCount() = if(assets!=null)assets!!.size else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EffectViewHolder {
        val binding = FxItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return EffectViewHolder(binding)
    }
    /* Will clear previous selected position */
    public fun clearSelection() {
        try {
            // Nothing is redrawn when no tile is selected.
            if (selectedPosition >= 0) {
                val prev = selectedPosition
                selectedPosition = -1
                // The old tile is redrawn after selectedPosition becomes -1, so bindAsset clears
                // its highlight.
                notifyItemChanged(prev)
            }
        }catch (e:Exception){
            Logger.error("EffectsAdapter",e)
        }
    }
    /* Set recylcerview object to adaptre */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }
    /* Set list of assets for recyclerView adapter */
    fun setAssets(assetList: List<Asset>) {
        // Contents are replaced in place and selectedPosition is kept, so the highlight stays on
        // the same index in the new list.
        assets?.let {
            it.clear()
            it.addAll(assetList)
            notifyDataSetChanged();
        }
    }
    /* Add list of assets for recyclerView adapter */
    fun addAssets(assetList: List<Asset>) {
        assets?.let {
            // Example: with 10 assets present and 5 added, this calls notifyItemRangeInserted(10,
            // 5), covering positions 10 to 14.
            val preadpterItemCount = it.size
            it.addAll(assetList)
            notifyItemRangeInserted(preadpterItemCount, assetList.size)
        }
    }

    companion object
}
