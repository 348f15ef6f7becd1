/*
 * Provides a two-tab pager of followed creators and followed channels for one user, passing the
 * same user id, name and type to each page. Pages built by getItem are also kept in fields, so the
 * host can reach them through the getters.
 */
package app.adapters

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.jet.wakau.R
import app.following.ChannelFollowingListFragment
import app.following.UserFollowingListFragment

/**
 * A null FragmentManager throws here; pages are resumed only while they are current.
 */
class CreatorsChannelsPagerAdapter(
    fm: FragmentManager?,
    private val context: Context,
    private val userId: String?, private val userName: String?, private val userType: String?

) : FragmentPagerAdapter(fm!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private var tabTitles: MutableList<String> = ArrayList()

    private var creatorsFragment: UserFollowingListFragment? = null
    private var channelsFragment: ChannelFollowingListFragment? = null

    /**
     * Tab order fixes page order: index 0 is creators and index 1 is channels. getCount follows
     * the number of titles.
     */
    init {
        tabTitles.add(context.getString(R.string.creators))
        tabTitles.add(context.getString(R.string.channels))
    }

    override fun getCount(): Int {
        return tabTitles.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return tabTitles[position]
    }


    /**
     * Any position other than 0 yields the channels page. If building a page throws, a creators
     * page is returned instead and stored as creatorsFragment.
     */
    override fun getItem(position: Int): Fragment {
        return try {
            var fragment: Fragment
            if (position == 0) {
                fragment = UserFollowingListFragment.createForSource(userId!!, userName!!, userType!!)
                creatorsFragment = fragment
            } else {
                fragment = ChannelFollowingListFragment.newInstance(userId!!, userName!!, userType!!)
                channelsFragment = fragment
            }
            fragment
        } catch (e: Exception) {
            creatorsFragment = UserFollowingListFragment.createForSource(userId!!, userName!!, userType!!)
            creatorsFragment!!
        }
    }


    /**
     * Null until getItem has built that page through this adapter.
     */
    fun getChannelsFragment(): ChannelFollowingListFragment? {
        return channelsFragment
    }

    fun getCreatorsFragment(): UserFollowingListFragment? {
        return creatorsFragment
    }
}
