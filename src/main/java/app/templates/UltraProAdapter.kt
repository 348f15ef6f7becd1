/*
 * Shows template assets as fixed-size cards in a RecyclerView and reports what the user does with
 * them. The adapter owns the asset list and a shared click lock, and each inner holder binds one
 * card. Each holder is also the callback for its own asset install and favourite requests. A
 * thumbnail tap hands the asset to AssetInstaller, and onAssetInstalled turns the installed
 * package into a VideoItem for listener.onItemChosen. A favourite tap calls the camera API, and
 * onResult writes the new favourite state back into the list and onto the card.
 */
package app.templates

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.jet.wakau.R

import app.api.InstallListener

import app.model2.VideoItem

import ar.DeviceType
import app.util.Logger

import `in`.weldalix.vi_tok.activity.TemplateLandingActivity
import `in`.weldalix.vi_tok.jetcamera.models.PackageInstallation
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Asset
import `in`.weldalix.vi_tok.jetcamera.templates.view.UltraProListActivity
import `in`.weldalix.vi_tok.model.apimodel.ContentListBean

import app.callbacks.StringPairCallback
import app.callbacks.ItemCallback

import app.databinding.CamTemplateItemBinding

import api.CameraApiManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import screen.ScreenUtils

import app.asset.AssetInstaller

import viewmodel.TemplateViewModel

class UltraProAdapter(
    val context: Context,
    isGrid: Boolean,
    val listener: ItemCallback,
    val viewModel: TemplateViewModel
) : RecyclerView.Adapter<UltraProAdapter.AssetViewHolder>() {


    /**
     * Backing list shared by every holder; changed by setAssets, appendAssets, selectAsset and
     * favourite results, and read by position in bind and isBoundTo.
     */
    private val assets: ArrayList<Asset> = ArrayList()
    /**
     * One flag for the whole adapter, so a tap on any card blocks taps on every other card until
     * the delayed reset in handlePlayClick runs.
     */
    private var clickLocked: Boolean = false


    /**
     * Card size in pixels, computed once in init and applied to each new holder's contentLayout.
     */
    private var itemWidth: Float = 0f
    private var itemHeight: Float = 0f
    init {
        // The context must be an Activity, because the window manager is reached through this
        // cast.
        val display = (context as Activity).windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        // Grid mode fits two columns with four dp5 gaps. For example, a 1080 px width with dp5 =
        // 15 px gives (1080 - 60) / 2 = 510 px wide and 510 * 16 / 9 ≈ 906 px tall.
        if (isGrid) {
            itemWidth = size.x.toFloat()
            itemHeight = size.y.toFloat()
            val value = context.getResources().getDimension(R.dimen.dp5).toInt()
            itemWidth = ((ScreenUtils.getScreenWidth() - value * 4) / 2).toFloat()
            itemHeight = (itemWidth * 16) / 9
        } else {
            // Strip mode shows two and a half cards across. For example, 1080 / 2.5 = 432 px wide
            // and 768 px tall at 9:16.
            itemWidth = size.x / 2.5f
            itemHeight = (itemWidth * 16) / 9
        }
    }

    /**
     * The tag set here ("1" or "0") is what onFavouriteClick reads to choose between "add" and
     * "remove", so the icon and the tag must be changed together.
     */
    private fun updateFavouriteIcon(isFav: Int, binding: CamTemplateItemBinding) {
        if (isFav==1) {
            binding.addToFavLayout.tag = "1"
            binding.ivFav.setImageDrawable(null); binding.ivFav.setBackgroundResource(
                R.drawable.ic_filled_fav_effect )
        } else {
            binding.addToFavLayout.tag="0"
            binding.ivFav.setImageDrawable(null); binding.ivFav.setBackgroundResource(
                R.drawable.ic_fav_effect
            )
        }
    }

    override fun onBindViewHolder(holder: AssetViewHolder, position: Int) {
        bindItem(holder, position)
    }

    /**
     * Sets isSelected on the target asset, which makes bind play a one-shot scale animation. For
     * example, an asset at index 2 stays where it is, while one at index 7 is moved to index 0.
     */
    fun selectAsset(dataList: Asset) {
        try {
            if (assets.isNotEmpty()) {
                val favorite = assets.find { it._id == dataList._id }
                val position = assets.indexOfFirst { it._id == dataList._id }
                // An asset already in the first five only gets flagged. Any later one is moved to
                // the front so it is visible, and one not in the list (-1) is put there.
                if (position in 0..4) {
                    favorite?.isSelected = true
                } else {
                    if (position >= 0) assets.removeAt(position)
                    dataList.isSelected=true
                    assets.add(0, dataList)
                }
            } else {
                dataList.isSelected=true
                assets.add(0, dataList)
            }
        } catch (e: Exception) {
            Logger.e("UltraPro Adapter", e)
        }
        // This runs after the catch, so the list is refreshed even when the lookup throws.
        notifyDataSetChanged()
    }

    fun bindItem(holder: AssetViewHolder, position: Int) {
        val newassets = assets[position]
        holder.bind(newassets, position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AssetViewHolder {
        val binding = CamTemplateItemBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false
        )
        return AssetViewHolder(binding)
    }

    /**
     * Replaces the whole list and redraws every row.
     */
    fun setAssets(dataList: List<Asset>) {
        assets.clear()
        assets.addAll(dataList)
        notifyDataSetChanged()
    }
    /**
     * Adds to the end but still refreshes every row rather than only the new range.
     */
    fun appendAssets(dataList: List<Asset>) {

        assets.addAll(dataList)
        notifyDataSetChanged()
    }

    /**
     * Declared inner so it can read the adapter's assets, context and listener, and it serves as
     * the callback so replies reach the exact card that started them.
     */
    inner class AssetViewHolder(
        private val binding: CamTemplateItemBinding,

        ) : RecyclerView.ViewHolder(binding.root), StringPairCallback, InstallListener {

        /**
         * The size is set once per holder rather than per bind, because every card shares the same
         * dimensions.
         */
        init {
            val widthPx = itemWidth.toInt()
            val heightPx = itemHeight.toInt()

            val layoutParams =
                RelativeLayout.LayoutParams(widthPx, heightPx)
            binding.contentLayout.layoutParams = layoutParams
        }


        /**
         * Order matters here: the lock is taken before the install starts, so a second tap during
         * the 500 ms window returns early and does not start a second install.
         */
        private fun handlePlayClick(
            browseShorts: UltraProAdapter,
            holder: AssetViewHolder,
            assetData: Asset,
            view: View
        ) {
            if (browseShorts.clickLocked) return


            browseShorts.clickLocked = true
            browseShorts.listener.onToggle(holder.adapterPosition, true)

            AssetInstaller.install(assetData, browseShorts.context, holder)
            browseShorts.viewModel.trackAssetClick(
                assetData,
                "UltraPro Adapter", browseShorts.context
            )
            // Release the click lock after a short delay to ignore repeated taps
            CoroutineScope(Dispatchers.Main).launch {
                delay(500L)
                browseShorts.clickLocked = false
            }


        }

        /**
         * Opens the share UI through openTemplate, then records the open with the view model.
         */
        private fun onAddClick(holder: AssetViewHolder, assetData: Asset, browseShorts: UltraProAdapter, view: View) {
            holder.openTemplate(assetData)
            browseShorts.viewModel.trackAssetOpen(assetData, browseShorts.context)
        }
        private fun onFavouriteClick(browseShorts: UltraProAdapter, holder: AssetViewHolder, assetData: Asset, view: View) {
            val apiManager = CameraApiManager.obtain(browseShorts.context)

            // This reads the state last written by updateFavouriteIcon: tag "0" means the card
            // shows not-favourite, so the request adds it.
            val apiType =
                if (holder.binding.addToFavLayout.tag == "0") {
                    "add"
                } else {
                    "remove"
                }
            apiManager.addRemoveFavEffect(apiType, "photoAlbum", assetData._id!!, "9:16", 0, holder)
        }

        override fun onMessage(message: String) {

        }

        /**
         * Copies the installed package paths and asset metadata into a VideoItem. If
         * ultraProInfo.duration or ultraProModel.footageCount is null, the !! throws, the catch
         * logs it, and the listener is not called.
         */
        override fun onAssetInstalled(lpk: PackageInstallation, assetData: Asset) {
            try {
                val footage = VideoItem()
                footage.setTimestamp(0L)
                footage.setRatioCode(4)
                footage.setDuration(assetData.ultraProInfo?.duration?.toLong()!!)
                footage.setLabel(assetData._id)
                footage.setTitle(assetData.name)
                footage.setType(0)
                footage.setCoverUrl(lpk.downloadedAssetPath)
                footage.setAspectRatio(1.7777778f)
                footage.setCount(assetData.ultraProModel?.footageCount!!)
                footage.setViews(4)
                footage.setMode("stander")
                footage.setThumbnailUrl(lpk.downloadedLicPath)
                listener.onItemChosen(footage, bindingAdapterPosition)
            }catch (x:Exception){
                Logger.e("UltraPro Adapter", x)
            }
        }

        /**
         * The list entry is always updated, but the icon changes only if this recycled holder
         * still shows the same asset. Otherwise a different card would get the wrong icon.
         */
        override fun onResult(apiType: String, assetId: String) {
            if (apiType=="add") {
                if (isBoundTo(assetId)) updateFavouriteIcon(1,binding)
                assets.find { it._id == assetId }?.isFavourite = 1
            } else {
                assets.find { it._id == assetId }?.isFavourite=0
                if (isBoundTo(assetId)) updateFavouriteIcon(0,binding)
            }
        }

        /**
         * getOrNull covers a holder with no adapter position (-1), which then counts as not bound.
         */
        private fun isBoundTo(assetId: String): Boolean {
            return assets.getOrNull(bindingAdapterPosition)?._id == assetId
        }
        /**
         * Tablets show the clip count inside cardView, and other devices show it in
         * photoRequiredLayout with the use button. The name padding moves to match each layout.
         */
        fun bind(assetData: Asset, position: Int) {

            Glide.with(context).load(assetData.thumbnailUrl)
                .into(binding.thumbnail)
            binding.addToFavLayout.visibility = View.GONE

            val isRequiredPhoto = DeviceType.isTablet()
            if (isRequiredPhoto) {
                binding.photoRequiredLayout.visibility = View.GONE
                binding.btnUse.visibility = View.GONE
                binding.cardView.visibility = View.VISIBLE
                binding.photoRequiredText1.text =
                    assetData.ultraProInfo?.footageCount.toString() + context.getString(R.string.clips)
                binding.templateName.setPadding(0, 0, 0, 8)
            }else{
                binding.photoRequiredLayout.visibility = View.VISIBLE
                binding.btnUse.visibility = View.VISIBLE
                binding.cardView.visibility = View.GONE
                binding.photoRequiredText.text =
                    assetData.ultraProInfo?.footageCount.toString() + context.getString(R.string.clips)
                binding.templateName.setPadding(0, 8, 0, 0)
            }
            binding.templateName.text = assets[position].name

            binding.thumbnail.setOnClickListener { view: View ->
                handlePlayClick(this@UltraProAdapter, this, assetData, view)
            }
            binding.shareLayout.setOnClickListener { view: View ->
                onAddClick(
                    this,
                    assetData,
                    this@UltraProAdapter,
                    view
                )
            }


            // The flag is cleared after the animation starts, so rebinding this row does not play
            // it again.
            if (assets.get(position).isSelected) {
                val animation = AnimationUtils.loadAnimation(context, R.anim.scale)
                binding.contentLayout.startAnimation(animation)
                assets.get(position).isSelected=false
            }

            // The icon and tag are reset on every bind, so a recycled holder never keeps the
            // previous asset's favourite state.
            updateFavouriteIcon(assetData.isFavourite, binding)
            binding.addToFavLayout.setOnClickListener { view: View ->
                onFavouriteClick(
                    this@UltraProAdapter,
                    this,
                    assetData,
                    view
                )
            }

        }

        /**
         * Builds a ContentListBean from the asset and passes it to whichever supported activity
         * hosts the list. Any other context does nothing.
         */
        private fun openTemplate(asset: Asset) {
            if (context is TemplateLandingActivity){
                val assetModel = ContentListBean()
                assetModel._id = asset._id
                assetModel.name = asset.name
                assetModel.profilePhoto = asset.thumbnailUrl
                context.showShareContentSheet(assetModel, "UltraPro")
            }else if(context is UltraProListActivity){
                val assetModel = ContentListBean()
                assetModel._id = asset._id
                assetModel.name = asset.name
                assetModel.profilePhoto = asset.thumbnailUrl
                context.showShareDialog(assetModel, "UltraPro")
            }
        }


    }
    /**
     * Counts the backing list, so it reflects every change made by setAssets, appendAssets and
     * selectAsset.
     */
    override fun getItemCount(): Int {
        return assets.size
    }

    companion object
}
