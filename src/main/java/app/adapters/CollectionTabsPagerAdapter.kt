/*
 * Supplies a three-page pager of favourite videos, collections and favourite sounds, with titles
 * loaded from resources in the same order as the positions. Each getItem call creates a new
 * fragment and stores it, so the getters return the most recently created instance, or null until
 * the pager has asked for that page.
 */
package app.adapters

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.jet.wakau.R

import app.following.CollectionsFragment
import app.following.FavouriteSoundFragment
import app.following.FavouriteVideoFragment

import java.util.ArrayList

/**
 * The FragmentManager must be non-null, since !! throws before the superclass is built; with this
 * behaviour only the current page is moved to resumed.
 */
class CollectionTabsPagerAdapter(fm: FragmentManager?, private val context: Context) : FragmentPagerAdapter(fm!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val tabTitles: MutableList<String> = ArrayList()
    private var videosFragment: FavouriteVideoFragment? = null
    private var collectionsFragment: CollectionsFragment? = null
    private var searchMusicFragment: FavouriteSoundFragment? = null

    init {
        tabTitles.add(context.getString(R.string.video))
        tabTitles.add(context.getString(R.string.collection))
        tabTitles.add(context.getString(R.string.search_music))
    }

    override fun getCount(): Int {
        return 3
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return tabTitles[position]
    }

    /**
     * Any position other than 0 or 1 falls through to the sound page.
     */
    override fun getItem(position: Int) = when (position) {

        0 -> {
            videosFragment = FavouriteVideoFragment.newInstance()
            videosFragment
        }

        1 -> {
            collectionsFragment = CollectionsFragment.newInstance()
            collectionsFragment
        }
        else -> {
            searchMusicFragment = FavouriteSoundFragment.newInstance()
            searchMusicFragment
        }
    } as Fragment

    fun getCollectionsFragment(): CollectionsFragment? {
        return collectionsFragment
    }

    fun getVideosFragment(): FavouriteVideoFragment? {
        return videosFragment
    }


}
