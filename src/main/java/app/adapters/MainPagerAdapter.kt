/*
 * Supplies five fragments to a view pager, building each one on the first getItem call for its
 * position and keeping it in a field, so later calls for that position return the same instance.
 * Positions 0 to 3 each have their own fragment, and every other position falls to the
 * UserProfileFragment case, so getCount and the when branches must agree.
 */
package app.adapters

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.following.CreatorProfileFragment
import app.following.DiscoverLandingFragment
import app.following.HomeFragment
import app.following.LibraryFragment
import app.following.UserProfileFragment

/**
 * The !! makes a null FragmentManager throw a NullPointerException when the adapter is
 * constructed.
 */
class MainPagerAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm!!, 1) {

    var homeFragment: HomeFragment? = null
    var trendingFragment: CreatorProfileFragment? = null
    private var libraryFragment: LibraryFragment? = null
    var templateFragment: app.following.DiscoverLandingFragment? = null
        private set
    var homeScreenFragment: UserProfileFragment? = null

    override fun getItem(position: Int): Fragment {
        val fragment = when (position) {
            0 -> homeFragment ?: app.following.HomeFragment.newInstance().also { homeFragment = it }
            1 -> trendingFragment ?: CreatorProfileFragment.newInstanceWithSource("HomeScreen").also { trendingFragment = it }
            2 -> templateFragment ?: DiscoverLandingFragment.create().also { templateFragment = it }
            3 -> libraryFragment ?: LibraryFragment.create().also { libraryFragment = it }
            else -> homeScreenFragment ?: UserProfileFragment.newInstance("HomeScreen").also { homeScreenFragment = it }
        }
        return fragment
    }


    /**
     * This count must stay in step with the position cases in getItem.
     */
    override fun getCount(): Int {
        return 5
    }


    /**
     * This only delegates to the superclass and does not clear the cached field, so a later
     * getItem for this position returns the same fragment instance.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        super.destroyItem(container, position, `object`)
    }
}
