/*
 * Logs bottom-sheet state changes for the profile video player and does nothing while the sheet
 * slides. Every call to onStateChanged writes one log line with the raw state number. The five
 * named states listed below each add a second line naming that state. Nothing here changes the
 * sheet or the player; the callback only records transitions under the ProfileVideoPlayerActivity
 * tag.
 */
package `in`.weldalix.vi_tok.activity

import android.view.View

import com.google.android.material.bottomsheet.BottomSheetBehavior

import app.util.Logger

class ProfileVideoPlayerSheetCallback : BottomSheetBehavior.BottomSheetCallback() {

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        Logger.debug("ProfileVideoPlayerActivity", "onStateChanged $newState")
        // A state with no branch here, such as half-expanded, gets only the raw-number log line
        // above.
        when (newState) {
            BottomSheetBehavior.STATE_DRAGGING -> {
                Logger.debug("ProfileVideoPlayerActivity", "BottomSheetBehavior.STATE_DRAGGING")
            }

            BottomSheetBehavior.STATE_SETTLING -> {
                Logger.debug("ProfileVideoPlayerActivity", "BottomSheetBehavior.STATE_SETTLING")
            }

            BottomSheetBehavior.STATE_EXPANDED -> {
                Logger.debug("ProfileVideoPlayerActivity", "BottomSheetBehavior.STATE_EXPANDED")
            }

            BottomSheetBehavior.STATE_COLLAPSED -> {
                Logger.debug("ProfileVideoPlayerActivity", "BottomSheetBehavior.STATE_COLLAPSED")
            }

            BottomSheetBehavior.STATE_HIDDEN -> {
                Logger.debug("ProfileVideoPlayerActivity", "BottomSheetBehavior.STATE_HIDDEN")
            }
        }
    }
}
