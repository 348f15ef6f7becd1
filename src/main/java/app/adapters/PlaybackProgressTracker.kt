/*
 * Per-item playback poller for a feed video. Each tick reads the player's duration and position
 * and fires one-time actions keyed on them. The holder's playing, buffering and following flags
 * act as once-only latches, so story display, the view record and the profile action each happen
 * once per holder unless those flags are reset. The loop keeps running only while the holder has
 * both a player and a progressHandler.
 */
package app.adapters

import android.view.View
import app.util.Logger
import `in`.weldalix.vi_tok.activity.MainActivity
import `in`.weldalix.vi_tok.application.ApiCallManager

class PlaybackProgressTracker(
    private val holder: ContentViewHolder,
    private val controller: FeedVideoController
) : Runnable {

    // Polls playback progress and re-posts itself every 500 ms while a player is attached.
    override fun run() {
        val playerView = holder.playerView
        if (playerView?.player != null) {
            // Both values are milliseconds cut to Int. The story and halfway checks only act when
            // duration is positive.
            val currentDuration = playerView.player!!.duration.toInt()
            val currentPosition = playerView.player!!.currentPosition.toInt()
            if (holder.contentBean!!.isCollectionEnable == 1) {
                (controller.context as MainActivity).setSwipeEnabled(false)
            } else {
                holder.collectionStories.setVisibility(View.GONE)
            }
            try {
                // The playing flag is set before showStories, which stops later ticks from
                // starting the stories again. Stories start only when the collection's content
                // count is at least this item's sequence number.
                if (holder.contentBean!!.isCollectionEnable == 1 && !holder.isPlaying()) {
                    if (playerView.player!!.getDuration() > 0 && holder.contentBean!!
                            .collectionContentCount.toInt() >= holder.contentBean!!.contentSequenceNo.toInt()
                    ) {
                        Logger.log(
                            controller.tag2,
                            "isCollectionEnable == " + (holder.contentBean!!.isCollectionEnable == 1)
                                    + " , isVideoStoryStarted " + holder.isPlaying()
                                    + " , main_player_View.player!!.duration " + playerView.player!!.getDuration()
                        )
                        holder.setPlaying(true)
                        controller.showStories(holder)
                        controller.updateStoryProgress(
                            holder.contentBean!!,
                            playerView.player!!.duration, holder
                        )
                    }
                }
            } catch (e: Exception) {
                Logger.logException(controller.tag2, e)
            }
            // Records the view once, the first time a tick sees a position between 501 and 999 ms,
            // and then tells the controller the video is bound.
            if (501 <= currentPosition && currentPosition < 1000) {
                if (!holder.isBuffering()) {
                    holder.setBuffering(true)
                    val apiCallManager = ApiCallManager.getInstance(controller.context)
                    apiCallManager.recordContentView(
                        holder.contentBean!!._id,
                        holder.contentBean!!.contentSequenceNo, holder
                    )
                    controller.onVideoBound(holder, holder.contentBean)
                }
            }
            // Halfway trigger: for example, a 30000 ms video fires once its position passes 15000
            // ms.
            if (playerView.player!!.duration > 0 && currentPosition > currentDuration / 2 && !holder.isFollowing()) {
                holder.setFollowing(true)
                controller.handleProfileClick(holder, holder.contentBean)
            }
            // Setting progressHandler to null ends the loop after this tick.
            if (holder.progressHandler != null) {
                holder.progressHandler!!.postDelayed(this, 500)
            }
        }
    }
}
