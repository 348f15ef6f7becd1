/*
 * Shows a paged list of favourite props as thumbnail rows and passes taps to a PropListCallback.
 * Data enters through setAssets or addPage, which grow the shared assets list and tell the
 * RecyclerView what changed. bind wires each row's share button and row click to the callback with
 * that row's position. A row click also moves selectedPosition and redraws both the old and new
 * rows. When an install finishes, the holder gets the InstallListener call: it dismisses the
 * dialog from setDialog and hides that row's progress bar, using the RecyclerView captured when
 * the adapter was attached.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.api.InstallListener
import app.callbacks.PropListCallback
import app.databinding.FavAssetItemBinding
import app.util.Logger
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jet.wakau.R
import `in`.weldalix.vi_tok.jetcamera.models.PackageInstallation
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Asset
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.PropList
import `in`.weldalix.vi_tok.sharedPrefs.Prefs

class FavAssetsAdapter(
    private val context: Context, private val propId: String,
    private val listener: FavAssetsListener, private val favClickActionListener: PropListCallback
) :
    RecyclerView.Adapter<FavAssetsAdapter.FavViewHolder>() {
    private val prefs: Prefs = Prefs(context)
    private var dialog: BottomSheetDialog? = null
    private var assets: ArrayList<PropList> = ArrayList()
    /**
     * Index of the row last clicked; -1 means none, and the row click handler then skips redrawing
     * a previous row.
     */
    private var selectedPosition = -1
    /**
     * Stays null until the adapter is attached; while it is null, onAssetInstalled finds no row to
     * update.
     */
    private var recyclerView: RecyclerView? = null
    private var lastSelectedId: String? = null
    /**
     * Last page number appended by addPage; because it starts at 1, page 2 is the first page
     * appended after the initial page.
     */
    private var currentPage = 1

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onBindViewHolder(holder: FavViewHolder, position: Int) {
        holder.bind(assets[position], position)
    }

    fun getLastSelectedId(): String? {
        return lastSelectedId
    }

    fun getAssets(): ArrayList<PropList> {
        return assets
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavViewHolder {
        val binding = FavAssetItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FavViewHolder(binding)
    }

    inner class FavViewHolder(private val binding: FavAssetItemBinding) :
        RecyclerView.ViewHolder(binding.root), InstallListener {
        override fun onAssetInstalled(assetDownloaded: PackageInstallation, asset: Asset) {
            dialog?.dismiss()
            try {
                // Looks up whichever holder is currently shown at this holder's position; if that
                // row is scrolled off, the lookup gives null and no progress bar changes.
                val viewHolder = recyclerView?.findViewHolderForAdapterPosition(adapterPosition)
                if (viewHolder != null && viewHolder is FavViewHolder) {
                    viewHolder.binding.progressBar.visibility = View.GONE
                }
            } catch (e: java.lang.Exception) {
                Logger.logError("FavAssetsAdapter", e)
            }
        }

        fun bind(prop: PropList, position: Int) {
            try {
                Glide.with(context).load(prop.assetDetail.thumbnailUrl)
                    .placeholder(R.drawable.ic_place_holder).into(binding.thumbnail)
                binding.shareImage.setOnClickListener {
                    // Hands the callback the whole list and this adapter before the tapped prop,
                    // so it gets the surrounding list along with the chosen item.
                    favClickActionListener.onListLoaded(assets as ArrayList<Any>, position, this@FavAssetsAdapter)
                    favClickActionListener.onPropsLoaded(prop, position, "Fav effects")
                }
                binding.root.setOnClickListener {
                    // Redraws the previously selected row so it can drop its selection; skipped
                    // while nothing is selected (-1).
                    if (selectedPosition >= 0) {
                        val previousSelected = selectedPosition
                        selectedPosition = position
                        notifyItemChanged(previousSelected)
                    }
                    selectedPosition = position
                    notifyItemChanged(selectedPosition)
                    // A missing or empty thumbnail URL becomes an empty string, so the .arscene
                    // check below yields false rather than null.
                    val thumbnailUrl = if (!prop.assetDetail.thumbnailUrl.isNullOrEmpty()
                    ) {
                        prop.assetDetail.thumbnailUrl
                    } else {
                        ""
                    }
                    val isARfile = thumbnailUrl?.contains(".arscene")
                    favClickActionListener.onPackageProps(
                        null, isARfile!!, lastSelectedId,
                        assets, position, prop
                    )
                    dialog?.dismiss()
                }
            } catch (e: java.lang.Exception) {
                Logger.logError("FavAssetsAdapter", e)
            }
        }
    }

    fun setDialog(dialog: BottomSheetDialog) {
        this.dialog = dialog
    }

    fun setAssets(favAssets: ArrayList<PropList>) {
        // Only fills an empty list; once items are present, later calls are ignored and the
        // current rows stay in place.
        if (assets.isEmpty()) {
            assets.clear()
            assets.addAll(favAssets)
            notifyDataSetChanged()
        }
    }

    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
    }

    fun addPage(favAssets: ArrayList<PropList>, pageNo: Int) {
        // The first page lands here when the list is empty. Later pages are appended below.
        if (assets.isEmpty() && pageNo == 1) {
            assets.addAll(favAssets)
            notifyItemRangeInserted(0, favAssets.size)
        }
        // A later page is appended only when its number differs from currentPage, so a repeated
        // page is dropped. With pages 1 and 2 loaded (currentPage 2), a second delivery of page 2
        // changes nothing, while page 3 is inserted starting at the old assets.size.
        if (pageNo > 1) {
            if (currentPage != pageNo) {
                currentPage = pageNo
                val size = assets.size
                assets.addAll(favAssets)
                notifyItemRangeInserted(size, favAssets.size)
            }
        }
    }

    interface FavAssetsListener {}
    override fun getItemCount(): Int {
        return assets.size
    }
}
