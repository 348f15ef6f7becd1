/*
 * Shows a list of up to ten video projects followed by an "add more" slot, using two view types
 * over one items list. setItems replaces the list and appendItems adds to it, while getItemCount
 * and getItemViewType work out the extra slot from the list's size. Each GalleryItemViewHolder
 * binds a project's sound thumbnail and preview scale type, then sends six tap targets to
 * MenuCallback methods; AddMoreViewHolder sends its tap to onDismissMenu. Within this class the
 * shared NvsStreamingContext is only used to pause playback.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.audio.AudioAttributes

import com.jet.wakau.R
import com.meicam.sdk.NvsStreamingContext
import com.meicam.sdk.NvsTimeline

import app.callback.MenuCallback

import app.util.AppUtils
import app.util.Logger
import app.util.getScreenRectF

import `in`.weldalix.vi_tok.activity.CollectionPreviewActivity
import `in`.weldalix.vi_tok.model.VideoPropertiesModel
import `in`.weldalix.vi_tok.sharedPrefs.Prefs

import app.databinding.AvatarItemBinding
import app.databinding.VideoEditorBinding2

import app.media.VideoProject

class GalleryCollectionPostAdapter(
    private val context: Context,
    private val listener: MenuCallback,
    private val timeline: NvsTimeline?,
    private val streamingContext: NvsStreamingContext?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Created once in init from the context; onSelectClicked reads isLanguageSelected from it.
     */
    private var prefs: Prefs? = null
    /**
     * Starts empty and non-null, so before any data arrives getItemCount shows only the add-more
     * slot.
     */
    private var items: MutableList<VideoProject>? = ArrayList()
    /**
     * View type 0 marks the add-more slot and 1 a project row; onCreateViewHolder and
     * onBindViewHolder both branch on this value.
     */
    private var addMoreViewType: Int = 0
    private val itemViewType = 1

    private var audioAttributes: AudioAttributes = AudioAttributes.Builder()
        .setUsage(C.USAGE_MEDIA)
        .setContentType(C.CONTENT_TYPE_MOVIE)
        .build()

    init {
        prefs = Prefs(context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflates the add-more layout for type 0 and the project layout for every other type.
        return if (viewType == addMoreViewType) {
            val binding: AvatarItemBinding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.item_add_more_collection,
                parent,
                false
            )
            AddMoreViewHolder(binding)
        } else {
            val binding: VideoEditorBinding2 = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.gallery_collection_adapter_item, parent, false
            )
            GalleryItemViewHolder(binding)
        }
    }


    /**
     * These three lifecycle hooks only log; no playback or binding state is released when rows
     * detach or are recycled.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        Logger.log("GalleryCollectionPostAdapter", "onViewAttachedToWindow")
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        Logger.log("GalleryCollectionPostAdapter", "onViewDetachedFromWindow")
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        Logger.log("GalleryCollectionPostAdapter", "onViewRecycled")
    }

    public fun getContext(): Context {
        return context
    }

    /**
     * getItems and getItemList return the same live list, so callers that change it must notify
     * the adapter themselves.
     */
    public fun getItems(): MutableList<VideoProject>? {
        return items
    }

    public fun getListener(): MenuCallback {
        return listener
    }

    public fun getStreamingContext(): NvsStreamingContext? {
        return streamingContext
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        // Branches on getItemViewType rather than on the holder's class, so the cast below relies
        // on onCreateViewHolder having built the matching holder for the same type.
        if (getItemViewType(i) == addMoreViewType) {
            val addMoreViewHolder = holder as AddMoreViewHolder
            addMoreViewHolder.bindAddMoreButton()
        } else {

            val galleryCollectionPostViewHolder =
                holder as GalleryItemViewHolder
            // A null list binds nothing; lastBoundPosition records the last project row bound.
            items?.let {
                galleryCollectionPostViewHolder.bind(it[i], i)
                lastBoundPosition = i
            }
        }
    }

    // One extra slot for the "add more" item while fewer than 10 items are shown
    public override fun getItemCount(): Int {

        // Example: 3 items give 4 rows with the add-more slot at position 3; 10 or more give
        // exactly the item count; an empty or null list gives the single add-more row.
        return items?.let {
            if (it.size != 0) {
                if (it.size < 10) 1 + it.size else it.size
            } else {
                1
            }
        } ?: 1
    }
    override fun getItemViewType(position: Int): Int {
        return if (items != null) {
            // The add-more slot is the position just past the last item, and only while there are
            // fewer than 10. With null items the only row, position 0, is add-more. With 10 items
            // position 10 is never requested, because getItemCount returns 10.
            if (items!!.size < 10 && position == items!!.size) {
                addMoreViewType
            } else {
                itemViewType
            }
        } else {
            addMoreViewType
        }
    }

    public fun getItemList(): MutableList<VideoProject>? {
        return items
    }

    public fun getPrefs(): Prefs? {
        return prefs
    }

    /**
     * Pauses the shared streaming context rather than a per-row player; a failure is logged, not
     * thrown.
     */
    public fun pauseVideo(galleryCollectionPostViewHolder: GalleryItemViewHolder) {
        try {
            streamingContext?.pausePlayback()
        } catch (ex: Exception) {
            Logger.logException("GalleryCollectionPostAdapter", ex)
        }
    }

    public fun hidePreview(
        hide: Boolean,
        galleryCollectionPostViewHolder: GalleryItemViewHolder
    ) {
        // Only hides the row's close image when it is still showing; nothing else in the row is
        // touched.
        try {
            Logger.log("GalleryCollectionPostAdapter", "pausePlay")
            if (galleryCollectionPostViewHolder.getBinding().closeImage.visibility != View.GONE) galleryCollectionPostViewHolder.getBinding().closeImage.visibility =
                View.GONE
        } catch (exception: Exception) {
            Logger.logException("GalleryCollectionPostAdapter", exception)
        }
    }

    fun setItems(postVideoRequestList: List<VideoProject>) {
        try {
            // Replaces the whole list and redraws every row. The cast keeps a reference to the
            // passed list rather than copying it, so later appendItems calls add into the caller's
            // list.
            items = postVideoRequestList as MutableList<VideoProject>?
            notifyDataSetChanged()
        } catch (exception: Exception) {
            Logger.logException("GalleryCollectionPostAdapter", exception)
        }
    }

    fun appendItems(postVideoRequestList: List<VideoProject>) {
        try {
            // Throws if items is null; the exception is caught and logged, so nothing is inserted.
            // The inserted range starts where the add-more slot was.
            val startPos: Int = items!!.size
            items!!.addAll(postVideoRequestList)
            notifyItemRangeInserted(startPos, postVideoRequestList.size)
            // Reaching 10 items drops the "add more" row, now after the appended ones.
            if (startPos < 10 && items!!.size >= 10) notifyItemRemoved(items!!.size)
        } catch (exception: Exception) {
            Logger.logException("GalleryCollectionPostAdapter", exception)
        }
    }

    inner class GalleryItemViewHolder(private val binding: VideoEditorBinding2) :
        RecyclerView.ViewHolder(
            binding.root
        ) {
        /**
         * Set at the start of each bind; the sound and video-property lookups below read it.
         */
        private var currentItem: VideoProject? = null

        public fun bind(fileMetaData: VideoProject, position: Int) {
            try {
                currentItem = fileMetaData
                // The close image starts hidden on every bind, so a recycled row never keeps it
                // visible from a previous project.
                binding.closeImage.visibility = View.GONE
                // Sound display has its own try, so a failure here still lets the scale type and
                // click listeners below be set. A non-empty audio path loads its thumbnail with a
                // default placeholder and starts the loading animation. An empty path or no audio
                // shows the add-sound icon and stops the animation.
                try {

                    if (currentItem?.audio != null) {
                        if (currentItem?.audio!!.getAudioPath().length > 0) {
                            AppUtils.loadImageWithPlaceholder(
                                context,
                                binding.avatarImage,
                                fileMetaData.audio?.getThumbnailId(),
                                R.drawable.ic_default_thumbnail
                            )
                            binding.loadingAnimation.playAnimation()
                        } else {
                            binding.loadingAnimation.cancelAnimation()
                            binding.avatarImage.setImageDrawable(context.getDrawable(R.drawable.ic_add_sound_wk))
                        }
                    } else {
                        binding.avatarImage.setImageDrawable(context.getDrawable(R.drawable.ic_add_sound_wk))
                        binding.loadingAnimation.cancelAnimation()
                    }
                } catch (exception: Exception) {
                    Logger.logException("GalleryCollectionPostAdapter", exception)
                }

                // Uses stored properties when present and otherwise reads them from the video file
                // at bind time.
                val model: VideoPropertiesModel =
                    currentItem?.getProperties() ?: AppUtils.readVideoProperties(
                        context,
                        currentItem?.getVideoPath()
                    )

                // Example with a screen rect height of 2000: the limit is 1400, so a 1080x1920
                // video uses CENTER_CROP. A 720x1280 video, and any landscape or square one, uses
                // FIT_CENTER. A zero or negative height, or a failure here, also falls back to
                // FIT_CENTER.
                if (model.videoHeight > 0) {
                    try {
                        val height: Float = getScreenRectF().height()
                        getScreenRectF().width()

                        val videoHeight = model.videoHeight
                        val videoWidth = model.videoWidth
                        val allowedSafeHeight = (height * 0.7).toInt()
                        if (videoWidth > videoHeight) {
                            binding.moreImage.scaleType = ImageView.ScaleType.FIT_CENTER
                        } else if (videoHeight > allowedSafeHeight) {
                            binding.moreImage.scaleType = ImageView.ScaleType.CENTER_CROP
                        } else if (videoHeight == videoWidth) {
                            binding.moreImage.scaleType = ImageView.ScaleType.FIT_CENTER
                        } else {
                            binding.moreImage.scaleType = ImageView.ScaleType.FIT_CENTER
                        }
                    } catch (exception: Exception) {
                        binding.moreImage.scaleType = ImageView.ScaleType.FIT_CENTER
                    }
                } else {
                    binding.moreImage.scaleType = ImageView.ScaleType.FIT_CENTER
                }

                // Every listener captures this bind's project and position, so a tap reports the
                // position the row had when it was last bound.
                binding.previewImage.setOnClickListener { view ->
                    onItemClicked(
                        fileMetaData,
                        position,
                        view
                    )
                }
                binding.avatarImage.setOnClickListener { view ->
                    onPlayClicked(
                        fileMetaData,
                        position,
                        view
                    )
                }
                binding.containerLayout.setOnClickListener { view ->
                    onDeleteClicked(
                        fileMetaData,
                        position,
                        view
                    )
                }
                binding.previewCard.setOnClickListener { v ->
                    onSelectClicked(
                        fileMetaData,
                        position,
                        v
                    )
                }
                binding.loadingLayout.setOnClickListener { v ->
                    onUploadClicked(
                        fileMetaData,
                        position,
                        v
                    )
                }
                binding.trimCard.setOnClickListener { view ->
                    onEditClicked(
                        fileMetaData,
                        position,
                        view
                    )
                }
            } catch (exception: Exception) {
                Logger.logException("GalleryCollectionPostAdapter", exception)
            }
        }

        /**
         * These handlers forward straight to the callback: preview image to onDownload, sound
         * thumbnail to onReport, container layout to onBlock, and trim card to onOptionSelected
         * together with this holder.
         */
        private fun onItemClicked(fileMetaData: VideoProject, position: Int, view: View) {
            listener?.onDownload(fileMetaData, position)
        }

        private fun onPlayClicked(fileMetaData: VideoProject, position: Int, view: View) {
            listener?.onReport(fileMetaData, position)
        }

        private fun onDeleteClicked(fileMetaData: VideoProject, position: Int, view: View) {
            listener?.onBlock(fileMetaData, position)
        }

        private fun onSelectClicked(fileMetaData: VideoProject, position: Int, v: View) {
            // The card is disabled around the handling and re-enabled right after it. When the
            // language flag is set the tap goes to onShare. Otherwise it only shows the loader,
            // and only when the context is a CollectionPreviewActivity.
            binding.previewCard.setEnabled(false)
            val b: Boolean? = prefs?.isLanguageSelected

            if (b!!) {
                listener?.onShare(fileMetaData, position)
            } else {
                if (context is CollectionPreviewActivity) {
                    context.showLoader()
                }
            }
            binding.previewCard.setEnabled(true)
        }

        private fun onEditClicked(
            fileMetaData: VideoProject,
            position: Int,
            view: View
        ) {
            listener?.onOptionSelected(this, fileMetaData, position)
        }

        private fun onUploadClicked(fileMetaData: VideoProject, position: Int, v: View) {
            // Disables the loading layout while onDelete runs and enables it again right after.
            binding.loadingLayout.setEnabled(false)
            listener?.onDelete(fileMetaData, position)
            binding.loadingLayout.setEnabled(true)
        }

        /**
         * Lets hidePreview reach this row's views.
         */
        public fun getBinding(): VideoEditorBinding2 {
            return binding
        }
    }

    inner class AddMoreViewHolder(private val binding: AvatarItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        public fun bindAddMoreButton() {
            // The listener is set anew on every bind, replacing any earlier one.
            binding.avatar.setOnClickListener { view -> onAddMoreClicked(view) }
        }

        private fun onAddMoreClicked(view: View) {
            listener?.onDismissMenu()
        }
    }

    companion object {
        /**
         * Lives in the companion, so one value is shared by every instance of this adapter;
         * onBindViewHolder overwrites it on each project row bind.
         */
        private var lastBoundPosition: Int? = 0
    }
}
