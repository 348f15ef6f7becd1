/*
 * Shows another user's profile: a header with photo, name, counts and follow button, a horizontal
 * strip of that user's collections loaded page by page, and a two-page pager with the user's
 * videos (page 0) and liked videos (page 1). The creator is held in contentListBean, which comes
 * from the arguments in onViewCreated or from updateCreator. Each onResume runs setupContent,
 * which builds the pager once, loads page 1 of collections when the strip is empty and requests
 * the profile. Network results come back through the callback overrides (onUserProfileLoaded,
 * onUserCollectionsLoaded, onCollectionContentLoaded, onProgressChanged), which fill the views.
 * Most handlers catch and log every exception, so a failure leaves the screen partly filled
 * instead of crashing.
 */
package app.following

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.adapters.AddMoreVideoInCollectionAdapter
import app.adapters.CreatorProfilePagerAdapter
import app.analytics.CreatorEvents
import app.callback.BlockUnblockCallback
import app.callback.CollectionListCallback
import app.callback.ContentListCallback
import app.callback.ItemActionCallback
import app.callback.ProgressCallback
import app.callback.UserCollectionCallback
import app.callback.UserProfileCallback
import app.database.DBManager
import io.reactivex.disposables.CompositeDisposable
import app.util.AppDialogUtils
import app.util.AppUtils
import app.util.AppUtils2
import app.util.Logger
import app.ui.attrs.ResourceIds
import app.util.PageNumberHelper
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.appbar.AppBarLayout
import com.jet.wakau.R
import `in`.weldalix.vi_tok.activity.FollowerFollowingListActivity
import `in`.weldalix.vi_tok.activity.FollowingListActivity
import `in`.weldalix.vi_tok.activity.MainActivity
import `in`.weldalix.vi_tok.activity.ProfileVideoPlayerActivity
import `in`.weldalix.vi_tok.activity.ReportActivity
import `in`.weldalix.vi_tok.activity.UserProfileActivity
import `in`.weldalix.vi_tok.application.ApiCallManager
import `in`.weldalix.vi_tok.application.ContentCache
import `in`.weldalix.vi_tok.customview.CustomViewPager
import `in`.weldalix.vi_tok.model.apimodel.ContentListBean
import `in`.weldalix.vi_tok.model.apimodel.response.AppConfigResponse
import `in`.weldalix.vi_tok.model.apimodel.response.CollectionContentListResponse
import `in`.weldalix.vi_tok.model.apimodel.response.UserBlockUnBlockResponse
import `in`.weldalix.vi_tok.model.apimodel.response.UserCollectionListResponse
import `in`.weldalix.vi_tok.model.apimodel.response.UserProfileDetailsResponse
import `in`.weldalix.vi_tok.services.HomePageWorkManager
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.ArrayList

class CreatorProfileFragment : Fragment(), View.OnClickListener, UserProfileCallback,
    BlockUnblockCallback, ProgressCallback, SwipeRefreshLayout.OnRefreshListener,
    CollectionListCallback,
    UserCollectionCallback, ContentListCallback {
    /**
     * Disposed in onDestroy.
     */
    private val disposables = CompositeDisposable()

    /**
     * Created in onCreateView; most methods read it with !!, so they depend on onCreateView having
     * run first.
     */
    private var prefs: Prefs? = null
    private var pagerAdapter: CreatorProfilePagerAdapter? = null
    private var appConfig: AppConfigResponse? = null
    private var isResumed = false
    private var sourceScreen: String? = null
    /**
     * The last profile response that had code 200, stored by bindProfile. It stays null until
     * then, so the "user blocked you" checks pass through before the profile arrives, while the
     * report and share actions, which dereference it with !!, throw and are caught.
     */
    private var profileDetails: UserProfileDetailsResponse? = null
    /**
     * Reset by logPageStart on each resume and passed to the exit tracking in logPageExit as the
     * start of this visit.
     */
    private var startTime: Long = 0
    /**
     * Picked once in initViews and applied to the header on every bindProfile, so the header keeps
     * the same random background across refreshes.
     */
    private var backgroundDrawable: Drawable? = null
    private var contentListBean: ContentListBean? = null
    /**
     * The collection whose contents were last requested in onVideoSelected;
     * onCollectionContentLoaded reads it to choose the start video and passes it to the player.
     */
    var selectedCollection: UserCollectionListResponse.Collection? = null
    var collectionAdapter: AddMoreVideoInCollectionAdapter? = null
    /**
     * The last collection page received; the scroll listener compares its currentPage with
     * lastPage to decide whether another page exists, and it is handed to ContentCache before the
     * player opens.
     */
    private var collectionListResponse: UserCollectionListResponse? = null
    /**
     * Set only by the scroll listener before it requests a further page, and cleared by both
     * collection callbacks, so one scroll-driven page request is in flight at a time; page-1 loads
     * from loadCollections do not set it.
     */
    private var isLoadingCollections = false
    /**
     * Position, id and owner code of the tapped collection; the id and owner code are reused to
     * ask for the next content page when a returned page is empty.
     */
    private var selectedCollectionPosition: Int = 0
    private var selectedCollectionId: String? = null
    private var selectedCollectionUserCode: String? = null

    /**
     * Receives the result of the collection player. On RESULT_OK with "viewCount_change", the item
     * at "collectionPosition" gets the new viewed count only if that count is higher than the
     * stored one and the stored one has not already reached the collection's content count.
     * Example: stored 3 of 10 with 5 returned becomes 5 and the row redraws; stored 10 of 10 stays
     * unchanged. A missing adapter, a missing list or an out-of-range position throws and is
     * logged.
     */
    private val activityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            try {
                // result.data!! is only reached when the result code is RESULT_OK; a null intent
                // on success throws into the catch below.
                if (result.resultCode == Activity.RESULT_OK && result.data!!.hasExtra("viewCount_change")) {
                    val viewCountChange = result.data!!.getIntExtra("viewCount_change", 0)
                    val collectionPosition = result.data!!.getIntExtra("collectionPosition", 0)
                    if (viewCountChange > collectionAdapter?.getCollectionList()!![collectionPosition].viewedCount &&
                        collectionAdapter?.getCollectionList()!![collectionPosition].viewedCount != collectionAdapter?.getCollectionList()!![collectionPosition].collectionContentCount) {
                        collectionAdapter?.getCollectionList()!![collectionPosition].viewedCount = viewCountChange
                        collectionAdapter!!.notifyItemChanged(collectionPosition)
                        collectionAdapter!!.notifyDataSetChanged()
                    }
                }
            } catch (e: Exception) {
                Logger.e(TAG, e)
            }
        }

	/**
	 * Tints the two tab icons and shows one indicator: index 0 highlights the first tab, index 1
	 * the second, and any other index changes nothing. Views come from findCachedViewById, which
	 * uses requireView and so throws once the fragment's view is gone.
	 */
	private class TabHighlightCoroutine(
		private val tabIndex: Int,
		private val fragment: CreatorProfileFragment
	) {

		suspend fun invokeOn(myScope: CoroutineScope) {
			when (tabIndex) {
				0 -> {
					// activity?.let skips the whole update while the fragment is detached, since
					// the colour lookup needs a context.
					fragment.activity?.let { context ->
						(fragment.findCachedViewById(ResourceIds.firstTabIcon) as ImageView)
							.setColorFilter(ContextCompat.getColor(context,(R.color.highlighted_text_color)))

						(fragment.findCachedViewById(ResourceIds.secondTabIcon) as ImageView)
							.setColorFilter(ContextCompat.getColor(context,(R.color.un_highlighted_text_color)))

						fragment.findCachedViewById(ResourceIds.firstTabIndicator).visibility = View.VISIBLE
						fragment.findCachedViewById(ResourceIds.secondTabIndicator).visibility = View.INVISIBLE
					}
				}
				1 -> {
					fragment.activity?.let { context ->
						(fragment.findCachedViewById(ResourceIds.firstTabIcon) as ImageView)
							.setColorFilter(ContextCompat.getColor(context,(R.color.un_highlighted_text_color)))

						(fragment.findCachedViewById(ResourceIds.secondTabIcon) as ImageView)
							.setColorFilter(ContextCompat.getColor(context,(R.color.highlighted_text_color)))

						fragment.findCachedViewById(ResourceIds.firstTabIndicator).visibility = View.INVISIBLE
						fragment.findCachedViewById(ResourceIds.secondTabIndicator).visibility = View.VISIBLE
					}
				}
			}
		}
	}
	/**
	 * An ItemActionCallback whose two methods both return without doing anything.
	 */
	class NoOpCallbacks internal constructor() : ItemActionCallback {

		override fun onRefresh() {
			return
		}

		override fun onError() {
			return
		}
	}

    /** The view with [id] in this fragment's layout. */
    fun findCachedViewById(id: Int): View = requireView().findViewById(id)

    companion object {
        private const val TAG = "CreatorProfileFragment"

        // Puts the creator under "creator_profile" and the source under "sourceScreen", the two
        // keys onViewCreated reads back.
        @JvmStatic
        fun newInstance(creatorBean: ContentListBean?, sourceScreen: String?): CreatorProfileFragment {
            val fragment = CreatorProfileFragment()
            val args = Bundle()
            args.putParcelable("creator_profile", creatorBean)
            args.putString("sourceScreen", sourceScreen)
            fragment.arguments = args
            return fragment
        }

        // Leaves "creator_profile" out, so contentListBean stays null until updateCreator supplies
        // a creator; until then setupContent only re-enables the two count layouts and requests
        // nothing.
        fun newInstanceWithSource(sourceScreen: String?): CreatorProfileFragment {
            val fragment = CreatorProfileFragment()
            val args = Bundle()
            args.putString("sourceScreen", sourceScreen)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * prefs must exist before applyTopMargin runs, which is why it is created here rather than
     * later.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_creator_profile, container, false)
        Logger.d(TAG, "onCreateView")
        prefs = Prefs(activity)
        applyTopMargin(rootView)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // Both values are read again each time the view is created; a creator passed to
            // updateCreator before this point is replaced by whatever the arguments hold.
            contentListBean = requireArguments().getParcelable("creator_profile")
            sourceScreen = requireArguments().getString("sourceScreen")
            initViews(view)
            setupListeners()
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    // ==================== Initialization ====================

    private fun initViews(rootView: View) {
        // Puts the header in its empty state (follow controls, badge and empty-state views hidden)
        // and routes every clickable header view to onClick, then sets up the collection strip and
        // its paging. It runs from onViewCreated, which is why requireView() already works here.
        try {
            appConfig = DBManager.getInstance(activity).getAppConfig()
            backgroundDrawable = AppUtils.getRandomRectangleBackground(activity)
            rootView.findViewById<FrameLayout>(R.id.followedUser).visibility = View.GONE
            rootView.findViewById<TextView>(R.id.followUser).visibility = View.GONE
            rootView.findViewById<FrameLayout>(R.id.userFollowTag).visibility = View.GONE
            rootView.findViewById<ConstraintLayout>(R.id.tv_likers_empty_container).visibility = View.GONE
            rootView.findViewById<LottieAnimationView>(R.id.emptyStateAnimation).visibility = View.GONE
            rootView.findViewById<TextView>(R.id.userFullName).isSelected = true
            rootView.findViewById<TextView>(R.id.userNameView).isSelected = true
            rootView.findViewById<SwipeRefreshLayout>(R.id.creator_refresh_layout).setOnRefreshListener(this)
            rootView.findViewById<LinearLayout>(R.id.followingInformation).setOnClickListener(this)
            rootView.findViewById<FrameLayout>(R.id.followedUser).setOnClickListener(this)
            rootView.findViewById<FrameLayout>(R.id.shareProfilebtn).setOnClickListener(this)
            rootView.findViewById<TextView>(R.id.followUser).setOnClickListener(this)
            rootView.findViewById<LinearLayout>(R.id.followersInformation).setOnClickListener(this)
            rootView.findViewById<LinearLayout>(R.id.followingLayout).setOnClickListener(this)
            rootView.findViewById<LinearLayout>(R.id.likesTab).setOnClickListener(this)
            rootView.findViewById<LinearLayout>(R.id.feedsTab).setOnClickListener(this)
            rootView.findViewById<ImageView>(R.id.menuImage).setOnClickListener(this)
            rootView.findViewById<FrameLayout>(R.id.btnBack).setOnClickListener(this)
            activity?.let {
                // The adapter is created only while an activity is attached; if it is not, the
                // strip gets a null adapter and the later collectionAdapter?. calls do nothing.
                collectionAdapter = AddMoreVideoInCollectionAdapter(it, this, "CreatorProfile")
            }
            val linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerListOfCollection)
            recyclerView.layoutManager = linearLayoutManager
            recyclerView.setHasFixedSize(true)
            // Keeps up to 40 off-screen rows bound so scrolling back through the strip does not
            // rebind them.
            recyclerView.setItemViewCacheSize(40)
            recyclerView.isDrawingCacheEnabled = true
            recyclerView.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
            recyclerView.adapter = collectionAdapter
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val visibleItemCount = requireView().findViewById<RecyclerView>(R.id.recyclerListOfCollection).childCount
                    val totalItemCount = linearLayoutManager.itemCount
                    val firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
                    // Asks for more when no more than three items lie beyond the visible ones.
                    // Example: 20 items, 5 children on screen and the first visible at 12 gives 20
                    // - 5 = 15 <= 15, so page currentPage + 1 is requested, but only if
                    // currentPage is below lastPage and no scroll-driven request is pending.
                    if (!isLoadingCollections && totalItemCount - visibleItemCount <= firstVisibleItemPosition + 3) {
                        val lastResponse = collectionListResponse
                        if (lastResponse != null && lastResponse.data.currentPage < lastResponse.data.lastPage) {
                            isLoadingCollections = true
                            loadCollections(lastResponse.data.currentPage + 1)
                        }
                    }
                }
            })
            // On detach the adapter is removed from the list. The lookup goes through requireView,
            // which throws once the fragment's view is destroyed, and that case is caught and
            // logged.
            recyclerView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {}
                override fun onViewDetachedFromWindow(v: View) {
                    try {
                        requireView().findViewById<RecyclerView>(R.id.recyclerListOfCollection).adapter = null
                    } catch (e: Exception) {
                        Logger.e(TAG, e)
                    }
                }
            })
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    private fun setupListeners() {
        try {
            requireView().findViewById<CustomViewPager>(R.id.categoryViewPager)
                .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                    override fun onPageSelected(position: Int) {
                        // Pull-to-refresh is allowed only on the videos page; the app bar listener
                        // below can override this on its next offset change.
                        setRefreshEnabled(position == 0)
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                        // A new main-thread coroutine is launched on each scroll-state change;
                        // view?. makes it a no-op if the view is gone by the time it runs.
                        CoroutineScope(Dispatchers.Main).launch {
                            // Highlighting follows the pager's current page index. Page 0
                            // selects feeds and page 1 selects likes.
                            val page = view?.findViewById<CustomViewPager>(R.id.categoryViewPager)?.currentItem
                            view?.findViewById<LinearLayout>(R.id.feedsTab)?.isSelected = page == 0
                            view?.findViewById<LinearLayout>(R.id.likesTab)?.isSelected = page == 1
                        }
                    }
                })

            // Switches the toolbar background between collapsed and expanded states, and allows
            // pull-to-refresh only while the app bar is fully expanded.
            requireView().findViewById<AppBarLayout>(R.id.appBarLayout)
                .addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
                    private var isToolbarCollapsed = false
                    // -1 means "not measured yet"; the scroll range is read once on the first
                    // callback and not updated after later layout changes.
                    private var maxScrollSize = -1

                    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                        if (maxScrollSize == -1) {
                            maxScrollSize = appBarLayout.totalScrollRange
                        }

                        // verticalOffset runs from 0 when expanded down to -totalScrollRange when
                        // collapsed. With a range of 400, an offset of -400 gives 0, so the
                        // gradient background is set; a later offset of -300 gives 100, and
                        // because the bar was collapsed the transparent background is set once and
                        // the flag is cleared.
                        if (maxScrollSize + verticalOffset <= 0) {
                            isToolbarCollapsed = true
                            hideToolbarBackground()
                        } else if (isToolbarCollapsed) {
                            isToolbarCollapsed = false
                            showToolbarBackground()
                        }

                        try {
                            // Only an offset of exactly 0 enables refresh, so any partial collapse
                            // disables it whatever page is showing.
                            requireView().findViewById<SwipeRefreshLayout>(R.id.creator_refresh_layout)
                                .isEnabled = verticalOffset == 0
                        } catch (e: Exception) {
                            Logger.e(TAG, e)
                        }
                    }
                })
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    // ==================== Helper Functions ====================

    private fun applyTopMargin(view: View) {
        // Pushes the refresh layout below the status bar. Example: a height of 63 gives a 63 px
        // top margin. The new MATCH_PARENT params replace those from the layout file, so
        // constraints declared there for that view no longer apply. When the height is 0 the
        // layout is left untouched.
        val statusBarHeight = prefs?.getStatusBarHeight(activity)
        if (statusBarHeight!! > 0) {
            val params = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            )
            params.setMargins(0, prefs?.getStatusBarHeight(activity)!!, 0, 0)
            view.findViewById<SwipeRefreshLayout>(R.id.creator_refresh_layout).layoutParams = params
        }
    }

    private fun setRefreshEnabled(enabled: Boolean) {
        try {
            // view?. makes this a no-op once the view has been destroyed.
            view?.findViewById<SwipeRefreshLayout>(R.id.creator_refresh_layout)?.isEnabled = enabled
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    /**
     * Fills the header from the local creator object, before the profile response arrives. The
     * guard checks the field while the badge and the log line read the parameter; updateCreator
     * calls it right after assigning the parameter to the field, so there they are the same
     * object.
     */
    private fun bindDataOnObserved(creatorBean: ContentListBean?) {
        try {
            if (contentListBean != null) {
                //Set Data
                val userFullName = view?.findViewById<TextView>(R.id.userFullName)
                if (userFullName != null) {
                    // The predicate trims leading and trailing characters up to and including a
                    // space, which also removes control characters.
                    userFullName.text = contentListBean!!.name.trim { it <= ' ' }
                }

                // Set profile image
                val imageView = view?.findViewById<ImageView>(R.id.profilePic)
                if (imageView != null) {
                    AppUtils.loadImageWithPlaceholder(activity, imageView, contentListBean!!.profilePhoto, R.drawable.ic_profile_bg)
                }

                // Set user ID
                val userNameTextView = view?.findViewById<TextView>(R.id.userNameView)
                if (userNameTextView != null) {
                    if (!TextUtils.isEmpty(contentListBean!!.userName)) {
                        userNameTextView.visibility = View.VISIBLE
                        userNameTextView.text = getString(R.string.user_id_text) + contentListBean!!.userName
                    } else {
                        // INVISIBLE rather than GONE, so the header keeps its layout when the user
                        // name is empty.
                        userNameTextView.visibility = View.INVISIBLE
                    }
                }

                // Set verified badge
                val frameLayout = view?.findViewById<FrameLayout>(R.id.userFollowTag)
                if (frameLayout != null) {
                    AppUtils.setVerifiedBadge(activity, frameLayout, creatorBean?.isPremium)
                }
                Logger.d(TAG, "bindDataOnObserved: " + creatorBean!!.userName)
            }
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    /**
     * Stores the response in profileDetails and redraws the whole header from it. The follow
     * button text set here is what onClick later reads to decide whether a tap follows or
     * unfollows.
     */
    private fun bindProfile(userProfileDetailsResponse: UserProfileDetailsResponse) {
        try {
            profileDetails = userProfileDetailsResponse
            val data = userProfileDetailsResponse.data
            AppUtils.loadImageWithPlaceholder(activity, requireView().findViewById<ImageView>(R.id.profilePic), data.profilePhoto, R.drawable.ic_profile_bg)
            val likeIcon = requireView().findViewById<ImageView>(R.id.likeIcon)
            // The locked heart appears only on someone else's profile (creator code differs from
            // the device id, ignoring case) whose likeContentPrivacy is "0"; your own profile
            // always shows the plain heart.
            if (contentListBean != null && !contentListBean!!.userCode.equals(prefs!!.deviceId, ignoreCase = true) &&
                data.likeContentPrivacy.equals("0", ignoreCase = true)) {
                likeIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_heart_with_lock))
            } else {
                likeIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_heart_inactive))
            }
            requireView().findViewById<ConstraintLayout>(R.id.profileHeaderLayout).background = backgroundDrawable
            AppUtils.setVerifiedBadge(context, requireView().findViewById<FrameLayout>(R.id.userFollowTag), data.isPremium)

            val followUserView = requireView().findViewById<TextView>(R.id.followUser)
            followUserView.visibility = View.VISIBLE
            val followedUserView = requireView().findViewById<FrameLayout>(R.id.followedUser)
            followedUserView.visibility = View.GONE
            // Status 0 shows "follow", 1 hides the text button and shows the followedUser frame
            // labelled "following", 2 shows "follow back", and any other value hides both
            // controls.
            when (data.followStatus) {
                0 -> followUserView.text = getString(R.string.follow)
                1 -> {
                    followedUserView.visibility = View.VISIBLE
                    followUserView.visibility = View.GONE
                    followUserView.text = getString(R.string.following)
                }
                2 -> followUserView.text = getString(R.string.follow_back)
                else -> followUserView.visibility = View.GONE
            }

            val userDetails = requireView().findViewById<TextView>(R.id.userDetails)
            userDetails.text = data.userDetails
            userDetails.visibility = if (TextUtils.isEmpty(data.userDetails)) View.GONE else View.VISIBLE

            val userNameView = requireView().findViewById<TextView>(R.id.userNameView)
            if (!TextUtils.isEmpty(data.userName)) {
                userNameView.visibility = View.VISIBLE
                userNameView.text = getString(R.string.user_id_text) + data.userName
            } else {
                userNameView.visibility = View.INVISIBLE
            }

            requireView().findViewById<TextView>(R.id.userFullName).text = data.name.trim { it <= ' ' }

            // Counts are shown without a leading minus sign
            var followersCount: String = data.followersCount
            if (followersCount.startsWith("-")) {
                // Example: "-12" becomes "12"; the same trimming follows for following and like
                // counts.
                followersCount = followersCount.substring(1, followersCount.length)
            }
            requireView().findViewById<TextView>(R.id.followersTextCount).text = followersCount

            var followingCount: String = data.followingCount
            if (followingCount.startsWith("-")) {
                followingCount = followingCount.substring(1, followingCount.length)
            }
            requireView().findViewById<TextView>(R.id.followingTextCount).text = followingCount

            var likeCount: String = data.likeCount
            if (likeCount.startsWith("-")) {
                likeCount = likeCount.substring(1, likeCount.length)
            }
            requireView().findViewById<TextView>(R.id.likesTextCount).text = likeCount

            val followersLabel = requireView().findViewById<TextView>(R.id.followersLabel)
            // The singular label is used only when the raw count is not in abbreviated form and
            // parses to 1 or less, so "0" and "1" read "follower" while "25" reads "followers"; a
            // value that AppUtils.isAbbreviatedCount accepts always gets the plural.
            if (!AppUtils.isAbbreviatedCount(data.followersCount) && AppUtils.parseIntSafe(data.followersCount) <= 1) {
                followersLabel.setText(R.string.follower)
            } else {
                followersLabel.setText(R.string.followers)
            }

            val likesLabel = requireView().findViewById<TextView>(R.id.likesLabel)
            if (!AppUtils.isAbbreviatedCount(data.likeCount) && AppUtils.parseIntSafe(data.likeCount) <= 1) {
                likesLabel.setText(R.string.like)
            } else {
                likesLabel.setText(R.string.likes)
            }

            val userTagLike = requireView().findViewById<TextView>(R.id.userTagLike)
            userTagLike.text = data.userTag
            userTagLike.visibility = if (TextUtils.isEmpty(data.userTag)) View.GONE else View.VISIBLE

            // "Yes" only for follow status 1; "follow back" (2) counts as not following.
            val isFollowing = if (data.followStatus == 1) "Yes" else "No"
            val currentActivity = activity
            val source = sourceScreen
            // The visit is tracked only when attached and a source screen was given; the creator's
            // category list is forwarded when present.
            if (currentActivity != null && source != null) {
                var categoryList: List<String>? = null
                if (contentListBean!!.category != null) {
                    categoryList = contentListBean!!.category
                }
                CreatorEvents.trackCreatorVisit(
                    currentActivity,
                    prefs!!.deviceId,
                    "CreatorProfile Page",
                    data.userCode,
                    " ",
                    data.isPremium,
                    data.userTag,
                    data.followStatus,
                    source,
                    categoryList,
                    isFollowing
                )
            }
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    /**
     * Runs on every resume. It re-enables the count layouts that the click handlers disable, and
     * does the rest only when a creator is set.
     */
    private fun setupContent() {
        try {
            requireView().findViewById<LinearLayout>(R.id.followersInformation).isEnabled = true
            requireView().findViewById<LinearLayout>(R.id.followingLayout).isEnabled = true
            if (contentListBean != null) {
                // The post-sync animation stays visible until prefs reports the sync as done.
                if (!prefs!!.isPostSyncDone) {
                    requireView().findViewById<LottieAnimationView>(R.id.postSync).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<LottieAnimationView>(R.id.postSync).visibility = View.GONE
                }
                // The pager is built once per fragment instance. Later resumes push the current
                // creator to the existing pages instead: the videos page only when it is showing,
                // the liked page whenever it exists.
                if (pagerAdapter == null && contentListBean != null) {
                    pagerAdapter = CreatorProfilePagerAdapter(
                        childFragmentManager,
                        contentListBean!!.userCode
                    )
                    val viewPager = requireView().findViewById<CustomViewPager>(R.id.categoryViewPager)
                    viewPager.adapter = pagerAdapter
                    // With two pages, a limit of 1 keeps both pages alive.
                    viewPager.offscreenPageLimit = 1
                    // Removes the pager adapter on detach; the lookup throws once the view is
                    // destroyed, and that is caught.
                    viewPager.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                        override fun onViewAttachedToWindow(v: View) {}
                        override fun onViewDetachedFromWindow(v: View) {
                            try {
                                requireView().findViewById<CustomViewPager>(R.id.categoryViewPager).adapter = null
                            } catch (e: Exception) {
                                Logger.e(TAG, e)
                            }
                        }
                    })
                } else if (pagerAdapter != null) {
                    if (pagerAdapter!!.videoFragment != null && requireView().findViewById<CustomViewPager>(R.id.categoryViewPager).currentItem == 0) {
                        pagerAdapter!!.videoFragment!!.setUserCode(contentListBean!!.userCode)
                    }
                    if (pagerAdapter != null && pagerAdapter!!.likedVideoFragment != null) {
                        pagerAdapter!!.likedVideoFragment!!.resetForUser(contentListBean!!.userCode)
                    }
                }
                // Collections are fetched from page 1 only when the strip is empty, or when no
                // adapter exists, so a plain resume keeps the list already loaded.
                // getCollectionList()!! throws if the adapter returns null.
                collectionAdapter?.let {
                    if (it.getCollectionList()!!.size <= 0) {
                        loadCollections(1)
                    }
                } ?: loadCollections(1)
                val apiCallManager = ApiCallManager.getInstance(activity)
                // The profile is requested on every resume; the answer arrives in
                // onUserProfileLoaded or onUserProfileError.
                apiCallManager.fetchUserProfile(contentListBean!!.userCode, this)
                // On your own profile the menu and share buttons are hidden.
                if (contentListBean!!.userCode.equals(prefs!!.deviceId, ignoreCase = true)) {
                    requireView().findViewById<ImageView>(R.id.menuImage).visibility = View.GONE
                    requireView().findViewById<FrameLayout>(R.id.shareProfileLayout).visibility = View.GONE
                } else {
                    requireView().findViewById<ImageView>(R.id.menuImage).visibility = View.VISIBLE
                    requireView().findViewById<FrameLayout>(R.id.shareProfileLayout).visibility = View.VISIBLE
                }
            }
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    /**
     * Page 1 hides the empty-state views before asking, so they are not left over from a previous
     * creator. The caller must have set contentListBean; otherwise the !! throws here, outside any
     * catch in this method.
     */
    fun loadCollections(page: Int) {
        if (page == 1) {
            requireView().findViewById<ConstraintLayout>(R.id.tv_likers_empty_container).visibility = View.GONE
            requireView().findViewById<LottieAnimationView>(R.id.emptyStateAnimation).visibility = View.GONE
        }
        ApiCallManager.getInstance(context).fetchUserCollections(page, contentListBean!!.userCode, this)
    }

    /**
     * Returns the header, the collection strip and both video pages to an empty state and
     * re-expands the app bar, so the previous creator's data does not show while a new one loads.
     * profileDetails is left as it is until the next bindProfile.
     */
    fun resetProfileViews() {
        try {
            requireView().findViewById<FrameLayout>(R.id.userFollowTag).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.userDetails).text = ""
            requireView().findViewById<TextView>(R.id.userFullName).text = ""
            requireView().findViewById<TextView>(R.id.userNameView).text = ""
            requireView().findViewById<TextView>(R.id.followersTextCount).text = "0"
            requireView().findViewById<TextView>(R.id.followingTextCount).text = "0"
            requireView().findViewById<TextView>(R.id.likesTextCount).text = "0"
            requireView().findViewById<TextView>(R.id.userTagLike).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.userNameView).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.followUser).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.userDetails).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.ll_no_collection_found_container).visibility = View.GONE
            requireView().findViewById<View>(R.id.contentSpace).visibility = View.GONE
            collectionAdapter?.let {
                val list = it.getCollectionList()
                if (list != null && list.size > 0) {
                    list.clear()
                    it.notifyDataSetChanged()
                }
            }
            val imageView = requireView().findViewById<ImageView>(R.id.profilePic)
            // An empty image path is passed together with the placeholder drawable.
            AppUtils.loadImageWithPlaceholder(activity, imageView, "", R.drawable.ic_profile_bg)

            if (pagerAdapter != null && pagerAdapter!!.likedVideoFragment != null) {
                pagerAdapter!!.likedVideoFragment!!.clearAllVideos()
            }
            if (pagerAdapter != null && pagerAdapter!!.videoFragment != null) {
                pagerAdapter!!.videoFragment!!.clearAllVideos()
            }
            requireView().findViewById<AppBarLayout>(R.id.appBarLayout)?.setExpanded(true)
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    /**
     * The first creator is just stored. A creator with the same user code returns early without
     * rebinding; a different one resets the views first. A null creatorBean when a creator is
     * already set throws at the !! and is logged. Profile and collections are not requested here;
     * setupContent does that on the next resume.
     */
    fun updateCreator(creatorBean: ContentListBean?) {
        try {
            if (contentListBean == null) {
                contentListBean = creatorBean
            } else {
                if (contentListBean!!.userCode == creatorBean!!.userCode) {
                    return
                }
                resetProfileViews()
                contentListBean = creatorBean
            }
            bindDataOnObserved(creatorBean)
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    /**
     * Queues a one-time HomePageWorkManager job carrying "trending_list_update", the user code and
     * the new follow status. Because of the CONNECTED constraint, WorkManager holds the job until
     * a network is available.
     */
    private fun sendFollowWork(userCode: String, status: Int) {
        try {
            val data = Data.Builder()
                .putString("action", "trending_list_update")
                .putString("userCode", userCode)
                .putInt("status", status)
                .build()
            val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            val request = OneTimeWorkRequest.Builder(HomePageWorkManager::class.java)
                .setConstraints(constraints)
                .setInputData(data)
                .build()
            WorkManager.getInstance(requireActivity()).enqueue(request)
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    /**
     * Builds the creator menu on each tap. Block and report both need prefs.isLanguageSelected;
     * without it the host's login dialog opens instead, and only MainActivity and
     * UserProfileActivity hosts are handled.
     */
    private fun showPopupMenu() {
        try {
            val anchorView = requireView().findViewById<ImageView>(R.id.menuImage)
            val popup = PopupMenu(activity, anchorView)
            popup.menuInflater.inflate(R.menu.creator_manu, popup.menu)
            popup.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.block_user -> {
                        logBlockClick()
                        val isLanguageSelected = prefs!!.isLanguageSelected
                        try {
                            if (isLanguageSelected) {
                                AppDialogUtils.showTitleMessageDialog(
                                    activity,
                                    getString(R.string.block_user),
                                    getString(R.string.block_user_description),
                                    object : ItemActionCallback {
                                        override fun onRefresh() {
                                            logBlockInteraction("ok") // Yes clicked
                                            // A confirmed block sends status 1; the answer comes
                                            // back in onBlockToggled or onBlockError.
                                            ApiCallManager.getInstance(activity).blockUnblockUser(contentListBean!!.userCode, 1, this@CreatorProfileFragment)
                                        }

                                        override fun onError() {
                                            logBlockInteraction("cancel") // No clicked
                                        }
                                    }
                                )
                            } else {
                                if (activity is MainActivity) {
                                    (activity as MainActivity).showLoginDialog("CreatorProfile Page")
                                } else if (activity is UserProfileActivity) {
                                    (activity as UserProfileActivity).showLoginDialog("CreatorProfile Page")
                                }
                            }
                        } catch (e: Exception) {
                            Logger.e(TAG, e)
                        }
                        true
                    }

                    R.id.report_user -> {
                        val isLanguageSelected = prefs!!.isLanguageSelected
                        try {
                            if (isLanguageSelected) {
                                // profileDetails!! throws before the profile has loaded, and the
                                // catch below then skips the report screen.
                                val intent = Intent(activity, ReportActivity::class.java)
                                intent.putExtra("report_type", getString(R.string.report_user))
                                intent.putExtra("report_source_screen", "Creator_Profile")
                                intent.putExtra("reportUserCode", contentListBean!!.userCode)
                                intent.putExtra("reportUserCodeIsPremium", profileDetails!!.data.isPremium)
                                intent.putExtra("reportUserCodeTagValue", profileDetails!!.data.userTag)
                                startActivity(intent)
                                requireActivity().overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                            } else {
                                if (activity is MainActivity) {
                                    (activity as MainActivity).showLoginDialog("CreatorProfile Page")
                                } else if (activity is UserProfileActivity) {
                                    (activity as UserProfileActivity).showLoginDialog("CreatorProfile Page")
                                }
                            }
                        } catch (e: Exception) {
                            Logger.e(TAG, e)
                        }
                        true
                    }

                    else -> true
                }
            }
            popup.show()
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    // ==================== Event Logging/Actions ====================

    private fun logPageStart() {
        // startTime is reset on every resume, so each visit is timed separately. The content code
        // stays empty when there is no creator or its code is blank.
        try {
            startTime = System.currentTimeMillis()
            var contentCode = ""
            if (contentListBean != null && !TextUtils.isEmpty(contentListBean!!.userCode)) {
                contentCode = contentListBean!!.userCode
            }
            AppUtils.sendAnalyticsEvent(
                activity,
                "Page Visit",
                sourceScreen,
                "",
                "",
                "SCR_CreatorProfile",
                "start",
                "",
                contentCode,
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "131"
            )
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    private fun openFollowers() {
        try {
            // The "followers_following_code" extra tells the list which user to show. The tap
            // handler disabled the followers layout, and onStart or setupContent re-enables it
            // when this screen comes back.
            val intent = Intent(activity, FollowerFollowingListActivity::class.java)
            intent.putExtra("followers_following_source_view", "creator")
            intent.putExtra("followers_following_title", getString(R.string.followers))
            intent.putExtra("followers_following_code", contentListBean!!.userCode)
            startActivity(intent)
            requireActivity().overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    private fun openFollowing() {
        try {
            // Opens a separate activity class from openFollowers, with the "following" title and
            // the same creator code.
            val intent = Intent(activity, FollowingListActivity::class.java)
            intent.putExtra("followers_following_source_view", "creator")
            intent.putExtra("followers_following_title", getString(R.string.following_user))
            intent.putExtra("followers_following_code", contentListBean!!.userCode)
            startActivity(intent)
            requireActivity().overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    private fun followUser(label: String, user: String) {
        // Only records analytics; the follow request itself is sent by onClick right after this.
        // Any exception here, such as profileDetails still being null, is swallowed without
        // logging.
        try {
            AppUtils.sendAnalyticsEvent(
                activity,
                "Interaction",
                label,
                "",
                "",
                "SCR_CreatorProfile",
                "on_clicking_follow_user",
                "",
                user,
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "131"
            )
            val currentActivity = activity
            val source = sourceScreen
            if (currentActivity != null && source != null) {
                CreatorEvents.trackFollowCreator(
                    currentActivity,
                    prefs!!.deviceId,
                    "CreatorProfile Page",
                    profileDetails!!.data.userCode,
                    " ",
                    profileDetails!!.data.isPremium,
                    profileDetails!!.data.userTag,
                    source
                )
            }
        } catch (e: Exception) {
        }
    }

    private fun logPageExit() {
        try {
            // Pairs with logPageStart. The second CreatorEvents call needs contentListBean!!._id,
            // so with no creator it throws into the empty catch.
            AppUtils.sendAnalyticsEvent(
                activity,
                "Page Visit",
                "",
                "",
                "",
                "SCR_CreatorProfile",
                "exit",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "131"
            )
            val currentActivity = activity
            val source = sourceScreen
            if (currentActivity != null && source != null) {
                CreatorEvents.trackScreenExit(currentActivity, prefs!!.deviceId, "CreatorProfile Page", source)
                CreatorEvents.trackCreatorProfileExit(currentActivity, prefs!!.deviceId, source, startTime, "CreatorProfile Page", contentListBean!!._id)
            }
        } catch (e: Exception) {
        }
    }

    private fun logMenuClick() {
        // Has no try of its own; it is only called from onClick, whose catch covers it.
        AppUtils.sendAnalyticsEvent(
            activity,
            "Interaction",
            "",
            "",
            "",
            "SCR_CreatorProfile",
            "menu_click",
            "",
            contentListBean!!.userCode,
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "131"
        )
    }

    private fun logBlockClick() {
        try {
            // Logs the menu's block entry before the confirmation dialog appears.
            AppUtils.sendAnalyticsEvent(
                activity,
                "Interaction",
                "click",
                "",
                "",
                "SCR_CreatorMenu",
                "on_clicking_block_user",
                "",
                contentListBean!!.userCode,
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "131"
            )
        } catch (e: Exception) {
        }
    }

    // ==================== Callback Implementations ====================

    override fun onUserProfileLoaded(response: UserProfileDetailsResponse) {
        // The refresh spinner stops on any response; only code 200 updates the header.
        try {
            requireView().findViewById<SwipeRefreshLayout>(R.id.creator_refresh_layout).isRefreshing = false
            if (response.code == 200) {
                bindProfile(response)
            }
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    override fun onUserProfileError() {
        try {
            // On failure the spinner stops and the header keeps what it showed before.
            requireView().findViewById<SwipeRefreshLayout>(R.id.creator_refresh_layout).isRefreshing = false
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    override fun onBlockToggled(response: UserBlockUnBlockResponse) {
        try {
            // Empties the shared following list held by ContentCache, using the same guard as
            // onProgressChanged.
            if (ContentCache.getInstance().getFollowingItems() != null && ContentCache.getInstance().getFollowingItems().size > 0) {
                ContentCache.getInstance().getFollowingItems().clear()
            }
            AppUtils.showToast(activity, response.message)
            logBlockResult("Success", response.message)
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    override fun onBlockError(toString: String) {
        try {
            // The error text is passed as the label of a failure event.
            logBlockResult("Failure", toString)
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    private fun logBlockResult(status: String, message: String) {
        // No try here; each caller wraps it, and a null creator throws at the !!.
        AppUtils.sendAnalyticsEvent(
            activity,
            "Interaction",
            status,
            message,
            "",
            "SCR_CreatorMenu",
            "on_clicking_block_user",
            "",
            contentListBean!!.userCode,
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "131"
        )
    }

    /**
     * "ok" and "cancel" come from the block confirmation dialog; only "ok" also reports the block
     * through CreatorEvents, which needs profileDetails.
     */
    private fun logBlockInteraction(option: String) {
        try {
            AppUtils.sendAnalyticsEvent(
                activity,
                "Interaction",
                option,
                "",
                "",
                "SCR_CreatorMenu",
                "on_clicking_block_user",
                "",
                contentListBean!!.userCode,
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "131"
            )
            if (option == "ok") {
                val currentActivity = activity
                if (currentActivity != null) {
                    CreatorEvents.trackBlockCreator(
                        currentActivity,
                        prefs!!.deviceId,
                        profileDetails!!.data.userCode,
                        " ",
                        profileDetails!!.data.isPremium,
                        profileDetails!!.data.userTag
                    )
                }
            }
        } catch (e: Exception) {
        }
    }

    private fun logShareClick() {
        try {
            AppUtils.sendAnalyticsEvent(
                activity,
                "Interaction",
                "profile_share",
                "",
                "",
                "SCR_CreatorProfile",
                "share_click",
                "",
                contentListBean!!.userCode,
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "131"
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Called with the new follow status after a follow request. The follower count for
     * FollowStatusHolder is worked out from the number shown on screen: "41" with status 1 posts
     * "42", with status 0 posts "40". A non-numeric count such as "1.2K", or status 2, posts "0".
     * The on-screen count itself is not changed here. The buttons are then switched, the work job
     * is queued, and a ChannelUserProfilePage host gets the status as its result.
     */
    override fun onProgressChanged(status: Int) {
        try {
            if (profileDetails != null) {
                try {
                    var count = 0
                    // The cached profile takes the new status, so the result intent below and
                    // later taps see it.
                    profileDetails!!.data.followStatus = status

                    when (status) {
                        1 -> {
                            val followersCount = requireView().findViewById<TextView>(R.id.followersTextCount).text.toString()
                            count = if (isNumericString(followersCount)) {
                                followersCount.toInt() + 1
                            } else {
                                0
                            }
                        }

                        0 -> {
                            val followersCount = requireView().findViewById<TextView>(R.id.followersTextCount).text.toString()
                            count = if (isNumericString(followersCount)) {
                                followersCount.toInt() - 1
                            } else {
                                0
                            }
                        }

                        2 -> {}
                    }
                    FollowStatusHolder.postFollowStatus(Triple(profileDetails!!.data.userCode!!, status, count.toString()))
                } catch (e: Exception) {
                    Logger.e(TAG, e)
                }
            }

            when (status) {
                0 -> {
                    requireView().findViewById<FrameLayout>(R.id.followedUser).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.followUser).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.followUser).text = getString(R.string.follow)
                    // Unfollow (0) and follow back (2) empty the shared following list; follow (1)
                    // leaves it alone.
                    if (ContentCache.getInstance().getFollowingItems() != null && ContentCache.getInstance().getFollowingItems().size > 0) {
                        ContentCache.getInstance().getFollowingItems().clear()
                    }
                }
                1 -> {
                    requireView().findViewById<TextView>(R.id.followUser).text = getString(R.string.following)
                    requireView().findViewById<FrameLayout>(R.id.followedUser).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.followUser).visibility = View.GONE
                }
                2 -> {
                    requireView().findViewById<FrameLayout>(R.id.followedUser).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.followUser).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.followUser).text = requireActivity().getString(R.string.follow_back)
                    if (ContentCache.getInstance().getFollowingItems() != null && ContentCache.getInstance().getFollowingItems().size > 0) {
                        ContentCache.getInstance().getFollowingItems().clear()
                    }
                }
            }
            sendFollowWork(contentListBean!!.userCode, status)

            // Only when the screen was opened from "ChannelUserProfilePage" inside
            // UserProfileActivity is the new follow status written as that activity's RESULT_OK.
            if (sourceScreen == "ChannelUserProfilePage" && profileDetails != null && context is UserProfileActivity) {
                val returnIntent = Intent()
                returnIntent.putExtra("FollowUnFollowStatus", profileDetails!!.data.followStatus)
                (context as UserProfileActivity).setResult(Activity.RESULT_OK, returnIntent)
            }
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    override fun onFinished() {}

    /**
     * Every branch looks the view up again and compares it with the clicked one. Taps need the
     * view to exist, and any exception ends in the catch at the bottom.
     */
    override fun onClick(view: View) {
        try {
            when (view) {
                requireView().findViewById<LinearLayout>(R.id.feedsTab) -> {
                    val pager = requireView().findViewById<CustomViewPager>(R.id.categoryViewPager)
                    // Tapping the tab of the page already shown does nothing.
                    if (pager.currentItem != 0) {
                        pager.currentItem = 0
                    }
                }

                requireView().findViewById<LinearLayout>(R.id.likesTab) -> {
                    val pager = requireView().findViewById<CustomViewPager>(R.id.categoryViewPager)
                    if (pager.currentItem != 1) {
                        pager.currentItem = 1
                    }
                }

                requireView().findViewById<ImageView>(R.id.menuImage) -> {
                    // On your own profile a menu tap hides the button instead of opening the menu.
                    if (contentListBean != null && contentListBean!!.userCode.equals(prefs!!.deviceId, ignoreCase = true)) {
                        requireView().findViewById<ImageView>(R.id.menuImage).visibility = View.GONE
                    } else {
                        // The blocked check is shared by most actions: the profile says the
                        // creator blocked the viewer, and the viewer is not the creator.
                        if (profileDetails != null && profileDetails!!.data != null && profileDetails!!.data.isUserBlocked == 1 && !prefs!!.deviceId.equals(contentListBean!!.userCode, ignoreCase = true)) {
                            AppUtils.showToast(activity, getString(R.string.user_blocked_you))
                        } else {
                            logMenuClick()
                            showPopupMenu()
                        }
                    }
                }

                requireView().findViewById<FrameLayout>(R.id.shareProfilebtn) -> {
                    try {
                        // Disabled for 1000 ms so repeated taps don't open several share dialogs;
                        // the delayed re-enable runs even when the return below is taken.
                        requireView().findViewById<FrameLayout>(R.id.shareProfilebtn).isEnabled = false
                        Handler(Looper.getMainLooper()).postDelayed({
                            enableShareButton(this@CreatorProfileFragment)
                        }, 1000)
                        prefs!!.setLocationCaptured(true)
                        // Once the sync is done, the sync animation is hidden on share if it is
                        // still visible.
                        if (prefs!!.isPostSyncDone) {
                            if (requireView().findViewById<LottieAnimationView>(R.id.postSync).visibility == View.VISIBLE) {
                                requireView().findViewById<LottieAnimationView>(R.id.postSync).visibility = View.INVISIBLE
                            }
                        }
                        if (profileDetails != null && profileDetails!!.data != null && profileDetails!!.data.isUserBlocked == 1 && !prefs!!.deviceId.equals(contentListBean!!.userCode, ignoreCase = true)) {
                            AppUtils.showToast(activity, getString(R.string.user_blocked_you))
                            return
                        }
                        logShareClick()
                    } catch (e: Exception) {
                        Logger.e(TAG, e)
                        return
                    }
                    try {
                        // The share dialog gets a new minimal creator object built from the loaded
                        // profile. Without a profile the !! throws and the empty catch shows
                        // nothing.
                        val creatorBean = ContentListBean()
                        creatorBean.userCode = profileDetails!!.data.userCode
                        creatorBean.name = profileDetails!!.data.name.trim { it <= ' ' }
                        creatorBean.isPremium = profileDetails!!.data.isPremium
                        creatorBean.userTag = profileDetails!!.data.userTag
                        creatorBean.profilePhoto = profileDetails!!.data.profilePhoto
                        if (activity is MainActivity) {
                            (activity as MainActivity).showShareDialog(creatorBean, "CreatorProfile")
                        } else if (activity is UserProfileActivity) {
                            (activity as UserProfileActivity).showShareDialog(creatorBean, "CreatorProfile")
                        }
                    } catch (e: Exception) {
                    }
                }

                requireView().findViewById<FrameLayout>(R.id.btnBack) -> {
                    if (activity is MainActivity) {
                        // Inside MainActivity the pager returns to the videos page before leaving
                        // for the home tab.
                        requireView().findViewById<CustomViewPager>(R.id.categoryViewPager).currentItem = 0
                        (activity as MainActivity).switchToHomeTab()
                    } else if (activity is UserProfileActivity) {
                        (activity as UserProfileActivity).closeWithTransition()
                    }
                }

                requireView().findViewById<LinearLayout>(R.id.followersInformation) -> {
                    // Disabled so a double tap opens one list. The blocked path and the login path
                    // re-enable it at once; after opening the list, onStart and setupContent
                    // re-enable it when this screen returns.
                    requireView().findViewById<LinearLayout>(R.id.followersInformation).isEnabled = false
                    if (prefs!!.isLanguageSelected) {
                        if (profileDetails != null && profileDetails!!.data != null && profileDetails!!.data.isUserBlocked == 1 && !prefs!!.deviceId.equals(contentListBean!!.userCode, ignoreCase = true)) {
                            AppUtils.showToast(activity, getString(R.string.user_blocked_you))
                            requireView().findViewById<LinearLayout>(R.id.followersInformation).isEnabled = true
                            return
                        } else {
                            openFollowers()
                        }
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.followersInformation).isEnabled = true
                        if (activity is MainActivity) {
                            (activity as MainActivity).showLoginDialog("CreatorProfile Page")
                        } else if (activity is UserProfileActivity) {
                            (activity as UserProfileActivity).showLoginDialog("CreatorProfile Page")
                        }
                    }
                }

                requireView().findViewById<TextView>(R.id.followUser) -> {
                    // Disabled for 500 ms to absorb double taps, whichever branch follows.
                    requireView().findViewById<TextView>(R.id.followUser).isEnabled = false
                    Handler(Looper.getMainLooper()).postDelayed({
                        enableFollowButton(this@CreatorProfileFragment)
                    }, 500)

                    if (prefs!!.isLanguageSelected) {
                        if (profileDetails != null && profileDetails!!.data != null && profileDetails!!.data.isUserBlocked == 1 && !prefs!!.deviceId.equals(contentListBean!!.userCode, ignoreCase = true)) {
                            AppUtils.showToast(activity, getString(R.string.user_blocked_you))
                        } else if (prefs!!.deviceId.equals(contentListBean!!.userCode, ignoreCase = true)) {
                            requireView().findViewById<TextView>(R.id.followUser).visibility = View.GONE
                            requireView().findViewById<FrameLayout>(R.id.followedUser).visibility = View.GONE
                        } else {
                            followUser(requireView().findViewById<TextView>(R.id.followUser).text.toString(), contentListBean!!.userCode)
                            // The request direction comes from the button text. If it equals
                            // "follow" or "follow back" (ignoring case), status 1 (follow) is
                            // sent; any other text, such as "following", sends 0 (unfollow). The
                            // new status returns through onProgressChanged.
                            if (!requireView().findViewById<TextView>(R.id.followUser).text.toString().equals(getString(R.string.follow_back), ignoreCase = true) &&
                                !requireView().findViewById<TextView>(R.id.followUser).text.toString().equals(getString(R.string.follow), ignoreCase = true)) {
                                ApiCallManager.getInstance(activity).followUser(prefs!!.deviceId, contentListBean!!.userCode, 0, this@CreatorProfileFragment)
                            } else {
                                ApiCallManager.getInstance(activity).followUser(prefs!!.deviceId, contentListBean!!.userCode, 1, this@CreatorProfileFragment)
                            }
                        }
                    } else {
                        if (activity is MainActivity) {
                            (activity as MainActivity).showLoginDialog("CreatorProfile Page")
                        } else if (activity is UserProfileActivity) {
                            (activity as UserProfileActivity).showLoginDialog("CreatorProfile Page")
                        }
                    }
                }

                // This frame is only visible when the status is 1 and the text button reads
                // "following", so the same text test here sends 0 and unfollows.
                requireView().findViewById<FrameLayout>(R.id.followedUser) -> {
                    requireView().findViewById<FrameLayout>(R.id.followedUser).isEnabled = false
                    Handler(Looper.getMainLooper()).postDelayed({
                        enableFollowingButton(this@CreatorProfileFragment)
                    }, 500)

                    if (prefs!!.isLanguageSelected) {
                        if (profileDetails != null && profileDetails!!.data != null && profileDetails!!.data.isUserBlocked == 1 && !prefs!!.deviceId.equals(contentListBean!!.userCode, ignoreCase = true)) {
                            AppUtils.showToast(activity, getString(R.string.user_blocked_you))
                        } else if (prefs!!.deviceId.equals(contentListBean!!.userCode, ignoreCase = true)) {
                            requireView().findViewById<TextView>(R.id.followUser).visibility = View.GONE
                            requireView().findViewById<FrameLayout>(R.id.followedUser).visibility = View.GONE
                        } else {
                            followUser(requireView().findViewById<TextView>(R.id.followUser).text.toString(), contentListBean!!.userCode)
                            if (!requireView().findViewById<TextView>(R.id.followUser).text.toString().equals(getString(R.string.follow_back), ignoreCase = true) &&
                                !requireView().findViewById<TextView>(R.id.followUser).text.toString().equals(getString(R.string.follow), ignoreCase = true)) {
                                ApiCallManager.getInstance(activity).followUser(prefs!!.deviceId, contentListBean!!.userCode, 0, this@CreatorProfileFragment)
                            } else {
                                ApiCallManager.getInstance(activity).followUser(prefs!!.deviceId, contentListBean!!.userCode, 1, this@CreatorProfileFragment)
                            }
                        }
                    } else {
                        if (activity is MainActivity) {
                            (activity as MainActivity).showLoginDialog("CreatorProfile Page")
                        } else if (activity is UserProfileActivity) {
                            (activity as UserProfileActivity).showLoginDialog("CreatorProfile Page")
                        }
                    }
                }

                requireView().findViewById<LinearLayout>(R.id.followingLayout) -> {
                    // Same guard and re-enable rules as the followers layout above, but it opens
                    // the following list.
                    requireView().findViewById<LinearLayout>(R.id.followingLayout).isEnabled = false
                    if (prefs!!.isLanguageSelected) {
                        if (profileDetails != null && profileDetails!!.data != null && profileDetails!!.data.isUserBlocked == 1 && !prefs!!.deviceId.equals(contentListBean!!.userCode, ignoreCase = true)) {
                            AppUtils.showToast(activity, getString(R.string.user_blocked_you))
                            requireView().findViewById<LinearLayout>(R.id.followingLayout).isEnabled = true
                            return
                        } else {
                            openFollowing()
                        }
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.followingLayout).isEnabled = true
                        if (activity is MainActivity) {
                            (activity as MainActivity).showLoginDialog("CreatorProfile Page")
                        } else if (activity is UserProfileActivity) {
                            (activity as UserProfileActivity).showLoginDialog("CreatorProfile Page")
                        }
                    }
                }

                requireView().findViewById<LinearLayout>(R.id.followingInformation) -> {
                    // Builds the likes popup from the on-screen name and like count; a count of
                    // "0" shows nothing. Example: "1" gives "...1 like" and "25" gives "...25
                    // likes"; an abbreviated count keeps the plural set first.
                    if (requireView().findViewById<TextView>(R.id.likesTextCount).text.toString() != "0") {
                        var message = requireView().findViewById<TextView>(R.id.userFullName).text.toString() +
                                getString(R.string.has_received) + requireView().findViewById<TextView>(R.id.likesTextCount).text + " " + getString(R.string.likes)
                        if (!AppUtils.isAbbreviatedCount(requireView().findViewById<TextView>(R.id.likesTextCount).text.toString())) {
                            if (AppUtils.parseIntSafe(requireView().findViewById<TextView>(R.id.likesTextCount).text.toString()) <= 1) {
                                message = requireView().findViewById<TextView>(R.id.userFullName).text
                                    .toString() + getString(R.string.has_received) +
                                        requireView().findViewById<TextView>(R.id.likesTextCount).text + " " + getString(R.string.like)
                            } else {
                                message = requireView().findViewById<TextView>(R.id.userFullName).text
                                    .toString() + getString(R.string.has_received) +
                                        requireView().findViewById<TextView>(R.id.likesTextCount).text + " " + getString(R.string.likes)
                            }
                        }
                        AppDialogUtils.showLikeHeartPopup(
                            activity,
                            message,
                            requireView().findViewById<TextView>(R.id.userFullName).text.toString(),
                            requireView().findViewById<TextView>(R.id.likesTextCount).text.toString(),
                            object : ItemActionCallback {
                                override fun onRefresh() {}
                                override fun onError() {}
                            }
                        )
                    } else {
                        return
                    }
                }
            }
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    /**
     * Each re-enable helper uses view?., so a delayed post that fires after the view is destroyed
     * does nothing.
     */
    private fun enableShareButton(profileActivity: CreatorProfileFragment) {
        val shareButton = profileActivity.view?.findViewById<FrameLayout>(R.id.shareProfilebtn)
        shareButton?.isEnabled = true
    }

    private fun enableFollowButton(profileActivity: CreatorProfileFragment) {
        profileActivity.view?.findViewById<TextView>(R.id.followUser)?.isEnabled = true
    }

    private fun enableFollowingButton(profileActivity: CreatorProfileFragment) {
        profileActivity.view?.findViewById<FrameLayout>(R.id.followedUser)?.isEnabled = true
    }

    /**
     * Online, the refresh reloads page 1 of collections, the profile, and only the pager page
     * currently showing. Offline, it stops the spinner and shows a toast. With no creator, nothing
     * is requested.
     */
    override fun onRefresh() {
        try {
            if (AppUtils.isNetworkAvailable(activity)) {
                if (contentListBean != null) {
                    loadCollections(1)
                    ApiCallManager.getInstance(activity).fetchUserProfile(contentListBean!!.userCode, this)
                    if (pagerAdapter != null && pagerAdapter!!.videoFragment != null && requireView().findViewById<CustomViewPager>(R.id.categoryViewPager).currentItem == 0) {
                        pagerAdapter!!.videoFragment!!.refreshVideos()
                    }
                    if (pagerAdapter != null && pagerAdapter!!.likedVideoFragment != null && requireView().findViewById<CustomViewPager>(R.id.categoryViewPager).currentItem == 1) {
                        pagerAdapter!!.likedVideoFragment!!.refreshLikedVideos()
                    }
                }
            } else {
                requireView().findViewById<SwipeRefreshLayout>(R.id.creator_refresh_layout).isRefreshing = false
                AppUtils.showToast(activity, getString(R.string.please_check_internet_connection))
            }
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    /**
     * Remembers the tapped collection, shows the loading overlay and asks for the page of contents
     * to open. Page 1 is used when nothing has been viewed or everything has; otherwise
     * PageNumberHelper maps the viewed count to a page. The answer arrives in
     * onCollectionContentLoaded or onCollectionContentError.
     */
    override fun onVideoSelected(collection: UserCollectionListResponse.Collection, position: Int, addButtonClicked: Boolean) {
        Logger.d(TAG, "onClickCollection:  ${collection.collectionName}")
        if (profileDetails != null && profileDetails!!.data != null && profileDetails!!.data.isUserBlocked == 1 && !prefs!!.deviceId.equals(contentListBean!!.userCode, ignoreCase = true)) {
            AppUtils.showToast(activity, getString(R.string.user_blocked_you))
        } else {
            selectedCollection = collection
            selectedCollectionPosition = position
            selectedCollectionId = collection.id
            selectedCollectionUserCode = collection.userCode
            requireView().findViewById<ConstraintLayout>(R.id.ll_loading_container).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_loading_text).visibility = View.GONE
            val loadingAnimationMoreDetails = requireView().findViewById<LottieAnimationView>(R.id.video_create_animation)
            AppUtils2.setLoadingAnimation(true, loadingAnimationMoreDetails)
            var currentPage = 1
            if (collection.viewedCount != 0 && collection.viewedCount != collection.collectionContentCount) {
                currentPage = PageNumberHelper.getPageNumber(collection.viewedCount)
            }
            ApiCallManager.getInstance(context).fetchCollectionContent(collection.id, collection.userCode, currentPage, this)
        }
    }

    /**
     * Example: "42" and "-3" are numeric, while "1.2K", "" and values beyond the Int range are
     * not.
     */
    fun isNumericString(str: String): Boolean {
        return str.toIntOrNull() != null
    }

    /**
     * Returns true, after showing a toast, only when the loaded profile says the creator blocked
     * the viewer and it is not your own profile. Any exception gives false.
     */
    fun checkIfBlockedByUser(): Boolean {
        try {
            if (profileDetails != null && profileDetails!!.data != null && profileDetails!!.data.isUserBlocked == 1 && !prefs!!.deviceId.equals(contentListBean!!.userCode, ignoreCase = true)) {
                AppUtils.showToast(activity, getString(R.string.user_blocked_you))
                return true
            }
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
        return false
    }

    /**
     * Returns true when the back press was consumed. On page 1 the liked page is asked first, and
     * if it answers true the pager moves to page 0; the method still returns false in both cases.
     * On page 0 it returns true when there is no pager adapter, or when the videos page reports it
     * cleared a selection, and false otherwise. An exception thrown before the end leaves the
     * result true.
     */
    fun handleBackPressed(): Boolean {
        var handled = true
        try {
            val viewPager = requireView().findViewById<CustomViewPager>(R.id.categoryViewPager)
            if (viewPager.currentItem == 1) {
                if (pagerAdapter != null && pagerAdapter!!.videoFragment != null && pagerAdapter!!.likedVideoFragment!!.handleBackPressed()) {
                    viewPager.currentItem = 0
                }
            } else {
                if (pagerAdapter == null) {
                    return handled
                }
                if (pagerAdapter!!.videoFragment != null && pagerAdapter!!.videoFragment!!.clearSelectionIfNonEmpty()) {
                    return handled
                }
            }
            handled = false
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
        return handled
    }

    override fun onUserCollectionsLoaded(response: UserCollectionListResponse) {
        try {
            collectionListResponse = response
            // Cleared first, so the scroll listener may ask for the next page as soon as this one
            // is shown.
            isLoadingCollections = false
            // Page 1 replaces the whole list, as after a refresh or a creator change; later pages
            // are appended.
            if (response.data.currentPage == 1) {
                collectionAdapter?.let {
                    it.replaceCollections(response.data.collectionList.toMutableList())
                    requireView().findViewById<ConstraintLayout>(R.id.tv_likers_empty_container).visibility = View.VISIBLE
                    val emptyStateAnimation = requireView().findViewById<LottieAnimationView>(R.id.emptyStateAnimation)
                    emptyStateAnimation.visibility = View.GONE
                }
            } else {
                collectionAdapter?.appendCollections(response.data.collectionList.toMutableList())
            }
            // The collection container and its spacer are shown when the strip holds items and
            // hidden when it is empty.
            collectionAdapter?.let {
                if (it.getCollectionList()!!.size <= 0) {
                    requireView().findViewById<ConstraintLayout>(R.id.ll_no_collection_found_container).visibility = View.GONE
                    requireView().findViewById<View>(R.id.contentSpace).visibility = View.GONE
                } else {
                    requireView().findViewById<ConstraintLayout>(R.id.ll_no_collection_found_container).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.contentSpace).visibility = View.VISIBLE
                }
            }
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    override fun onUserCollectionsError(message: String) {
        try {
            // Clearing the flag lets the next scroll retry the page; the strip keeps whatever it
            // already held.
            isLoadingCollections = false
            val emptyStateAnimation = requireView().findViewById<LottieAnimationView>(R.id.emptyStateAnimation)
            emptyStateAnimation.visibility = View.GONE
            collectionAdapter?.let {
                if (it.getCollectionList()!!.size <= 0) {
                    requireView().findViewById<ConstraintLayout>(R.id.ll_no_collection_found_container).visibility = View.GONE
                    requireView().findViewById<View>(R.id.contentSpace).visibility = View.GONE
                } else {
                    requireView().findViewById<ConstraintLayout>(R.id.ll_no_collection_found_container).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.contentSpace).visibility = View.VISIBLE
                }
            }
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    override fun onContentClicked(item: ContentListBean, position: Int) {}

    override fun onCollectionContentLoaded(collectionContentResponse: CollectionContentListResponse?) {
        try {
            // The loading overlay shown by onVideoSelected is hidden for every response.
            requireView().findViewById<ConstraintLayout>(R.id.ll_loading_container).visibility = View.GONE
            val loadingAnimationMoreDetails = requireView().findViewById<LottieAnimationView>(R.id.video_create_animation)
            AppUtils2.setLoadingAnimation(false, loadingAnimationMoreDetails)
            if (collectionContentResponse != null) {
                val data = collectionContentResponse.data
                if (data != null) {
                    if (data.contentList!!.size > 0) {
                        ContentCache.getInstance().setCollectionContent(collectionContentResponse)
                        val filteredList = ArrayList(data.contentList)
                        ContentCache.getInstance().setPagedContents(filteredList)
                        // The start video within the returned page: 0 when everything was viewed
                        // or the viewed count equals the page size. When the viewed count is
                        // larger than the page, it is viewedCount % 10 past page 1 and the last
                        // item on page 1. Otherwise it is the viewed count itself. Example: 23
                        // viewed on page 3 gives 3; 4 viewed on page 1 of 10 gives 4; 10 viewed
                        // with a page of 10 gives 0.
                        val videoSelectPosition = if (selectedCollection!!.viewedCount == selectedCollection!!.collectionContentCount ||
                            selectedCollection!!.viewedCount == filteredList.size) {
                            0
                        } else if (selectedCollection!!.viewedCount > filteredList.size) {
                            if (data.currentPage!! > 1) {
                                selectedCollection!!.viewedCount % 10
                            } else {
                                filteredList.size - 1
                            }
                        } else {
                            selectedCollection!!.viewedCount
                        }
                        val intent = Intent(activity, ProfileVideoPlayerActivity::class.java)
                        intent.putExtra("user_player_view_type", "CreatorCollectionVideo")
                        intent.putExtra("collection_object", selectedCollection)
                        intent.putExtra("user_player_user_code", selectedCollection!!.userCode)
                        intent.putExtra("collection_Id", selectedCollection!!.id)
                        intent.putExtra("collection_Selected_position", selectedCollectionPosition)
                        intent.putExtra("video_select_position", videoSelectPosition)
                        collectionAdapter?.let {
                            @Suppress("UNCHECKED_CAST")
                            intent.putParcelableArrayListExtra(
                                "collection_Array",
                                it.getCollectionList() as ArrayList<UserCollectionListResponse.Collection>
                            )
                        }
                        // The player reads the collection list from ContentCache; any change it
                        // reports back reaches activityResultLauncher.
                        ContentCache.getInstance().userCollections = collectionListResponse
                        activity?.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
                        activityResultLauncher.launch(intent)
                    } else {
                        // An empty page with more pages after it fetches the next one, using the
                        // ids saved in onVideoSelected; this repeats until a page has content or
                        // the last page is reached, and then a toast says there is no video.
                        if (data.contentList!!.size <= 0 && data.currentPage!! < data.lastPage!!) {
                            if (selectedCollectionId != null) {
                                ApiCallManager.getInstance(context).fetchCollectionContent(
                                    selectedCollectionId,
                                    selectedCollectionUserCode,
                                    data.currentPage!! + 1,
                                    this
                                )
                            }
                        } else {
                            AppUtils.showToast(context, getString(R.string.collection_has_no_video))
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    override fun onCollectionContentError(message: String) {
        try {
            // Hides the overlay and the animation started by onVideoSelected, then shows a generic
            // error toast.
            requireView().findViewById<ConstraintLayout>(R.id.ll_loading_container).visibility = View.GONE
            val loadingAnimationMoreDetails = requireView().findViewById<LottieAnimationView>(R.id.video_create_animation)
            AppUtils2.setLoadingAnimation(false, loadingAnimationMoreDetails)
            AppUtils.showToast(context, getString(R.string.some_thing_went_wrong))
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    private fun showToolbarBackground() {
        try {
            Logger.d(TAG, "showWhenCollapseToolbarVisible")
            // Called when the app bar expands from the collapsed state; it sets a transparent
            // toolbar background. Only a missing resource is caught here.
            val toolbar = requireView().findViewById<Toolbar>(R.id.creator_profile_toolbar)
            toolbar.background = requireActivity().getDrawable(R.color.transparent)
        } catch (ex: Resources.NotFoundException) {
            Logger.e(TAG, ex)
        }
    }

    private fun hideToolbarBackground() {
        try {
            Logger.d(TAG, "hideWhenCollapseToolbarHide")
            val toolbar = requireView().findViewById<Toolbar>(R.id.creator_profile_toolbar)
            // Called when the app bar is fully collapsed; it sets the gradient toolbar background.
            toolbar.background = requireActivity().getDrawable(R.drawable.profile_toolbar_gradient_collapse)
        } catch (ex: Resources.NotFoundException) {
            Logger.e(TAG, ex)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Logger.d(TAG, "setUserVisibleHint")
    }

    override fun onResume() {
        super.onResume()
        Logger.d(TAG, "onResume")
        try {
            isResumed = true
            logPageStart()
            // The page-start log comes before setupContent, so the start time is set before any
            // request goes out.
            setupContent()
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    override fun onPause() {
        super.onPause()
        Logger.d(TAG, "onPause")
        try {
            isResumed = false
            // The exit log uses the start time from the matching onResume; System.gc() only asks
            // the runtime to collect.
            logPageExit()
            System.gc()
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    override fun onStart() {
        super.onStart()
        try {
            // Re-enables the count layouts that were disabled when their list screens were opened.
            view?.findViewById<LinearLayout>(R.id.followersInformation)?.isEnabled = true
            view?.findViewById<LinearLayout>(R.id.followingLayout)?.isEnabled = true
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.d(TAG, "onDestroy")
        try {
            disposables.dispose()
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    override fun onStop() {
        super.onStop()
        Logger.d(TAG, "onStop")
    }
}
