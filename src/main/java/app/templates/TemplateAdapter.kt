/*
 * Builds a vertical list of three fixed template sections, in the order theme shooting, photo
 * album and ultra pro, each using the same item layout with a horizontal inner list. When a
 * section holder is created, it asks the shared TemplateViewModel to load its category by name. It
 * then observes that category's LiveData through the given lifecycleOwner and pushes each update
 * into its own inner adapter. Clicking a section's view-all link opens that category's full list
 * activity for a result with request code 200. Intents and item choices from the inner adapters
 * are passed up to the IntentStateCallback listener.
 */
package app.templates

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.InstallListener
import app.callbacks.IntentCallback
import app.callbacks.IntentStateCallback
import app.callbacks.ItemCallback
import app.databinding.PhotoAlbumItemBinding
import app.model2.VideoItem
import viewmodel.TemplateViewModel
import com.jet.wakau.R
import `in`.weldalix.vi_tok.jetcamera.models.PackageInstallation
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Asset
import `in`.weldalix.vi_tok.jetcamera.templates.view.PhotoAlbumListActivity
import `in`.weldalix.vi_tok.jetcamera.templates.view.ThemeShootListActivity
import `in`.weldalix.vi_tok.jetcamera.templates.view.UltraProListActivity

/**
 * The activity both inflates layouts and starts the list activities, and lifecycleOwner bounds
 * every observer the holders register, so observers go away with that owner rather than with the
 * holder.
 */
class TemplateAdapter(val context: Activity,val viewModel: TemplateViewModel, private val listener: IntentStateCallback, private val lifecycleOwner: LifecycleOwner): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object{
        private const val VIEW_ALBUM = 1
        private const val VIEW_THEMESHOOT = 2
        private const val VIEW_ULTRAPRO = 3
    }

    /**
     * Adapter position indexes this list, so getItemCount is 3 and position 0 is theme shooting;
     * adding a new type here also needs a case in onCreateViewHolder or it falls back to an album
     * section.
     */
    private val viewTypes = arrayListOf(VIEW_THEMESHOOT, VIEW_ALBUM, VIEW_ULTRAPRO)

    /**
     * Binding only wires the inner list and heading, so position is not used; data arrives through
     * observers set up when the holder is created.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is AlbumHolder)
            holder.bind()
        else if(holder is ThemeShootHolder)
            holder.bind()
        else if(holder is UltraProHolder)
            holder.bind()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType){
            VIEW_THEMESHOOT ->{
                val binding = PhotoAlbumItemBinding.inflate(LayoutInflater.from(context),parent,false)
                ThemeShootHolder(binding)
            }
            VIEW_ALBUM ->{
                val binding = PhotoAlbumItemBinding.inflate(LayoutInflater.from(context),parent,false)
                AlbumHolder(binding)
            }
            VIEW_ULTRAPRO ->{
                val binding = PhotoAlbumItemBinding.inflate(LayoutInflater.from(context),parent,false)
                UltraProHolder(binding)
            }
            else ->{
                val binding = PhotoAlbumItemBinding.inflate(LayoutInflater.from(context),parent,false)
                AlbumHolder(binding)
            }
        }
    }

    override fun getItemCount(): Int = viewTypes.size

    /**
     * For example, position 1 returns VIEW_ALBUM (1), which onCreateViewHolder turns into an
     * AlbumHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return viewTypes[position]
    }

    inner class AlbumHolder(private val binding:PhotoAlbumItemBinding):RecyclerView.ViewHolder(binding.root){
        /**
         * The inner adapter sends each intent it builds on to listener.onIntentReceived, so the
         * outer screen decides how to launch it.
         */
        private val adapter =
            PhotoAlbumAdapter(object :IntentCallback {
                override fun onIntent(intent: Intent) {
                    listener.onIntentReceived(intent)
                }

            }, context, viewModel, this, false,)

        init {
            // Loading starts in init rather than bind, so each created holder requests its
            // category once, whatever the number of binds.
            viewModel.loadTemplates("Photo Album")
            binding.tvViewAll.setOnClickListener {
                context.startActivityForResult(
                    Intent(context, PhotoAlbumListActivity::class.java),
                    200
                )
            }
            // Every album list emission replaces the inner adapter's assets and hides the loader.
            viewModel.getAlbumList()
                .observe(lifecycleOwner){
                    updateList(it as List<Any>)
                }
        }

        private fun updateList(list: List<Any>){
            adapter.replaceAssets(list)
            binding.loadingAnimation.visibility = View.GONE
        }

        fun bind(){
            // The adapter instance belongs to the holder, so its assets survive rebinding; only
            // the layout manager and adapter wiring are reapplied.
            binding.rvTheme.setHasFixedSize(true)
            binding.rvTheme.layoutManager =
                LinearLayoutManager(binding.root.context,RecyclerView.HORIZONTAL,false)
            binding.rvTheme.adapter = adapter
            binding.tvHeading.text = context.getString(R.string.photo_album)
        }
    }

    inner class ThemeShootHolder(val binding:PhotoAlbumItemBinding) : RecyclerView.ViewHolder(binding.root){
        private val adapter = ThemeShootAdapter(context,false,viewModel)
        init {
            binding.tvViewAll.setOnClickListener {
                context.startActivityForResult(Intent(context,ThemeShootListActivity::class.java),200)
            }

            viewModel.loadTemplates("Theme Shooting")
            // Theme shooting updates only replace assets; hiding the loader is left to the status
            // observer below.
            viewModel.themeShootList()
                .observe(lifecycleOwner){
                    updateList(it)
                }

            // Hides the loader once data arrives, or the whole section when empty, then stops observing
            viewModel.themeShootStatus().observe(lifecycleOwner, object :
                Observer<String> {
                override fun onChanged(event: String) {
                    // Status strings are matched literally, and any value other than these two
                    // returns early, leaving the observer attached for a later event.
                    if (event == "Theme Shooting")
                        binding.loadingAnimation.visibility = View.GONE
                    else if (event == "no data") {
                        binding.loadingAnimation.visibility = View.GONE
                        binding.containerLayout.visibility = View.GONE
                    }
                    else return
                    // After the first handled event, later status changes no longer touch this
                    // section's visibility.
                    viewModel.themeShootStatus().removeObserver(this)
                }
            })
        }

        private fun updateList(list: ArrayList<Asset>){
            adapter.setAssetList(list)
        }

        fun bind(){
            binding.rvTheme.setHasFixedSize(true)
            binding.rvTheme.layoutManager =
                LinearLayoutManager(binding.root.context,RecyclerView.HORIZONTAL,false)
            binding.rvTheme.adapter = adapter
            binding.tvHeading.text = "Theme Shooting"
        }
    }

    inner class UltraProHolder(val binding: PhotoAlbumItemBinding): RecyclerView.ViewHolder(binding.root), ItemCallback,
        InstallListener {
        private val adapter = UltraProAdapter(context,false,this,viewModel)
        init {
            binding.tvViewAll.setOnClickListener {
                context.startActivityForResult(Intent(context,UltraProListActivity::class.java),200)
            }

            viewModel.loadTemplates("Ultra Pro")
            viewModel.ultraProList()
                .observe(lifecycleOwner){
                    updateList(it)
                }

            // Only "no data" is acted on here, because updateList already hides the loader when
            // items arrive; other status values are ignored and the observer stays registered.
            viewModel.ultraProStatus().observe(lifecycleOwner, object : Observer<String> {
                override fun onChanged(event: String) {
                    if (event == "no data") {
                        binding.loadingAnimation.visibility = View.GONE
                        binding.containerLayout.visibility = View.GONE
                    } else return
                    viewModel.ultraProStatus().removeObserver(this)
                }
            })
        }

        private fun updateList(list: ArrayList<Asset>){
            adapter.setAssets(list)
            binding.loadingAnimation.visibility = View.GONE
        }

        override fun onAssetInstalled(
            assetDownloaded: PackageInstallation,
            asset: Asset
        ) {

        }

        /**
         * Toggles and item choices from UltraProAdapter go straight to the listener with the inner
         * list position, not the section position.
         */
        override fun onToggle(position: Int, isChecked: Boolean) {
            listener.onRequestResult(position,isChecked)
        }

        override fun onItemChosen(template: VideoItem, position: Int) {
            listener.onItemPicked(template,position)
        }

        fun bind(){
            binding.rvTheme.setHasFixedSize(true)
            binding.rvTheme.layoutManager =
                LinearLayoutManager(binding.root.context,RecyclerView.HORIZONTAL,false)
            binding.rvTheme.adapter = adapter
            binding.tvHeading.text = "Ultra Pro Template"
        }

    }
}
