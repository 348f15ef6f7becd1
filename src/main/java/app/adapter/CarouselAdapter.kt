/*
 * Shows a horizontal carousel whose first slot is a blank entry and whose other slots are Asset
 * thumbnails. Tapping an asset does four things: it stops any recording through
 * CarouselRecordingListener, stores the asset as selectedAsset, switches the view model into
 * camera mode, and asks AssetInstaller to install the asset with this adapter as the
 * InstallListener. Install progress goes to the view model. When an install finishes, the adapter
 * leaves camera mode, and it reports to PackageStateCallback only if the result belongs to the
 * asset that is still selected. setCarouselView must run before any item is tapped, because every
 * tap scrolls the DiscreteScrollView it stores.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.api.InstallListener
import app.asset.AssetInstaller
import app.callbacks.PackageStateCallback
import app.databinding.CarouselListItemBinding
import app.util.AppUtils
import app.util.Logger
import app.viewmodel.CameraActivityViewModel
import com.jet.wakau.R
import com.yarolegovich.discretescrollview.DiscreteScrollView
import `in`.weldalix.vi_tok.jetcamera.models.PackageInstallation
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Asset
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * CarouselAdapter is a RecyclerView adapter class responsible for binding data to the
 * UI components for displaying carousel items.
 */
class CarouselAdapter(private val context: Context,private val cameraViewModel:CameraActivityViewModel,private val listener: PackageStateCallback,private val recordingListener: CarouselRecordingListener) :
    RecyclerView.Adapter<CarouselAdapter.CarouselViewHolder>(), InstallListener {
    private val logTag = "WkCarouselAdapter"
    /**
     * Asset most recently passed to playAsset. onAssetInstalled compares its assetFileUrl with
     * each install result, so results for assets tapped earlier are ignored.
     */
    private var selectedAsset: Asset?  = null
    /**
     * Set only through setCarouselView. Reading it before then throws
     * UninitializedPropertyAccessException, and the first tap on any item reads it.
     */
    private lateinit var carouselView: DiscreteScrollView
    /**
     * setCarouselList and showSingleAsset put a placeholder string at index 0, so asset positions
     * start at 1. The element type is Any so the placeholder and Asset objects can share one list.
     */
    private var carouselList = ArrayList<Any>()
    /**
     * Stays -1 until an asset is tapped or setSelectedPosition is called. It is only compared with
     * the tapped position, to detect a repeat tap.
     */
    private var selectedPosition = -1

    private val prefs: Prefs = Prefs(context)

    inner class CarouselViewHolder(private val binding: CarouselListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {
            try {
                // Position 0 is the blank slot: it gets a transparent image and border and never
                // reads carouselList, so its entry can be any value.
                when (position) {
                    0 -> {
                        binding.thumbnail.setImageResource(R.color.transparent)
                        binding.thumbnail.borderColor =
                            context.resources.getColor(R.color.transparent)

                        // Tapping the blank slot centres it and stops recording, but it starts no
                        // install and leaves selectedAsset and selectedPosition unchanged.
                        binding.thumbnail.setOnClickListener {
                            // Scroll the item to center position
                            carouselView.smoothScrollToPosition(position)
                            recordingListener.scrollToPosition(position)
                            recordingListener.stopRecording()
                        }
                    }
                    else -> {

                        // Only Asset entries are bound here. Any other entry at a non-zero
                        // position leaves the view as it was.
                        if(carouselList[position] is Asset && position<carouselList.size) {
                            val asset = carouselList[position] as Asset
                            binding.thumbnail.borderColor =
                                context.resources.getColor(R.color.white);
                            AppUtils.loadImageWithPlaceholder(
                                context,
                                binding.thumbnail,
                                asset.thumbnailUrl,
                                R.drawable.ic_effects_placeholder
                            );

                            binding.thumbnail.setOnClickListener {

                                // Recording is stopped before the install starts, so the listener
                                // sees the stop first.
                                recordingListener.stopRecording()
                                if (getCarouselList() != null) {
                                    playAsset(asset,this);
                                }
                                // Example: the first tap on position 3 finds prePosition -1, so it
                                // only smooth-scrolls. A second tap on 3 finds prePosition 3 and
                                // also sends scrollToPosition(3) to the listener. A later tap on 5
                                // only smooth-scrolls again.
                                val prePosition = selectedPosition
                                selectedPosition = position
                                if(prePosition == position){
                                    recordingListener.scrollToPosition(position)
                                }
                                /* Scroll the item to center position */
                                carouselView.smoothScrollToPosition(position)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                Logger.error(getLogTag(), e)
            }
        }
    }

    /**
     * selectedAsset is set before the install so that the completion check in onAssetInstalled
     * recognises this asset. onAssetInstalled turns camera mode back off with
     * postCameraMode(false).
     */
    fun playAsset(asset: Asset,holder: CarouselViewHolder?) {
        selectedAsset = asset
        cameraViewModel.postCameraMode(true);
        AssetInstaller.install(asset,context,this);

    }

    override fun onBindViewHolder(holder: CarouselViewHolder, position: Int) {
        try {
            holder.bind(position)
        }catch (e: Exception){
            Logger.error(logTag, e)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarouselViewHolder {
        val binding = CarouselListItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return CarouselViewHolder(binding)
    }


    fun showSingleAsset(asset: Asset) {
        carouselList.clear()
        carouselList.add("")
        carouselList.add(asset)
        notifyDataSetChanged()
    }

    /**
     * Called by AssetInstaller. The camera-mode reset is launched on the main dispatcher, while
     * the matching and reporting below run on the calling thread.
     */
    override fun onAssetInstalled(assetDownloaded: PackageInstallation, asset: Asset) {
        try {
            CoroutineScope(Dispatchers.Main).launch {
                cameraViewModel.postCameraMode(false)
            }
            // A result is passed on only when a selection exists, its assetFileUrl equals the
            // result's assetUrl, and a downloaded path is present. A result for an asset that has
            // since been replaced by another tap is dropped.
            if (selectedAsset != null && selectedAsset!!.assetFileUrl == assetDownloaded.assetUrl && assetDownloaded.downloadedAssetPath.isNotEmpty()) {
                // A path containing .arscene goes to onInstalled. Any other non-empty path goes to
                // onRemoved.
                if(assetDownloaded.downloadedAssetPath.contains(".arscene")) {
                    listener.onInstalled(assetDownloaded)
                }else{
                    listener.onRemoved(assetDownloaded)
                }
            }
        }catch (e:Exception){
            Logger.error(logTag,e)
        }

    }
    /**
     * Progress is forwarded by package id for every install this adapter started, whether or not
     * that asset is still selected.
     */
    override fun onProgress(packageId: String, progress: Double) {
        cameraViewModel.updateSegmentProgress(progress, packageId)
    }

    /**
     * Returns the live list itself. Changes made through it are not announced to the RecyclerView.
     */
    fun getCarouselList(): ArrayList<Any>{
        return carouselList
    }

    /**
     * The placeholder is inserted again first, so the first given item lands at position 1 and
     * getItemCount is the input size plus one.
     */
    fun setCarouselList(carousalList: List<Any>) {
        try {
            carouselList.clear()
            carouselList.add("")
            carouselList.addAll(carousalList)
            notifyDataSetChanged()
        }catch (e:Exception){
            Logger.error(logTag,e)
        }
    }

    fun setCarouselView(rvCarouse: DiscreteScrollView) {
        try {
            this.carouselView = rvCarouse
        }catch (e:Exception) {
            Logger.error(logTag, e)
        }
    }

    fun getLogTag(): String{
        return logTag
    }

    /**
     * Appends with no placeholder. Example: with 3 entries already present and 4 new ones, this
     * calls notifyItemRangeInserted(3, 4), covering positions 3 to 6.
     */
    fun addCarouselItems(carousalList: List<Any>) {
        try {
            val preparousalItemCount = carouselList.size
            carouselList.addAll(carousalList)
            notifyItemRangeInserted(preparousalItemCount, carousalList.size)
        }catch (e:Exception){
            Logger.error(logTag, e)
        }
    }

    override fun getItemCount(): Int {
        return carouselList.size
    }

    /**
     * Only affects the repeat-tap check in the click listener. No item is redrawn.
     */
    fun setSelectedPosition(selectedPosition: Int) {
        try {
            this.selectedPosition = selectedPosition
        }catch (e:Exception){
            Logger.error(logTag,e)
        }
    }

    fun getContext(): Context {
        return context
    }
    /**
     * Implemented by the host, which is asked to stop recording and to move to a carousel position
     * whenever the user taps an item.
     */
    interface CarouselRecordingListener{
        fun stopRecording()
        fun scrollToPosition(position:Int)
    }

}
