/*
 * Provides ViewPager2's two pages: position 0 shows PersonalisedFragment and position 1 shows
 * FavouriteTemplateFragment.
 */
package app.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.following.FavouriteTemplateFragment
import theme.preview.PersonalisedFragment

class MainPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {
    override fun getItemCount(): Int {
        return 2
    }

    override fun createFragment(position: Int): Fragment {
        // Any position other than 1 falls back to PersonalisedFragment.
        return when (position) {
            0 -> PersonalisedFragment()
            1 -> FavouriteTemplateFragment()
            else -> PersonalisedFragment()
        }
    }
}
