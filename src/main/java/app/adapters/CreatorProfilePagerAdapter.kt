/*
 * Supplies a two-page pager for a creator's profile. Page 0 shows the creator's videos and page 1
 * the videos they liked; both pages are built for contentUserCode with the same view type. The
 * behaviour flag passed to the superclass keeps only the page on screen resumed.
 */
package app.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.following.ProfileLikedVideoDetailsFragment
import app.following.ProfileVideoDetailsFragment

class CreatorProfilePagerAdapter(private val fragmentManager: FragmentManager, private val contentUserCode: String) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Both fields are set only when getItem creates their page; until then they are null.
     */
    var videoFragment: ProfileVideoDetailsFragment? = null
    var likedVideoFragment: ProfileLikedVideoDetailsFragment? = null
    /**
     * Sent with contentUserCode to every page this adapter creates.
     */
    private var viewType="CreatorProfileView"
    override fun getCount(): Int {
        return 2
    }

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> {
                videoFragment =
                    ProfileVideoDetailsFragment.newInstance(contentUserCode,viewType)
                videoFragment!!
            }
            else -> {
                likedVideoFragment =
                    ProfileLikedVideoDetailsFragment.newInstance(contentUserCode,viewType)
                likedVideoFragment!!
            }
        }
    }


}
