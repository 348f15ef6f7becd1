/*
 * Builds a two-page discover pager in which page 0 is a search landing fragment and page 1 is a
 * channel landing fragment, and keeps a reference to each fragment it creates.
 */
package app.adapters

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.callback.SimpleCallback
import app.following.ChannelLandingFragment
import app.following.SearchLandingFragment
import `in`.weldalix.vi_tok.customview.CustomViewPager

/**
 * The fragment manager is force-unwrapped, so passing null throws at construction; the second
 * superclass argument is the pager behavior flag.
 */
class DiscoverPagerAdapter(fragmentManager: FragmentManager?, context: Context, private val viewPager: CustomViewPager,
                           private val listener: SimpleCallback
) : FragmentPagerAdapter(fragmentManager!!, 1) {
    /**
     * Set only when getItem builds page 0, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var searchLandingFragment: SearchLandingFragment
    lateinit var channelLandingFragment: ChannelLandingFragment

    /**
     * FragmentPagerAdapter calls this only when it has no fragment for the position yet, so a new
     * instance replaces the stored field each time it is called.
     */
    override fun getItem(position: Int): Fragment = when (position) {
        0 -> {
            searchLandingFragment = SearchLandingFragment.newInstance(listener)
            searchLandingFragment.setCustomViewPager(viewPager)
            searchLandingFragment
        }

        else -> {
            // Reached for position 1, the only other position getCount allows.
            channelLandingFragment = ChannelLandingFragment.create()
            channelLandingFragment
        }
    }
    private var title = "DiscoverLandingView"

    override fun getCount() = 2
}
