/*
 * Shows a single list row holding a sideways-scrolling, two-row grid of trending sounds, whose
 * items are drawn by an inner TrendingMusicAdapter2. The row's SoundViewHolder serves as that
 * inner adapter's callback. Taps go to the view model's audio player. A sound action either opens
 * the audio trimmer with a file that is already downloaded, or fills a new AudioVideoModel in the
 * view model and queues a download. Attach, detach and recycle add or remove the holder's LiveData
 * observer and stop playback. A touch listener on the grid only switches the view model's loading
 * flag as the finger goes down, moves or lifts.
 */
package app.discover

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.core.view.GestureDetectorCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.TrendingMusicAdapter2
import app.callback.BooleanCallback
import app.callback.SoundListCallback2
import app.collection.DiscoverViewModel
import app.databinding.TrendingMusicBinding
import app.util.AppConstants
import app.util.AppUtils
import app.util.Logger
import com.jet.wakau.R
import `in`.weldalix.vi_tok.model.apimodel.response.CategorySoundListResponse
import `in`.weldalix.vi_tok.model.appmodel.AudioVideoModel
import `in`.weldalix.vi_tok.videoedit.trimmer.AudioTrimmerActivity
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/*
* Class to show "Trending Sounds" of Sound Category
* */
class TrendingMusicAdapter(
    val context: Context,
    val discoverViewModel: DiscoverViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Heading text for the row; bindSounds copies it into the view, so a change shows only on the
     * next bind.
     */
    var label: String = ""

    /**
     * onCreateViewHolder only ever creates SoundViewHolder, so the type check always passes here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SoundViewHolder) {
            holder.bindSounds()
        }
    }

    /**
     * Adds back the observer taken off in onViewDetachedFromWindow; LiveData ignores a second
     * observeForever of an observer it already holds, so this does not double the one added in
     * init.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is SoundViewHolder) {
            discoverViewModel.soundLiveData.observeForever(holder.soundObserver)
        }
    }

    /**
     * Once the row is off screen, the view model stops notifying it, any playing item is cleared
     * and autoplay is turned off; failures are only logged.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        try {
            if (holder is SoundViewHolder) {
                discoverViewModel.soundLiveData.removeObserver(holder.soundObserver)
                holder.adapter.clearPlaying()
                holder.adapter.setAutoPlay(false)
            }
        } catch (e: Exception) {
            Logger.logException("TrendingMusicConcatAdapter", e)
        }
    }

    /**
     * Beyond what detach does, recycling also releases the view model's player, so no sound keeps
     * playing for a row that is being reused.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        try {
            if (holder is SoundViewHolder) {
                holder.adapter.clearPlaying()
                holder.adapter.setAutoPlay(false)
                discoverViewModel.releasePlayer()
            }
        } catch (e: Exception) {
            Logger.logException("TrendingMusicConcatAdapter", e)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SoundViewHolder {
        val itemBinding = TrendingMusicBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return SoundViewHolder(itemBinding)
    }

    /**
     * The whole adapter is always exactly one row; the sounds themselves live in the inner
     * adapter.
     */
    override fun getItemCount(): Int {
        return 1
    }

    /**
     * A single fixed view type, because only one kind of row exists.
     */
    override fun getItemViewType(position: Int): Int {
        return 7887
    }

    inner class SoundViewHolder(private val binding: TrendingMusicBinding) :
        RecyclerView.ViewHolder(binding.root), SoundListCallback2, BooleanCallback {
        /**
         * This holder is passed twice, as both the sound-list callback and the boolean-result
         * callback, so every event from the inner adapter comes back to the methods below.
         */
        private val innerAdapter: TrendingMusicAdapter2 =
            TrendingMusicAdapter2(context, this, this)

        val adapter: TrendingMusicAdapter2
            get() = innerAdapter

        /**
         * Reacts only to a value equal to false, which clears the playing item; true, null or any
         * other value is ignored.
         */
        val soundObserver = Observer<Any?> {
            if (it == false) {
                innerAdapter.clearPlaying()
            }
        }

        /**
         * The grid is set up and the observer added when the holder is created, before the row is
         * first attached.
         */
        init {
            setupRecyclerView()
            discoverViewModel.soundLiveData.observeForever(soundObserver)
        }

        private fun setupRecyclerView() {
            // With two rows and HORIZONTAL orientation, items fill column by column: items 0 and 1
            // form the first column, 2 and 3 the next.
            val manager =
                GridLayoutManager(
                    context,
                    2,
                    GridLayoutManager.HORIZONTAL,
                    false
                )
            binding.trendingMusicRecyclerView.layoutManager = manager
            binding.trendingMusicRecyclerView.adapter = innerAdapter
            // The listener never consumes touches, so scrolling and item clicks still work; it
            // only updates the loading flag.
            binding.trendingMusicRecyclerView.addOnItemTouchListener(
                TouchListener(
                    context
                )
            )
        }

        /**
         * Replaces the view model's model with a fresh one (empty audioPath) and queues a file
         * named by the sound id plus ".mp3". With no network it shows a toast and leaves the model
         * untouched.
         */
        private fun downloadAndSelectSound(bean: CategorySoundListResponse.DataBean.SoundListBean) {
            try {
                if (AppUtils.isNetworkAvailable(context)) {
                    discoverViewModel.model = AudioVideoModel()
                    discoverViewModel.model.audioPath = ""
                    discoverViewModel.model.stringAudioId = bean._id
                    try {
                        // A numeric id such as "123" becomes albumId 123; a non-numeric one makes
                        // toLong throw, and the current time in milliseconds is used instead.
                        discoverViewModel.model.albumId = bean._id.toLong()
                    } catch (e: Exception) {
                        Logger.logError("TrendingMusicConcatAdapter", "id is not long$e")
                        discoverViewModel.model.albumId = System.currentTimeMillis()
                    }
                    discoverViewModel.model.audioDisplayName = bean.soundName
                    discoverViewModel.model.audioArtist = bean.artistName
                    discoverViewModel.model.audioTitle = bean.soundName
                    discoverViewModel.model.thumbnailId = bean.thumbnailImage
                    discoverViewModel.model.audioCategoryName = bean.audioCategoryName
                    discoverViewModel.model.audioCategoryID = bean.audioCategoryId

                    val request = discoverViewModel.downloadManager
                        .addDownloadToDefaultDir(bean._id + ".mp3", bean.sourceURL, 1, true, true)

                    try {
                        // An IOException from starting the task is logged here; any other
                        // exception reaches the outer catch.
                        discoverViewModel.downloadManager.startTask(request)
                    } catch (e: IOException) {
                        Logger.logError("TrendingMusicConcatAdapter", "sound Download error: $e")
                    }
                } else {
                    AppUtils.showToast(
                        context,
                        context.getString(R
                            .string.no_internet_connection)
                    )
                }
            } catch (e: Exception) {
                Logger.logException("TrendingMusicConcatAdapter", e)
            }
        }

        override fun onSoundClicked(bean: CategorySoundListResponse.DataBean.SoundListBean?) {
            try {
                // Releases the previous player first, so only one sound plays at a time; a null
                // bean makes the !! throw, and that is logged.
                discoverViewModel.releasePlayer()
                discoverViewModel.playAudio(bean!!, context)
            }catch (e: Exception) {
                Logger.logException("TrendingMusicConcatAdapter", e)
            }
        }

        override fun onCategorySoundsLoaded(response: CategorySoundListResponse?) {}

        override fun onSoundPlayed(bean: CategorySoundListResponse.DataBean.SoundListBean?, id: Int) {}

        /**
         * When playback completes, the view model's audio is paused.
         */
        override fun onCompleted() {
            try {
                discoverViewModel.pauseAudio()
            } catch (e: Exception) {
                Logger.logException("TrendingMusicConcatAdapter", e)
            }
        }

        /**
         * Passes the boolean result from the inner adapter straight to the view model.
         */
        override fun onResult(success: Boolean) {
            discoverViewModel.setCallbackFlag(success)
        }

        /**
         * Opens the trimmer only when the downloaded-audio map holds this id and its audioPath is
         * non-empty and exists on disk. Otherwise, whether the map is null, the id is missing or
         * the file is absent, it downloads. A null bean or a map value of another type throws, and
         * that is logged.
         */
        override fun onSoundAction(bean: CategorySoundListResponse.DataBean.SoundListBean?, id: Int) {

            try {
                val sessionAudioList = discoverViewModel.sessionManager.getDownloadedAudioMap()
                if (sessionAudioList != null) {
                    if (sessionAudioList.containsKey(bean!!._id)) {
                        val model = sessionAudioList[bean._id] as AudioVideoModel
                        // The stored model takes the bean's current thumbnail before it is passed
                        // to the trimmer.
                        model.thumbnailId = bean.thumbnailImage

                        if (!TextUtils.isEmpty(model.audioPath) && File(model.audioPath).exists()) {
                            // Its return value is discarded.
                            AppUtils.getAudioDuration(context, model.audioPath)

                            val intent =
                                Intent(context, AudioTrimmerActivity::class.java).apply {
                                    putExtra("audio_model", model)
                                    putExtra(AppConstants.fromTemplateKey, "Sound Category")
                                }
                            // The intent is handed to the view model's callback, which does the
                            // opening, rather than being started from this context.
                            discoverViewModel.discoverCallBack.openIntent(intent)
                        } else {
                            downloadAndSelectSound(bean)
                        }
                    } else {
                        downloadAndSelectSound(bean)
                    }
                } else {
                    downloadAndSelectSound(bean!!)
                }
            }catch (e: Exception) {
                Logger.logException("TrendingMusicConcatAdapter", e)
            }
        }

        override fun onEmpty() {}

        fun bindSounds() {
            // Trending sounds are loaded, with this holder as callback, only while the view
            // model's list is empty, so rebinding does not load again.
            if (discoverViewModel.trendingMusicList.isEmpty()) discoverViewModel.loadTrendingMusic(this, 1)
            binding.tvHeading.text = label
        }
    }

    private inner class TouchListener(context: Context) : RecyclerView.OnItemTouchListener {
        private val gestureDetector = GestureDetectorCompat(context, GestureListener())
        /**
         * The action sets the loading flag: UP sets it true, DOWN and MOVE set it false, and
         * CANCEL sets it false and then true again after 500 ms on the main thread. Returning
         * false lets the event pass on to the grid.
         */
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {

            Logger.logDebug("TrendingMusicConcatAdapter", "action ${e.action}")
            if (e.action == MotionEvent.ACTION_UP) {
                discoverViewModel.setLoading(true)
            } else if (e.action == MotionEvent.ACTION_DOWN || e.action == MotionEvent.ACTION_MOVE) {
                discoverViewModel.setLoading(false)
            } else if(e.action == MotionEvent.ACTION_CANCEL) {
                discoverViewModel.setLoading(false)
                CoroutineScope(Dispatchers.Main).launch {
                    delay(500)
                    discoverViewModel.setLoading(true)
                }
            }
            return false
        }

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        }

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        }
    }

    private class GestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return true
        }

        override fun onLongPress(e: MotionEvent) {
        }
    }
}
