package feed

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import app.adapters.GalleryCollectionPostAdapter
import app.asset.WkCameraSdkUtils
import app.util.Logger
import com.meicam.sdk.NvsStreamingContext
import com.meicam.sdk.NvsTimeline

/**
 * Plays the collection carousel's clips: the selected page's clip runs on a timeline shown in that
 * page's live window, one page at a time, through the shared streaming context.
 */
class FeedViewModel(
    private val context: Context,
    private val streamingContext: NvsStreamingContext?
) : ViewModel() {

    var localViewScroll = 0
    var hasWindowFocus = false
    var isDraftEdit = false
    val currentFeedSelectedPosition = MutableLiveData<Int>()

    private var recyclerView: RecyclerView? = null
    private var timeline: NvsTimeline? = null

    private fun streaming(): NvsStreamingContext? =
        streamingContext ?: WkCameraSdkUtils.getStreamingContext()

    fun onPermissionsGranted() {
        preparePlayer(currentFeedSelectedPosition.value ?: 0)
    }

    /**
     * Builds a timeline from the clip on the given page and plays it in that page's live window.
     * Pages not bound yet only become the selected position.
     */
    fun preparePlayer(position: Int) {
        currentFeedSelectedPosition.value = position
        val streaming = streaming() ?: return
        val adapter = recyclerView?.adapter as? GalleryCollectionPostAdapter ?: return
        val holder = recyclerView!!.findViewHolderForAdapterPosition(position)
                as? GalleryCollectionPostAdapter.GalleryItemViewHolder ?: return
        val clip = adapter.getItemList()?.getOrNull(position) ?: return
        resetPlayer()
        val newTimeline = WkCameraSdkUtils.createTimeline(streaming)
        newTimeline.appendVideoTrack().appendClip(clip.getVideoPath())
        streaming.connectTimelineWithLiveWindow(newTimeline, holder.getBinding().liveWindow)
        streaming.playbackTimeline(newTimeline, 0, newTimeline.duration, 1, true, 0)
        timeline = newTimeline
    }

    fun resetPlayer() {
        val streaming = streaming() ?: return
        streaming.stop()
        timeline?.let { streaming.removeTimeline(it) }
        timeline = null
    }

    /**
     * With focus the selected page plays (prepared first if nothing is playing yet); without it
     * playback pauses.
     */
    fun setPlayWhenReady(recyclerView: RecyclerView, playWhenReady: Boolean) {
        this.recyclerView = recyclerView
        try {
            if (!playWhenReady) {
                streaming()?.pausePlayback()
            } else if (timeline == null) {
                preparePlayer(currentFeedSelectedPosition.value ?: 0)
            } else {
                streaming()?.resumePlayback()
            }
        } catch (e: Exception) {
            Logger.error("FeedViewModel", e)
        }
    }

    override fun onCleared() {
        resetPlayer()
    }
}
