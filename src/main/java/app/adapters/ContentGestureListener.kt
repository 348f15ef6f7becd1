/*
 * Turns touch gestures on one content item into playback, navigation and like actions, working
 * through the holder's views and the adapter's helpers. Every override first calls the base
 * OnPlayerTouchListener handler, then reads the holder's current content bean. Left and right taps
 * step through the holder's collection stories and hand off to the hosting TrendingFragment or
 * FollowingFragment only at the first or last story. A double tap plays the like animation,
 * cancels the holder's pending runnable and restores the footer before the login, review-status
 * and network checks choose between detail, reset and unlike. Most handlers catch and log any
 * exception through the adapter's tag.
 */
package app.adapters

import android.content.Context
import android.view.View
import app.collection.sheet.OnPlayerTouchListener
import app.following.FollowingFragment
import app.following.HomeFragment
import app.following.TrendingFragment
import app.util.AppUtils
import app.util.Logger
import app.util.SwipeDirection
import com.jet.wakau.R
import `in`.weldalix.vi_tok.activity.MainActivity
import `in`.weldalix.vi_tok.application.ApiCallManager

/**
 * Bound to a single holder and adapter, so every gesture acts on that one row.
 */
class ContentGestureListener( private val holder: ContentListAdapter.ContentViewHolder,  private val adapter: ContentListAdapter,
    context: Context
) : OnPlayerTouchListener(context) {

    /**
     * Touching down clears both home scroll positions and resets the holder's position to 0.
     */
    override fun onTouchDown() {
        super.onTouchDown()
        Logger.debug(adapter.tag2, "onTouchDown")
        try {
            HomeFragment.setScrollPositionTrending(0)
            HomeFragment.setScrollPositionFollowing(0)
            holder.position = 0
        } catch (ex: Exception) {
            Logger.error(adapter.tag2, ex)
        }
    }

    /**
     * A GONE footer becomes visible and then passes the second check, so one tap both reveals it
     * and runs the follow-up; an INVISIBLE footer matches neither check and the tap does nothing.
     */
    override fun onTap() {
        super.onTap()
        try {
            if (holder.footerLayout.visibility == View.GONE) {
                holder.footerLayout.visibility = View.VISIBLE
            }
            if (holder.footerLayout.visibility == View.VISIBLE) {
                // Only the two known fragment types are handled; with any other host, just the
                // holder state is updated.
                val fragment = adapter.getFragment()
                if (fragment is TrendingFragment) {
                    if (!fragment.isParentReady()) {
                        fragment.notifyParentPageChanged(0)
                    }
                } else if (fragment is FollowingFragment) {
                    if (!fragment.isActiveInParent()) {
                        fragment.forwardPositionToParent(0)
                    }
                }
                adapter.updateHolderState(holder)
            }
        } catch (ex: Exception) {
            Logger.error(adapter.tag2, ex)
        }
    }

    /**
     * Not wrapped in try, so a holder without a content bean throws from this handler.
     */
    override fun onRightTap() {
        super.onRightTap()
        val latestContentBean = holder.getContentBean()!!
        // Only collection items react to side taps; other content ignores them.
        if (latestContentBean.isCollectionEnable == 1) {
            // On the last story, control passes to the host to advance; otherwise the next story
            // is shown.
            if (holder.collectionStories.isLastItem()) {
                val fragment = adapter.getFragment()
                if (fragment is TrendingFragment) {
                    fragment.moveToNextPage()
                } else if (fragment is FollowingFragment) {
                    fragment.moveToNextItem()
                }
            } else {
                holder.collectionStories.showNext()
            }
        }
    }

    /**
     * Removing the pending runnable before revealing the footer keeps an earlier scheduled task
     * from acting after this gesture.
     */
    override fun onDoubleTap2() {
        super.onDoubleTap2()
        try {
            holder.likeAnimation.playAnimation()
            holder.handler.removeCallbacks(holder.getPendingRunnable())
            // When the footer was hidden, auto-scroll is resumed and the footer is shown before
            // the like handling.
            if (holder.footerLayout.visibility == View.GONE) {
                adapter.continueAutoScroll(holder)
                adapter.onItemClicked(View.VISIBLE, holder.footerLayout, holder)
                adapter.updateHolderState(holder)
            }
            val prefs = adapter.getPrefs()
            // Logged-out users get the login dialog instead, which needs a non-null context that
            // is a MainActivity.
            if (prefs.isLoggedIn()) {
                // A like value of 0 with status 1 opens the content detail; any other status shows
                // the under-review toast.
                if (holder.getContentBean()!!.isContentLike == 0) {
                    if (holder.getContentBean()!!.getStatus() == 1) {
                        adapter.openContentDetail(holder, holder.getContentBean()!!)
                    } else {
                        AppUtils.showToast(
                            adapter.getContext(),
                            adapter.getContext()!!.getString(R.string.video_is_under_review)
                        )
                    }
                } else {
                    // Nonzero like values reach this branch and need a network connection first.
                    if (AppUtils.isNetworkAvailable(adapter.getContext())) {
                        if (holder.getContentBean()!!.getStatus() == 1) {
                            // Value 1 only resets the story progress; any other nonzero value
                            // takes the unlike path below.
                            if (holder.getContentBean()!!.isContentLike == 1) {
                                adapter.resetStoryProgress(holder)
                            } else {
                                // While isLiking is set, repeated double taps are ignored, so at
                                // most one unlike request starts.
                                if (!holder.isLiking) {
                                    holder.isLiking = true
                                    // The bean as it was at tap time is saved on the holder before
                                    // the request is made.
                                    holder.likedBean = holder.getContentBean()
                                    adapter.openTagLink(
                                        "unlike",
                                        "double_tap",
                                        holder.getContentBean()!!,
                                        holder
                                    )
                                    // The like status 0 is sent with the holder passed in, after
                                    // the tag link event has been recorded.
                                    ApiCallManager.getInstance(adapter.getContext())
                                        .setContentLikeStatus(
                                            holder.getContentBean()!!.getUserCode(),
                                            holder.getContentBean()!!.get_id(),
                                            0,
                                            holder
                                        )
                                    holder.isHidden = true
                                }
                            }
                        } else {
                            AppUtils.showToast(
                                adapter.getContext(),
                                adapter.getContext()!!.getString(R.string.video_is_under_review)
                            )
                        }
                    } else {
                        AppUtils.showToast(
                            adapter.getContext(),
                            adapter.getContext()!!.getString(R.string.please_check_internet_connection)
                        )
                    }
                }
            } else {
                if (adapter.getContext() != null) {
                    (adapter.getContext() as MainActivity).showLoginDialog(adapter.getScreenName())
                }
            }
        } catch (e: Exception) {
            Logger.error(adapter.tag2, e)
        }
    }

    /**
     * Press and cancel both toggle playback, so a long press flips the state and its release flips
     * it back.
     */
    override fun onLongPress2() {
        super.onLongPress2()
        adapter.togglePlayPause(holder)
        // Also throws on a missing content bean, with no catch here.
        adapter.onContentLongPressed(holder.getContentBean()!!, holder)
    }

    override fun onLongPressCancel() {
        super.onLongPressCancel()
        adapter.togglePlayPause(holder)
    }

    override fun onSwipeLeft() {
        super.onSwipeLeft()
    }

    override fun onSwipeRight() {
        super.onSwipeRight()
        Logger.debug(adapter.tag2, "RightSwiped")
    }

    /**
     * An upward swipe on a collection item asks the host to move to the next player or item.
     */
    override fun onSwipeTop() {
        super.onSwipeTop()
        Logger.debug(adapter.tag2, "onSwipeTop")
        try {
            val latestContentBean = holder.getContentBean()!!
            if (latestContentBean.isCollectionEnable == 1) {
                val fragment = adapter.getFragment()
                if (fragment is TrendingFragment) {
                    fragment.scrollToNextPlayerOnSwipeTop()
                } else if (fragment is FollowingFragment) {
                    fragment.playNextAfterSheetHidden()
                }
            }
        } catch (ex: Exception) {
            Logger.error(adapter.tag2, ex)
        }
    }

    /**
     * Mirrors onRightTap: on the first story the host handles stepping back, passing the song
     * title and LEFT direction; otherwise the previous story is shown.
     */
    override fun onLeftTap() {
        super.onLeftTap()
        val latestContentBean = holder.getContentBean()!!
        if (latestContentBean.isCollectionEnable == 1) {
            if (holder.collectionStories.isFirstItem()) {
                val fragment = adapter.getFragment()
                if (fragment is TrendingFragment) {
                    fragment.onSwipeLeft(
                        holder.songTitle(),
                        SwipeDirection.LEFT,
                        holder
                    )
                } else if (fragment is FollowingFragment) {
                    fragment.playPreviousInCollection(
                        holder.songTitle(),
                        SwipeDirection.LEFT,
                        holder
                    )
                }
            } else {
                holder.collectionStories.showPrevious()
            }
        }
    }
}
