/*
 * Drives the own-profile page from two server answers: onResume asks ApiCallManager for the
 * profile details and the first page of collections, with this fragment as the callback for both.
 * The profile answer fills the header and sets hasPosts, which the collection options sheet later
 * reads. The collection answer fills the horizontal list, and taps on that list flow back through
 * the callback methods: a tap fetches the collection's contents before the player starts, a long
 * press edits or deletes, and a blocked collection fetches its reason. The three pager tabs own
 * their selections, and deleteSelected and handleBackPress reach whichever tab the ViewPager
 * currently shows.
 */
package app.following

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.adapters.AddMoreVideoInCollectionAdapter
import app.adapters.UserProfilePagerAdapter
import app.callback.CollectionBlockCallback
import app.callback.CollectionListCallback
import app.callback.ContentListCallback
import app.callback.ItemActionCallback
import app.callback.UserCollectionCallback
import app.callback.UserProfileCallback
import app.collection.sheet.CollectionOptionsBottomSheet
import app.util.AppDialogUtils
import app.util.AppUtils
import app.util.Logger
import com.google.android.material.tabs.TabLayout
import com.jet.wakau.R
import `in`.weldalix.vi_tok.activity.EditCollectionActivity
import `in`.weldalix.vi_tok.activity.EditProfileActivity
import `in`.weldalix.vi_tok.activity.FavouriteActivity
import `in`.weldalix.vi_tok.activity.FollowerFollowingListActivity
import `in`.weldalix.vi_tok.activity.FollowingListActivity
import `in`.weldalix.vi_tok.activity.MainActivity
import `in`.weldalix.vi_tok.activity.ProfileVideoPlayerActivity
import `in`.weldalix.vi_tok.activity.UsersPostToAddCollectionActivity
import `in`.weldalix.vi_tok.application.ApiCallManager
import `in`.weldalix.vi_tok.application.ContentCache
import `in`.weldalix.vi_tok.jetcamera.view.activities.CameraActivity
import `in`.weldalix.vi_tok.model.apimodel.ContentListBean
import `in`.weldalix.vi_tok.model.apimodel.response.CollectionBlockReasonResponse
import `in`.weldalix.vi_tok.model.apimodel.response.CollectionContentListResponse
import `in`.weldalix.vi_tok.model.apimodel.response.UserCollectionListResponse
import `in`.weldalix.vi_tok.model.apimodel.response.UserProfileDetailsResponse
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import `in`.weldalix.vi_tok.videoedit.pickvideo.VideoImagePickerActivity

/**
 * The signed-in user's own profile (main page 4 and UserProfileActivity): the header from
 * users/userProfileDetails, my collections (collection/getUserCollectionLists: the add tile opens
 * CollectionOptionsBottomSheet, a long press edits or deletes one), then the videos, liked videos and drafts tabs.
 */
class UserProfileFragment : Fragment(), UserProfileCallback, View.OnClickListener,
    CollectionListCallback, UserCollectionCallback, ContentListCallback {

    /**
     * Created in onViewCreated and then dereferenced with !! by loadProfile, openList and the
     * delete calls; onResume comes after onViewCreated, so the first load already finds it set.
     */
    private var prefs: Prefs? = null
    private var sourceScreen: String? = null
    /**
     * Holds the three tab fragments; deleteSelected and handleBackPress choose one by the
     * ViewPager's currentItem.
     */
    private var pagerAdapter: UserProfilePagerAdapter? = null
    /**
     * Set by a tap, a long press or a blocked-collection check; onCollectionContentLoaded puts it
     * into the player intent, so it has to be set before fetchCollectionContent answers.
     */
    var selectedCollection: UserCollectionListResponse.Collection? = null
    var collectionAdapter: AddMoreVideoInCollectionAdapter? = null
    /**
     * Stays false until the profile answer arrives, so the options sheet opened before that is
     * built with no posts.
     */
    private var hasPosts = false

    companion object {
        private const val TAG = "UserProfileFragment"

        @JvmStatic
        fun newInstance(sourceScreen: String?): UserProfileFragment {
            val fragment = UserProfileFragment()
            val args = Bundle()
            // Stored in the arguments bundle rather than a field so the value survives the
            // fragment being recreated; onViewCreated reads it back under the same key.
            args.putString("sourceScreen", sourceScreen)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Searches the view tree anew on each call, and requireView throws once the view is gone;
     * onUserProfileLoaded checks view first for that reason.
     */
    fun findCachedViewById(id: Int): View = requireView().findViewById(id)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_user_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prefs = Prefs(requireContext())
        sourceScreen = arguments?.getString("sourceScreen")
        // The device id serves as this user's code in every request and intent extra on this page.
        pagerAdapter = UserProfilePagerAdapter(childFragmentManager, prefs!!.deviceId)
        val viewPager = view.findViewById<ViewPager>(R.id.userProfileViewPager)
        viewPager.adapter = pagerAdapter
        // With three pages, a limit of 2 keeps every tab alive from any position, so the tab
        // fragments stay attached when another tab is shown.
        viewPager.offscreenPageLimit = 2
        val tabLayout = view.findViewById<TabLayout>(R.id.userProfileTabLayout)
        // setupWithViewPager builds the tabs from the adapter, and the next lines replace their
        // titles; getTabAt returns null for a missing index, hence the safe calls.
        tabLayout.setupWithViewPager(viewPager)
        tabLayout.getTabAt(0)?.setText(R.string.videos)
        tabLayout.getTabAt(1)?.setText(R.string.profile_tab_liked)
        tabLayout.getTabAt(2)?.setText(R.string.profile_tab_drafts)
        // These five views share onClick, which dispatches on the view id.
        for (id in intArrayOf(R.id.editProfileButton, R.id.favouriteButton, R.id.followersInformation, R.id.followingInformation, R.id.deleteSelectedButton)) {
            view.findViewById<View>(id).setOnClickListener(this)
        }
        view.findViewById<View>(R.id.menuImage).setOnClickListener { openMenu() }
        setupCollections(view)
    }

    /** The page's menu is MainActivity's drawer: its header takes my name, then it opens. */
    private fun openMenu() {
        (activity as? MainActivity)?.updateProfileHeader((findCachedViewById(R.id.userFullName) as TextView).text.toString())
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes the header and collections after returning from the
        // edit, player or creation screens.
        loadProfile()
    }

    private fun loadProfile() {
        // Two independent requests; their answers can arrive in either order, and only page 1 of
        // the collections is fetched.
        ApiCallManager.getInstance(activity).fetchUserProfile(prefs!!.deviceId, this)
        ApiCallManager.getInstance(activity).fetchUserCollections(1, prefs!!.deviceId, this)
    }

    override fun onUserProfileLoaded(response: UserProfileDetailsResponse) {
        // An answer can arrive after the view is destroyed, or carry no data; both return before
        // any view lookup.
        if (view == null || response.data == null) return
        val data = response.data
        // The uploaded-videos count arrives as text; "3" makes hasPosts true, while "0" leaves it
        // false.
        hasPosts = AppUtils.parseIntSafe(data.uploadedVideos) > 0
        AppUtils.loadImageWithPlaceholder(activity, findCachedViewById(R.id.profilePic) as ImageView, data.profilePhoto, R.drawable.ic_profile_bg)
        AppUtils.setVerifiedBadge(context, findCachedViewById(R.id.userFollowTag) as FrameLayout, data.isPremium)
        (findCachedViewById(R.id.userFullName) as TextView).text = data.name?.trim()
        val userNameView = findCachedViewById(R.id.userNameView) as TextView
        if (!TextUtils.isEmpty(data.userName)) {
            userNameView.visibility = View.VISIBLE
            userNameView.text = getString(R.string.user_id_text) + data.userName
        } else {
            // INVISIBLE keeps the line's space, unlike the details text below, which collapses
            // with GONE when empty.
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

    // ---- my collections: the add tile first (AddMoreVideoInCollectionAdapter, "UserProfile"), then each collection

    private fun setupCollections(view: View) {
        // The fragment is the adapter's callback, so taps, long presses and the add tile all come
        // back to the overrides below.
        collectionAdapter = AddMoreVideoInCollectionAdapter(requireActivity(), this, "UserProfile")
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerListOfCollection)
        recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = collectionAdapter
    }

    override fun onUserCollectionsLoaded(response: UserCollectionListResponse) {
        // The collection list is handed over as a new mutable list on each load.
        collectionAdapter?.replaceCollections(response.data.collectionList.toMutableList())
    }

    override fun onUserCollectionsError(msg: String) {
        Logger.e(TAG, msg)
    }

    /** The add tile: the options sheet (camera, gallery, and my posts when I have some). */
    override fun onLoadFinished() {
        // hasPosts decides whether the sheet offers building a collection from existing posts.
        val sheet = CollectionOptionsBottomSheet.newInstance(hasPosts)
        sheet.setCollectionBottomSheetListener(this)
        // The child fragment manager ties the sheet to this fragment, and this fragment receives
        // its choices through the overrides below.
        sheet.show(childFragmentManager, "CollectionOptionsBottomSheet")
    }

    /** From the sheet: a collection made from my posts (the picker, then PostCollectionActivity). */
    override fun onRefreshRequested() {
        startActivity(Intent(activity, UsersPostToAddCollectionActivity::class.java))
    }

    override fun onRetryLoad() {
        // The camera is told through is_collection that the recording is meant for a collection.
        startActivity(Intent(activity, CameraActivity::class.java).putExtra("is_collection", true))
    }

    override fun onDismissed() {
        // The gallery picker gets the same is_collection flag as the camera.
        startActivity(Intent(activity, VideoImagePickerActivity::class.java).putExtra("is_collection", true))
    }

    /** A tap plays the collection: its first page of contents, then the player. */
    override fun onVideoSelected(collection: UserCollectionListResponse.Collection, position: Int, isSelected: Boolean) {
        selectedCollection = collection
        // Only page 1 of the collection's contents is requested, and the answer comes to
        // onCollectionContentLoaded.
        ApiCallManager.getInstance(context).fetchCollectionContent(collection.id, collection.userCode, 1, this)
    }

    override fun onContentClicked(item: ContentListBean, position: Int) {}

    override fun onCollectionContentLoaded(response: CollectionContentListResponse?) {
        val contents = response?.data?.contentList
        // A null answer, a null list or an empty list all end in a toast and no player.
        if (contents.isNullOrEmpty()) {
            AppUtils.showToast(context, getString(R.string.collection_has_no_video))
            return
        }
        // The contents go into ContentCache before the player starts; the intent itself carries
        // only the view type, the collection and the user code.
        ContentCache.getInstance().setCollectionContent(response)
        ContentCache.getInstance().setPagedContents(ArrayList(contents))
        val intent = Intent(activity, ProfileVideoPlayerActivity::class.java)
        intent.putExtra("user_player_view_type", "UserCollectionVideo")
        intent.putExtra("collection_object", selectedCollection)
        intent.putExtra("user_player_user_code", prefs!!.deviceId)
        startActivity(intent)
    }

    override fun onCollectionContentError(errMsg: String) {
        AppUtils.showToast(context, errMsg)
    }

    /** A tap on a blocked collection: the server's reason in the blocked dialog, whose delete deletes it. */
    override fun onCollectionPrivacyChanged(collection: UserCollectionListResponse.Collection, isPrivate: Boolean) {
        selectedCollection = collection
        ApiCallManager.getInstance(context).fetchCollectionBlockReasons(collection.id, object : CollectionBlockCallback {
            override fun onBlockReasonReceived(collectionBlockReasonResponse: CollectionBlockReasonResponse) {
                // this here is the anonymous CollectionBlockCallback, handed to the dialog
                // together with the collection id.
                AppDialogUtils.showBlockedContentDialog(activity, collectionBlockReasonResponse.data.blockReason, this, collection.id)
            }

            override fun onError(error: String) {
                findCachedViewById(R.id.loadingLayout).visibility = View.VISIBLE
                // this@UserProfileFragment is needed because a bare this inside the anonymous
                // object means the callback.
                ApiCallManager.getInstance(context).deleteCollection(prefs!!.deviceId, error, CollectionDeleteHandler(this@UserProfileFragment))
            }
        })
    }

    /** A long press: edit it (EditCollectionActivity) or delete it (CollectionDeleteHandler). */
    override fun onItemClicked(collection: UserCollectionListResponse.Collection, position: Int) {
        selectedCollection = collection
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerListOfCollection)
        // The popup anchors on the long-pressed row when it is laid out, and falls back to the
        // whole list otherwise.
        val menu = PopupMenu(requireContext(), recyclerView.findViewHolderForAdapterPosition(position)?.itemView ?: recyclerView)
        menu.inflate(R.menu.collection_menu)
        menu.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.edit_collection) {
                startActivity(Intent(activity, EditCollectionActivity::class.java).putExtra("collection_object", collection))
            } else {
                confirmDelete(collection)
            }
            // Returning true marks the menu click as handled.
            true
        }
        menu.show()
    }

    private fun confirmDelete(collection: UserCollectionListResponse.Collection) {
        AppDialogUtils.showConsentDialog(activity, getString(R.string.delete_collection) + "?",
            getString(R.string.are_you_sure_you_want_to_delete_collection) + " " + collection.collectionName + " ?",
            getString(R.string.yes), getString(R.string.cancel), object : ItemActionCallback {
                override fun onRefresh() {
                    // The loading layout is shown before the delete request goes out;
                    // CollectionDeleteHandler receives this fragment.
                    findCachedViewById(R.id.loadingLayout).visibility = View.VISIBLE
                    ApiCallManager.getInstance(context).deleteCollection(prefs!!.deviceId, collection.id, CollectionDeleteHandler(this@UserProfileFragment))
                }

                // Cancelling the dialog does nothing.
                override fun onError() {}
            })
    }

    override fun onClick(view: View) {
        // Any exception from the lookups or launches is logged, and the click is otherwise
        // dropped.
        try {
            when (view.id) {
                R.id.editProfileButton -> startActivity(Intent(activity, EditProfileActivity::class.java))
                R.id.favouriteButton -> startActivity(Intent(activity, FavouriteActivity::class.java))
                R.id.followersInformation -> openList(FollowerFollowingListActivity::class.java, getString(R.string.followers))
                R.id.followingInformation -> openList(FollowingListActivity::class.java, getString(R.string.following_user))
                R.id.deleteSelectedButton -> deleteSelected()
            }
            // The transition is applied after every handled id, including deleteSelected, which
            // starts no activity.
            requireActivity().overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    /**
     * The followers and following lists receive the same extras, with the source "user" and this
     * user's code; only the screen class and the title differ.
     */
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
        // The create and delete buttons are always shown or hidden together.
        view?.findViewById<View>(R.id.deleteSelectedButton)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Deletes what is selected in the shown tab: my posts, my likes or my drafts. */
    private fun deleteSelected() {
        val adapter = pagerAdapter ?: return
        // Page 0 is the videos tab, page 1 the liked tab, and any other index the drafts tab.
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
        // refreshVideos runs only when hasVideoFragment reports true.
        if (pagerAdapter != null && pagerAdapter!!.hasVideoFragment()) {
            pagerAdapter!!.profileVideoFragment.refreshVideos()
        }
    }

    /**
     * Returns false when the press cleared a selection in the shown tab, true when the caller may
     * go on with the back action.
     */
    fun handleBackPress(): Boolean {
        // Without an adapter, the back press goes on normally.
        val adapter = pagerAdapter ?: return true
        return try {
            when (requireView().findViewById<ViewPager>(R.id.userProfileViewPager).currentItem) {
                // On tab 0, a missing video fragment lets the back press go on; otherwise the
                // fragment's own answer decides.
                0 -> !adapter.hasVideoFragment() || adapter.profileVideoFragment.clearSelectionIfNonEmpty()
                1 -> adapter.profileLikedVideoFragment.handleBackPressed()
                else -> adapter.profileDraftVideoFragment.clearSelection()
            }
        } catch (e: Exception) {
            Logger.e(TAG, e)
            // If a tab fragment throws, the error is logged and the back press goes on.
            true
        }
    }
}
