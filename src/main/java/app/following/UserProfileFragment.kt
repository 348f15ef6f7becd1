package app.following

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.adapters.UserProfilePagerAdapter
import app.callback.UserProfileCallback
import app.util.AppUtils
import app.util.Logger
import com.google.android.material.tabs.TabLayout
import com.jet.wakau.R
import `in`.weldalix.vi_tok.activity.EditProfileActivity
import `in`.weldalix.vi_tok.activity.FavouriteActivity
import `in`.weldalix.vi_tok.activity.FollowerFollowingListActivity
import `in`.weldalix.vi_tok.activity.FollowingListActivity
import `in`.weldalix.vi_tok.activity.MainActivity
import `in`.weldalix.vi_tok.application.ApiCallManager
import `in`.weldalix.vi_tok.model.apimodel.response.UserProfileDetailsResponse
import `in`.weldalix.vi_tok.sharedPrefs.Prefs

/**
 * The signed-in user's own profile (main page 4 and UserProfileActivity): the header from
 * users/userProfileDetails, then the videos, liked videos and drafts tabs.
 */
class UserProfileFragment : Fragment(), UserProfileCallback, View.OnClickListener {

    private var prefs: Prefs? = null
    private var sourceScreen: String? = null
    private var pagerAdapter: UserProfilePagerAdapter? = null

    companion object {
        private const val TAG = "UserProfileFragment"

        @JvmStatic
        fun newInstance(sourceScreen: String?): UserProfileFragment {
            val fragment = UserProfileFragment()
            val args = Bundle()
            args.putString("sourceScreen", sourceScreen)
            fragment.arguments = args
            return fragment
        }
    }

    fun findCachedViewById(id: Int): View = requireView().findViewById(id)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_user_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prefs = Prefs(requireContext())
        sourceScreen = arguments?.getString("sourceScreen")
        pagerAdapter = UserProfilePagerAdapter(childFragmentManager, prefs!!.deviceId)
        val viewPager = view.findViewById<ViewPager>(R.id.userProfileViewPager)
        viewPager.adapter = pagerAdapter
        viewPager.offscreenPageLimit = 2
        val tabLayout = view.findViewById<TabLayout>(R.id.userProfileTabLayout)
        tabLayout.setupWithViewPager(viewPager)
        tabLayout.getTabAt(0)?.setText(R.string.videos)
        tabLayout.getTabAt(1)?.setText(R.string.profile_tab_liked)
        tabLayout.getTabAt(2)?.setText(R.string.profile_tab_drafts)
        for (id in intArrayOf(R.id.editProfileButton, R.id.favouriteButton, R.id.followersInformation, R.id.followingInformation, R.id.deleteSelectedButton)) {
            view.findViewById<View>(id).setOnClickListener(this)
        }
        view.findViewById<View>(R.id.menuImage).setOnClickListener { openMenu() }
    }

    /** The page's menu is MainActivity's drawer: its header takes my name, then it opens. */
    private fun openMenu() {
        (activity as? MainActivity)?.updateProfileHeader((findCachedViewById(R.id.userFullName) as TextView).text.toString())
    }

    override fun onResume() {
        super.onResume()
        loadProfile()
    }

    private fun loadProfile() {
        ApiCallManager.getInstance(activity).fetchUserProfile(prefs!!.deviceId, this)
    }

    override fun onUserProfileLoaded(response: UserProfileDetailsResponse) {
        if (view == null || response.data == null) return
        val data = response.data
        AppUtils.loadImageWithPlaceholder(activity, findCachedViewById(R.id.profilePic) as ImageView, data.profilePhoto, R.drawable.ic_profile_bg)
        AppUtils.setVerifiedBadge(context, findCachedViewById(R.id.userFollowTag) as FrameLayout, data.isPremium)
        (findCachedViewById(R.id.userFullName) as TextView).text = data.name?.trim()
        val userNameView = findCachedViewById(R.id.userNameView) as TextView
        if (!TextUtils.isEmpty(data.userName)) {
            userNameView.visibility = View.VISIBLE
            userNameView.text = getString(R.string.user_id_text) + data.userName
        } else {
            userNameView.visibility = View.INVISIBLE
        }
        val userDetails = findCachedViewById(R.id.userDetails) as TextView
        userDetails.text = data.userDetails
        userDetails.visibility = if (TextUtils.isEmpty(data.userDetails)) View.GONE else View.VISIBLE
        (findCachedViewById(R.id.followersTextCount) as TextView).text = data.followersCount
        (findCachedViewById(R.id.followingTextCount) as TextView).text = data.followingCount
        (findCachedViewById(R.id.likeTextCount) as TextView).text = data.likeCount
    }

    override fun onUserProfileError() {
        Logger.e(TAG, "profile details not loaded")
    }

    override fun onClick(view: View) {
        try {
            when (view.id) {
                R.id.editProfileButton -> startActivity(Intent(activity, EditProfileActivity::class.java))
                R.id.favouriteButton -> startActivity(Intent(activity, FavouriteActivity::class.java))
                R.id.followersInformation -> openList(FollowerFollowingListActivity::class.java, getString(R.string.followers))
                R.id.followingInformation -> openList(FollowingListActivity::class.java, getString(R.string.following_user))
                R.id.deleteSelectedButton -> deleteSelected()
            }
            requireActivity().overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    private fun openList(screen: Class<*>, title: String) {
        val intent = Intent(activity, screen)
        intent.putExtra("followers_following_source_view", "user")
        intent.putExtra("followers_following_title", title)
        intent.putExtra("followers_following_code", prefs!!.deviceId)
        startActivity(intent)
    }

    /**
     * Shown, with the delete button, while videos are selected in one of the tabs.
     */
    fun setCreateButtonVisible(visible: Boolean) {
        view?.findViewById<View>(R.id.createButton)?.visibility = if (visible) View.VISIBLE else View.GONE
        view?.findViewById<View>(R.id.deleteSelectedButton)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Deletes what is selected in the shown tab: my posts, my likes or my drafts. */
    private fun deleteSelected() {
        val adapter = pagerAdapter ?: return
        when (requireView().findViewById<ViewPager>(R.id.userProfileViewPager).currentItem) {
            0 -> adapter.profileVideoFragment.deleteSelectedVideos()
            1 -> adapter.profileLikedVideoFragment.deleteSelectedVideos()
            else -> adapter.profileDraftVideoFragment.deleteSelectedDrafts()
        }
    }

    fun hideProfileBadge() {
        view?.findViewById<View>(R.id.profileBadge)?.visibility = View.GONE
    }

    /**
     * Called when the user leaves this page: the profile and the posted videos are loaded again.
     */
    fun refreshDataFromMusicLeave() {
        loadProfile()
        if (pagerAdapter != null && pagerAdapter!!.hasVideoFragment()) {
            pagerAdapter!!.profileVideoFragment.refreshVideos()
        }
    }

    /**
     * Returns false when the press cleared a selection in the shown tab, true when the caller may
     * go on with the back action.
     */
    fun handleBackPress(): Boolean {
        val adapter = pagerAdapter ?: return true
        return try {
            when (requireView().findViewById<ViewPager>(R.id.userProfileViewPager).currentItem) {
                0 -> !adapter.hasVideoFragment() || adapter.profileVideoFragment.clearSelectionIfNonEmpty()
                1 -> adapter.profileLikedVideoFragment.handleBackPressed()
                else -> adapter.profileDraftVideoFragment.clearSelection()
            }
        } catch (e: Exception) {
            Logger.e(TAG, e)
            true
        }
    }
}
