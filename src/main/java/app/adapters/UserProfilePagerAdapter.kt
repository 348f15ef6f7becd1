/*
 * Supplies a three-page pager for the user's own profile: their videos, the videos they liked and
 * their drafts. getItem builds each page when it is called and stores it in a lateinit field.
 * Reading a field before its page has been built therefore throws, and hasVideoFragment lets
 * callers check the first one. Only the page on screen is resumed.
 */
package app.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.following.ProfileDraftVideoFragment
import app.following.ProfileLikedVideoDetailsFragment
import app.following.ProfileVideoDetailsFragment

class UserProfilePagerAdapter(fm: FragmentManager?, private val contentUserCode: String) :
    FragmentPagerAdapter(fm!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Assigned only inside getItem, each time the pager asks for that position.
     */
    lateinit var profileVideoFragment: ProfileVideoDetailsFragment
    lateinit var profileLikedVideoFragment: ProfileLikedVideoDetailsFragment
    lateinit var profileDraftVideoFragment: ProfileDraftVideoFragment
    private val viewType = "UserProfileView"
    override fun getCount(): Int {
        return 3
    }

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> {
                profileVideoFragment =
                    ProfileVideoDetailsFragment.newInstance(contentUserCode, viewType)
                profileVideoFragment
            }
            1 -> {
                profileLikedVideoFragment =
                    ProfileLikedVideoDetailsFragment.newInstance(contentUserCode, viewType)
                profileLikedVideoFragment
            }
            else -> {
                profileDraftVideoFragment = ProfileDraftVideoFragment.createFragment()
                profileDraftVideoFragment
            }
        }
    }


    /**
     * Returns true only once getItem(0) has run and the videos page can be read.
     */
    fun hasVideoFragment(): Boolean {
        return ::profileVideoFragment.isInitialized
    }

}
