/*
 * Counts down the time before a content item's controls are hidden, keeping playback alive on each
 * tick and deciding what to do with the footer at the end. The duration is hideSec milliseconds
 * with a tick every 1000 ms, so 5000 gives about five ticks before onFinish. Each tick restarts a
 * paused player only if its hosting fragment is visible to the user. At the end, a playing video
 * with its thumbnail gone has its footer hidden and auto-scroll resumed; with no player or stopped
 * playback, auto-scroll resumes and the holder state is refreshed. Exceptions in either callback
 * are logged, not thrown.
 */
package app.adapters

import android.os.CountDownTimer
import android.view.View
import app.following.FollowingFragment
import app.following.TrendingFragment
import app.util.Logger

class HideControlsTimer(private val holder: ContentListAdapter.ContentViewHolder, private val adapter: ContentListAdapter,
    hideSec: Long
) : CountDownTimer(hideSec, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        try {
            // Skips the tick when the holder has no player controller.
            holder.getPlayerController()?.let { player ->
                if (!player.isPlaying) {
                    // Hosts other than TrendingFragment or FollowingFragment never resume playback
                    // here.
                    if (adapter.getFragment() is TrendingFragment) {
                        val fragment = adapter.getFragment() as TrendingFragment
                        if (fragment.isVisibleToUser) {
                            holder.getPlayerController()!!.setPlayWhenReady(true)
                        }
                    } else {
                        if (adapter.getFragment() is FollowingFragment) {
                            val fragment = adapter.getFragment() as FollowingFragment
                            if (fragment.isUserVisible()) {
                                holder.getPlayerController()!!.setPlayWhenReady(true)
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Logger.error(adapter.tag2, e)
        }
    }

    override fun onFinish() {
        try {
            val player = holder.getPlayerController()
            if (player != null && player.isPlaying) {
                // A visible thumbnail leaves the footer alone; either way the early return skips
                // the stopped-playback branch.
                if (holder.getThumbnail()!!.visibility == View.GONE) {
                    adapter.onItemClicked(View.GONE, holder.footerLayout, holder)
                    adapter.continueAutoScroll(holder)
                }
                return
            }
            // No player or playback stopped
            adapter.continueAutoScroll(holder)
            adapter.updateHolderState(holder)
        } catch (ex: Exception) {
            Logger.error(adapter.tag2, ex)
        }
    }
}
