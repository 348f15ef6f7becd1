/*
 * Supplies a two-page ViewPager2. The page count comes from the titles list, which holds two
 * localized strings. createFragment maps position 1 to PersonalizedSongsFragment and every other
 * position to PersonalizedSongsFragment2, each built with the same arguments.
 */
package app.adapters

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.following.PersonalizedSongsFragment
import app.following.PersonalizedSongsFragment2
import com.jet.wakau.R

class CollectionPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle, context: Context): FragmentStateAdapter(fragmentManager, lifecycle) {
    /**
     * Page titles in tab order. Their count sets getItemCount, so adding a title adds a page, and
     * that page is served by the else branch.
     */
    val titles = ArrayList<String>()

    init {
        titles.apply {
            add(context.getString(R.string.songs))
            add(context.getString(R.string.albums))
        }
    }

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            1 -> PersonalizedSongsFragment.newInstance(1000L, "sourceScreen")
            0 ->  PersonalizedSongsFragment2.newInstance(1000L, "sourceScreen")
            else ->  PersonalizedSongsFragment2.newInstance(1000L, "sourceScreen")
        }
    }

    override fun getItemCount(): Int {
        return titles.size
    }
}
