/*
 * Supplies a fixed two-tab pager for one channel: page 0 is the collections list and page 1 the
 * creators list, both built for the same channelId. getItem creates each page fragment and keeps a
 * reference to the most recently created one, which the two getters expose to callers. Tab titles
 * are resolved once from string resources in the constructor, in page order. Behavior flag 1
 * passed to FragmentStatePagerAdapter keeps only the current page resumed.
 */
package app.adapters

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.following.ChannelCollectionFragment
import app.following.ChannelUserProfileFragment
import com.jet.wakau.R

/**
 * A null FragmentManager fails here with a NullPointerException from the not-null assertion.
 */
class ChannelPagerAdapter(fm: FragmentManager?, private val channelId: String,context: Context) : FragmentStatePagerAdapter(fm!!, 1) {
    /**
     * Null until getItem has built that page; after the pager recreates a page this points at the
     * newest instance.
     */
    private var creatorsFragment: ChannelUserProfileFragment? = null
    private var collectionsFragment: ChannelCollectionFragment? = null
    private val tabTitles = ArrayList<String>()

    /**
     * Insertion order must match getItem's positions: index 0 collections, index 1 creators.
     */
    init {
        tabTitles.add(context.getString(R.string.collections))
        tabTitles.add(context.getString(R.string.creators))
    }

    override fun getCount(): Int = 2

    /**
     * Any position other than 0 falls to the creators page.
     */
    override fun getItem(position: Int): Fragment {
        return if (position == 0) {
            val fragment = ChannelCollectionFragment.newInstance(channelId)
            collectionsFragment = fragment
            fragment
        } else {
            val fragment = ChannelUserProfileFragment.newInstance(channelId)
            creatorsFragment = fragment
            fragment
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return tabTitles[position]
    }

    fun getCreatorsFragment(): ChannelUserProfileFragment? {
        return creatorsFragment
    }

    fun getCollectionsFragment(): ChannelCollectionFragment? {
        return collectionsFragment
    }
}
