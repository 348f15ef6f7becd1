/*
 * Supplies ViewPager2 with favourites pages; each page is a FavAssetsFragment that shares the same
 * click callback and bottom sheet dialog.
 */
package app.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.callbacks.PropListCallback
import app.favorites.ui.FavAssetsFragment
import com.google.android.material.bottomsheet.BottomSheetDialog

class FavPagerAdapter(
    fragmentManager: FragmentManager, lifecycle: Lifecycle,
    private val favClickActionListener: PropListCallback,
    private val dialog: BottomSheetDialog
) :
    FragmentStateAdapter(fragmentManager, lifecycle) {
    override fun createFragment(position: Int): Fragment {
        // Every branch builds the same fragment with the same arguments, so the page index does
        // not change what is shown.
        return when (position) {
            0 -> FavAssetsFragment(
                favClickActionListener, dialog
            )
            1 -> FavAssetsFragment(
                favClickActionListener, dialog
            )
            else -> FavAssetsFragment(
                favClickActionListener, dialog
            )
        }
    }

    override fun getItemCount(): Int {
        // With a count of 1, createFragment is only asked for position 0.
        return 1 // Number of tabs
    }
}
