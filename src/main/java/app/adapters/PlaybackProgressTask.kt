/*
 * Polls the holder's player every 500 ms while one is attached and drives one-time side effects
 * from its position. It shows the collection stories bar and asks the adapter to update stories
 * once the duration is known, records a content view past 500 ms, and calls onActionClicked past
 * the halfway point. The holder flags isFavouriteProcessing2, isPrepared and isPaused keep each of
 * these from repeating.
 */
package app.adapters

import android.view.View
import `in`.weldalix.vi_tok.application.ApiCallManager
import app.util.Logger

class PlaybackProgressTask(
    private val viewHolder: ProfileVideoPlayerAdapter.ProfileVideoViewHolder,
    private val adapter: ProfileVideoPlayerAdapter
) : Runnable {

    override fun run() {
        val player = viewHolder.playerView
        // When the view or its player is missing, the task does not repost itself, so polling
        // stops.
        if (player?.player != null) {
            val total = player.player!!.duration.toInt()
            val progress = player.player!!.currentPosition.toInt()

            try {
                if (!viewHolder.collectionStories.isShown && viewHolder.contentBean!!.isCollectionEnable == 1) {
                    viewHolder.collectionStories.visibility = View.VISIBLE
                    viewHolder.collectionStories.setStoriesCount(viewHolder.contentBean!!.collectionContentCount.toInt())
                }

                if (viewHolder.contentBean!!.isCollectionEnable == 1 && !viewHolder.isFavouriteProcessing2 && player.player!!.duration > 0) {
                    Logger.log(
                        "ProfileVideoPlayerAdapter",
                        "isCollectionEnable == " + (viewHolder.contentBean!!.isCollectionEnable == 1) + " , isVideoStoryStarted "
                                + viewHolder.isFavouriteProcessing2
                                + " , main_player_View.player!!.duration " + player.player!!.duration
                    )
                    // Set before the adapter call so that later ticks do not request the story
                    // update again.
                    viewHolder.isFavouriteProcessing2 = true
                    adapter.updateStories(viewHolder.contentBean!!, player.player!!.duration, viewHolder)
                }

            } catch (e: Exception) {
                Logger.logException("ProfileVideoPlayerAdapter", e)
            }

            // Counts a view once a tick lands past 500 ms. isPrepared keeps it to
            // once per holder.
            if (progress > 500 && !viewHolder.isPrepared) {
                viewHolder.isPrepared = true
                ApiCallManager.getInstance(adapter.context).recordContentView(
                    viewHolder.contentBean!!._id, viewHolder.contentBean!!.contentSequenceNo, viewHolder
                )
                adapter.onVideoStarted(viewHolder, viewHolder.contentBean)
            }
            // Example: a duration of 30000 ms gives a total of 15000, so this fires on the first
            // tick past 15000 ms; the duration check skips ticks while ExoPlayer still reports an
            // unset, negative duration.
            if (player.player!!.duration > 0 && progress > total / 2 && !viewHolder.isPaused) {
                viewHolder.isPaused = true
                adapter.onActionClicked(viewHolder, viewHolder.contentBean)
            }
            viewHolder.mainHandler?.postDelayed(this, 500)
        }
    }
}
