/*
 * Hosts the home screen's two video feeds, a trending feed and a following feed, as child
 * fragments that share one container, and draws the tabs, the bottom navigation bar, the
 * auto-scroll banner and the upload progress ring around them. Only one feed is active at a time.
 * Tab clicks, back presses and window focus changes hide one feed and show the other, and they
 * also toggle each feed's visibility flag and its players. A local broadcast can report a failed
 * collection upload. It stores that draft's id and flags, and the retry button later rebuilds
 * upload requests from the draft rows in the database. Both `prefs` and `alarmListener` are
 * created in `initViews`, so most methods assume that `onViewCreated` has already run.
 */
package app.following

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.callback.FollowingFlagCallback
import app.callback.ItemActionCallback
import app.databinding.FragmentBaseBinding
import `in`.weldalix.vi_tok.roomDatabase.entity.CollectionDraftEntity
import app.analytics.ChannelEvents
import app.analytics.PermissionAnalytics
import app.analytics.TrendingScreenEvents
import app.util.AppConstants
import app.util.AppDialogUtils
import app.util.AppUtils
import app.util.Logger
import `in`.weldalix.vi_tok.activity.MainActivity
import `in`.weldalix.vi_tok.jetcamera.view.activities.CameraActivity
import `in`.weldalix.vi_tok.application.ApiCallManager
import `in`.weldalix.vi_tok.model.apimodel.request.PostVideoRequest
import `in`.weldalix.vi_tok.model.apimodel.response.LanguageListResponse
import `in`.weldalix.vi_tok.model.apimodel.response.ResetFollowingVideoUpdateFlagResponse
import `in`.weldalix.vi_tok.receiver.ScreenAlarmListener
import `in`.weldalix.vi_tok.services.PostVideoService
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import container.AppContainer
import com.facebook.drawee.generic.RoundingParams
import com.bumptech.glide.Glide
import com.jet.wakau.R
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.tooltip.Tooltip
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * The fragment is also the click listener for its tab and upload views, and it receives the
 * server's result when the following-feed "new videos" flag is reset.
 */
class HomeFragment : Fragment(), View.OnClickListener, FollowingFlagCallback {
    /**
     * Set to whichever feed is currently shown. Every switching method checks its type with `is`
     * to decide which way to swap, so it must be updated after each swap.
     */
    private var activeFragment: Fragment? = null
    private var trendingFragment: TrendingFragment? = null
    private var binding: FragmentBaseBinding? = null
    private var prefs: Prefs? = null
    private var followingFragment: FollowingFragment? = null
    private var tooltip: Tooltip? = null
    /**
     * The three draft fields are filled by the upload-failure broadcast and read later by
     * `uploadPendingVideos` when the user taps retry.
     */
    private var draftId: String? = null
    private var collectionIsPublic: Int = 0
    private var collectionIsCopyDetails: Int = 0
    private var alarmListener: ScreenAlarmListener? = null
    /**
     * Holds the combined progress across all parts of a collection upload, so the ring shows one
     * running total instead of restarting for each part.
     */
    private var uploadProgress = 0
    /**
     * Built when the fragment is constructed. It is unregistered and set to null in
     * `onDestroyView`, and `onCreateView` builds a new one if the view is created again.
     */
    private var receiver: BroadcastReceiver? = createUploadReceiver()


    /**
     * These positions live in the companion object, so they are shared by every instance of this
     * fragment. They are reset to 0 whenever the feeds are set up or switched.
     */
    companion object {
        private var scrollPositionTrending = 0
        private var scrollPositionFollowing = 0

        fun getScrollPositionFollowing(): Int {
            return scrollPositionFollowing
        }

        fun getScrollPositionTrending(): Int {
            return scrollPositionTrending
        }

        fun setScrollPositionFollowing(scrollPositionFollowing: Int) {
            Companion.scrollPositionFollowing = scrollPositionFollowing
        }

        fun setScrollPositionTrending(scrollPositionTrending: Int) {
            Companion.scrollPositionTrending = scrollPositionTrending
        }

        // Takes no arguments. All of the state this fragment needs comes from `Prefs` and from the
        // hosting `MainActivity`.
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super<Fragment>.onCreate(savedInstanceState)
    }

    /**
     * Inflates the binding and registers the upload-failure receiver for the
     * "showRetryAndSaveToDraftLayout" action. Registration happens here because the matching
     * unregister is in `onDestroyView`.
     */
    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        binding = FragmentBaseBinding.inflate(inflater, container, false)
        Logger.debug("BaseFragment", "onCreateView")
        // After a view has been destroyed, `receiver` is null, so a new receiver is created before
        // it is registered. Without this, coming back to this fragment would leave it deaf to
        // upload failures.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(requireActivity())
                .registerReceiver(receiver!!, IntentFilter("showRetryAndSaveToDraftLayout"))
        } else {
            receiver = createUploadReceiver()
            LocalBroadcastManager.getInstance(requireActivity())
                .registerReceiver(receiver!!, IntentFilter("showRetryAndSaveToDraftLayout"))
        }
        return binding!!.root
    }

    /**
     * Initialisation order matters: `initViews` creates `prefs`, and `setupClickListeners` reads
     * `prefs` right away through `updateTitleText` and `updateBottomNavigation`.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super<Fragment>.onViewCreated(view, savedInstanceState)
        Logger.debug("BaseFragment", "onViewCreated")
        initViews(view)
        setupClickListeners()
    }

    /**
     * Creates the preferences and alarm helpers and routes the tab, retry, save-to-draft, title
     * and channel views to `onClick`. Any failure is logged, which leaves `prefs` null for the
     * methods that follow.
     */
    private fun initViews(view: View) {
        try {
            prefs = Prefs(
                activity
            )
            alarmListener = ScreenAlarmListener()
            requireView().findViewById<TextView>(R.id.trending_tab).setOnClickListener(this)
            requireView().findViewById<TextView>(R.id.following_tab).setOnClickListener(this)
            requireView().findViewById<TextView>(R.id.retry_upload).setOnClickListener(this)
            requireView().findViewById<TextView>(R.id.save_to_draft).setOnClickListener(this)
            requireView().findViewById<TextView>(R.id.top_bar_label).setOnClickListener(this)
            requireView().findViewById<ConstraintLayout>(R.id.channel_layout)
                .setOnClickListener(this)
        } catch (e: Exception) {
            Logger.error("BaseFragment", e)
        }
    }

    /**
     * Sets the initial tab state and adds the feeds, then wires the bottom navigation and the
     * camera button. When `MainActivity` has a pending request for the following feed, it switches
     * there immediately and clears the request so it runs only once.
     */
    private fun setupClickListeners() {
        try {
            // Initialize UI state
            updateTitleText()
            highlightTrendingTab()
            setupFragments()

            // The cast assumes the host is always `MainActivity`. If it is not, the exception is
            // logged and the remaining listeners are never attached.
            if ((activity as MainActivity).followingPostPending) {
                highlightFollowingTab()
                (activity as MainActivity).followingPostPending = false
                showFollowingFragment()
            }
            updateBottomNavigation()

            // Setup bottom navigation
            requireView().findViewById<LinearLayout>(R.id.beat_layout)
                .setOnClickListener(View.OnClickListener { v ->
                    refreshTrending()
                })
            // The connect tab opens page 2 and selects discover tab 0 with `true`. The channel
            // icon in `openHomeTab` opens the same page but selects tab 1 with `false`.
            requireView().findViewById<LinearLayout>(R.id.connect_layout)
                .setOnClickListener(View.OnClickListener { v ->
                    (getActivity() as MainActivity?)!!.navigateToPage(2)
                    (getActivity() as MainActivity?)!!.selectDiscoverTab(0, true)
                })
            requireView().findViewById<LinearLayout>(R.id.inbox_layout)
                .setOnClickListener(View.OnClickListener { v ->
                    (getActivity() as MainActivity?)!!.navigateToPage(3)
                })
            requireView().findViewById<LinearLayout>(R.id.vmix_layout)
                .setOnClickListener(View.OnClickListener { v ->
                    (getActivity() as MainActivity?)!!.navigateToPage(4)
                })
            // Launches the camera only when every permission in `hasCameraPermissions` is held.
            // Otherwise it requests a version-specific set under request code 17, and the answer
            // arrives in `onRequestPermissionsResult`.
            requireView().findViewById<ImageView>(R.id.camera_video_active)
                .setOnClickListener(View.OnClickListener { view ->
                    if (hasCameraPermissions()) {
                        CameraActivity.launch(
                            requireActivity(),
                            "HomeScreen"
                        )
                    } else {
                        // Request permissions
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            // For Android 13 and above
                            requestPermissions(
                                AppConstants.cameraAudioPermissions,
                                17
                            )
                        } else {
                            // For Android 12 and below
                            requestPermissions(
                                AppConstants.cameraRecordStoragePermissions,
                                17
                            )
                        }
                    }
                })
        } catch (e: Exception) {
            Logger.error("BaseFragment", e)
        }
    }

    /**
     * Attaches the trending feed to the shared container under the tag "Trending". If the child
     * fragment manager already holds a fragment with that tag, for example after the fragment is
     * recreated, that one is reused so a second copy is not stacked in the container.
     */
    private fun setupFragments() {
        try {
            val fragmentManager = childFragmentManager
            val existingTrendingFragment = fragmentManager.findFragmentByTag("Trending")
            if (existingTrendingFragment != null) {
                trendingFragment = existingTrendingFragment as TrendingFragment
                if (!trendingFragment!!.isAdded) {
                    fragmentManager.beginTransaction()
                        .add(
                            R.id.fragment_dashboard_container,
                            trendingFragment!!,
                            "Trending"
                        )
                        .commit()
                }
                // Showing the reused fragment undoes a hide left over from an earlier switch to
                // the following feed. Without this, the container could stay blank.
                fragmentManager.beginTransaction().show(trendingFragment!!).commit()
            } else {
                trendingFragment =
                    TrendingFragment.newInstance()
                fragmentManager.beginTransaction()
                    .add(
                        R.id.fragment_dashboard_container,
                        trendingFragment!!,
                        "Trending"
                    )
                    .commit()
            }
            // Trending is always the starting feed, whatever was active before the view was
            // rebuilt.
            activeFragment = trendingFragment
            scrollPositionTrending = 0
            scrollPositionFollowing = 0
        } catch (e: Exception) {
            Logger.error("BaseFragment", e)
        }
    }

    /**
     * Switches to the following feed. On the first switch it adds the feed, reusing a fragment
     * tagged "Following" if one exists. Later switches only swap visibility and drive the two
     * feeds' `onResume` and `onPause` by hand, because hide and show transactions do not move
     * child fragments through those callbacks.
     */
    private fun showFollowingFragment() {
        try {
            if (followingFragment == null) {
                // Resetovanje flag-a ako je potrebno
                if (prefs!!.isFollowingVideoUpdated()) {
                    // The local flag is cleared before the server call, so the reset request is
                    // sent at most once per flagged update. On success, `onResetFlagSucceeded`
                    // hides the "new" indicator.
                    prefs!!.setFollowingVideoUpdated(false)
                    ApiCallManager.getInstance(activity).resetFollowingVideoUpdateFlag(this)
                }

                val fragmentManager =
                    childFragmentManager

                // Kreiranje novog FollowingFragmenta
                val existingFragment = fragmentManager.findFragmentByTag("Following")
                // The existing fragment is added only when it is not attached yet, so the tag
                // never refers to two fragments in the container.
                if (existingFragment != null) {
                    // Ako već postoji, koristi ga
                    followingFragment = existingFragment as FollowingFragment
                    if (!followingFragment!!.isAdded) {
                        addFragmentToContainer(followingFragment!!, "Following")
                    }
                } else {
                    // Kreiraj novi
                    followingFragment =
                            FollowingFragment.newInstance()
                    addFragmentToContainer(followingFragment!!, "Following")
                }

                // Zameni fragmente
                swapFragments(trendingFragment, followingFragment)

                // Ažuriraj reference
                activeFragment = followingFragment
                // The visibility flags are set after the swap is committed, so the following feed
                // knows it is visible and the trending feed stops treating itself as on screen.
                followingFragment!!.setVisibleToUser(true)
                trendingFragment!!.setVisibleToUser(false)

                // Releases the trending feed's player holders so that video stops while it is
                // hidden.
                trendingFragment!!.releaseHolders()
            } else {

                // Zameni fragmente
                swapFragments(trendingFragment, followingFragment)
                // This is the same switch as the first-time path, minus the adding. The lifecycle
                // calls here follow the order used by the reverse switch in `onClick` and
                // `handleBackPressed`.
                activeFragment = followingFragment

                trendingFragment!!.setVisibleToUser(false)
                followingFragment!!.setVisibleToUser(true)
                followingFragment!!.onResume()
                trendingFragment!!.onPause()
                trendingFragment!!.releaseHolders()
            }
        } catch (e: Exception) {
            Logger.error("BaseFragment", e)
        }
    }

    /**
     * Adds a fragment to the shared feed container under the given tag, which is the tag that
     * `setupFragments` and `showFollowingFragment` look up later.
     */
    private fun addFragmentToContainer(fragment: Fragment, tag: String) {
        try {
            childFragmentManager.beginTransaction()
                .add(R.id.fragment_dashboard_container, fragment, tag)
                .commit()
        } catch (e: Exception) {
            Logger.error("BaseFragment", e)
        }
    }

    /**
     * Hides one feed and shows the other in a single transaction, so the two are never both
     * visible. If either one is null, the `!!` throws, the exception is logged and nothing
     * changes.
     */
    private fun swapFragments(hide: Fragment?, show: Fragment?) {
        try {
            val fragmentManager =
                childFragmentManager
            fragmentManager.beginTransaction()
                .hide(hide!!)
                .show(show!!)
                .commit()
        } catch (e: Exception) {
            Logger.error("BaseFragment", e)
        }
    }

    /**
     * Runs on every resume. It refreshes the profile image, shows the following-feed indicator
     * only when the preference flag is set and the user is logged in, and re-binds the auto-scroll
     * checkbox to the stored setting.
     */
    private fun updateControlVisibility() {
        try {

            // Does nothing when the view is gone, so a resume without a view cannot touch stale
            // widgets.
            getView()?.let { view ->
                loadProfileImage()

                val addPost = view.findViewById<ImageView>(R.id.following_new_indicator)

                if (prefs!!.isFollowingVideoUpdated()) {
                    if (prefs!!.isLoggedIn()) {
                        addPost.visibility = View.VISIBLE
                    } else {
                        addPost.visibility = View.GONE
                    }
                } else {
                    addPost.visibility = View.GONE
                }

                // AUTO SCROLL
                val autoScrollSwitch = view.findViewById<CheckBox>(R.id.auto_scroll_view)
                // The checked state is assigned before the listener is attached, so restoring the
                // stored value does not fire the listener, send analytics or show a toast.
                autoScrollSwitch.isChecked = prefs!!.isAutoScrollEnabled()
                autoScrollSwitch.setOnCheckedChangeListener { _, isChecked ->
                    try {
                        // The analytics event goes out 5000 ms after each toggle on a fresh Main
                        // scope. The `context` check after the delay drops the event if the
                        // fragment was detached in the meantime.
                        CoroutineScope(Dispatchers.Main).launch {
                            delay(5000)
                            val ctx = context ?: return@launch
                            TrendingScreenEvents.trackAutoPlaySwitch(
                                ctx,
                                prefs!!.getUserCode(), "Home screen"
                            )
                        }
                        // In both branches the preference is written, and the toast shown, only
                        // when the stored value actually changes. A repeated check or uncheck
                        // therefore stays silent.
                        if (isChecked) {
                            // Handle tooltip
                            if (tooltip?.isShowing() == true) {
                                tooltip?.dismiss()
                            }

                            // Update preferences
                            if (!prefs!!.isAutoScrollEnabled()) {
                                // Any toggle, whichever way, also marks the tooltip as seen
                                // through `markAutoScrollSeen`, so `showTooltip` will not create
                                // it again.
                                prefs!!.setAutoScrollEnabled(true)
                                AppUtils.showToast(
                                    activity,
                                    getString(R.string.auto_scroll_on)
                                )
                            }
                            markAutoScrollSeen()
                        } else {
                            markAutoScrollSeen()
                            if (prefs!!.isAutoScrollEnabled()) {
                                prefs!!.setAutoScrollEnabled(false)
                                AppUtils.showToast(
                                    activity,
                                    getString(R.string.auto_scroll_off)
                                )
                            }
                        }
                    } catch (e: Exception) {
                        Logger.error("BaseFragment", e)
                    }
                }
            }
        } catch (e: Exception) {
            Logger.error("BaseFragment", e)
        }
    }

    /**
     * Refreshes the title text and then loads the profile picture into the circular image view
     * with Glide. It is called from `updateControlVisibility` and `updateBottomNavigation`.
     */
    fun loadProfileImage() {
        try {
            updateTitleText()
            val preferenceManager = prefs!!

            // The stored value decides the branch. When it is non-empty it is loaded with a
            // placeholder drawable, and when it is empty a fixed white profile drawable is shown.
            if (!TextUtils.isEmpty(preferenceManager.getRefreshToken())) {
                // Load user profile image
                val imageUrl = preferenceManager.getRefreshToken()
                val borderColor: Int = resources.getColor(R.color.white)

                // Kreiraj konfiguraciju za sliku sa zaobljenim uglovima
                val cornerTransform = RoundingParams.fromCornersRadius(5f)
                // These rounding settings configure a white 3-pixel border with circular rounding,
                // set up next to the Glide request.
                cornerTransform.setBorder(borderColor, 3f)
                cornerTransform.setRoundAsCircle(true)

                // Učitaj profilnu sliku korisnika
                val glideRequest = Glide.with(requireActivity())
                    .load(imageUrl)
                    .placeholder(R.drawable.ic_profile_home_active)

                val profileView = requireView().findViewById<CircleImageView>(R.id.user_profile_view)
                glideRequest.into(profileView)
            } else {
                // Load default profile image
                val drawableResId = R.drawable.ic_profile_home_white
                // Any exception in this method is swallowed without logging, so a failed image
                // load leaves the previous image in place.
                val glideRequest = Glide.with(requireActivity()).load(drawableResId)
                val profileView = requireView().findViewById<CircleImageView>(R.id.user_profile_view)
                glideRequest.into(profileView)
            }

        } catch (_: Exception) {
        }
    }

    /**
     * Checks the same permission sets that the camera button requests. From Android 13 (TIRAMISU)
     * on, it needs camera and audio. Below that, it also needs external storage read and write,
     * and all four must be granted.
     */
    private fun hasCameraPermissions(): Boolean {
        try {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // For Android 13 and above
                ContextCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.CAMERA
                ) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.RECORD_AUDIO
                ) == PackageManager.PERMISSION_GRANTED
            } else {
                // For Android 12 and below
                ContextCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.CAMERA
                ) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.RECORD_AUDIO
                ) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            }
        } catch (e: Exception) {
            Logger.error("BaseFragment", e)
        }
        // Reached only after an exception, so any failure is treated as permission not granted.
        return false
    }


    /**
     * Shows or hides the tab header layout (`layForYouFollow`) through the binding. It is
     * null-safe, so calling it after the view is destroyed does nothing.
     */
    fun setProgressVisible(visible: Boolean) {
        try {
            binding?.layForYouFollow
                ?.setVisibility(if (visible) View.VISIBLE else View.GONE)
        } catch (e: Exception) {
            Logger.error("BaseFragment", e)
        }
    }

    /**
     * Records that the auto-scroll tooltip has been seen, which is what `showTooltip` checks
     * before it builds one.
     */
    private fun markAutoScrollSeen() {
        try {
            if (!prefs!!.isAutoScrollTooltipShown()) {
                prefs!!.setAutoScrollTooltipShown(true)
            }
        } catch (e: Exception) {
            Logger.error("BaseFragment", e)
        }
    }

    /**
     * A logged-in user sees the "for you" label on the trending tab, and a logged-out user sees
     * "trending". The first tab is the same fragment either way.
     */
    private fun updateTitleText() {
        val titleText = requireView().findViewById<TextView>(R.id.trending_tab)
        val textRes = if (prefs?.isLoggedIn() == true) R.string.for_you else R.string.trending
        titleText.text = getString(textRes)
    }

    /**
     * Sends an "Interaction" event in which only the parameter, location and result fields are
     * filled and the other fields are blank. It is used to report the outcome of a permission
     * request.
     */
    private fun trackInteraction(params: String, location: String, result: String) {
        try {
            AppUtils.sendAnalyticsEvent(
                getActivity(), "Interaction", params, "", "",
                location, result, "", "", "", "", "", "", "", "", "", "131"
            )
        } catch (e: Exception) {
            Logger.error("BaseFragment", e)
        }
    }

    /**
     * The banner counts as visible when it is VISIBLE or INVISIBLE, that is, any state other than
     * GONE.
     */
    fun isBannerVisible(): Boolean {
        val banner = requireView().findViewById<ConstraintLayout>(R.id.auto_scroll_layout)
        return banner.visibility != View.GONE
    }

    /**
     * The argument is compared with 0, which is the value of View.VISIBLE. Any other value fades
     * the banner out and also dismisses the tooltip anchored to it.
     */
    fun setBannerVisible(visibility: Int) {
        try {
            // Fades in only from GONE, so repeated calls while the banner is already shown do not
            // restart the animation.
            if (visibility == 0) {
                val banner = requireView().findViewById<ConstraintLayout>(R.id.auto_scroll_layout)
                if (banner.visibility == View.GONE) {
                    fadeInView(banner)
                }
            } else {
                fadeOutView(
                    requireView().findViewById<ConstraintLayout>(R.id.auto_scroll_layout)
                )
                tooltip?.let {
                    if (it.isShowing()) {
                        it.dismiss()
                    }
                }
            }
        } catch (e: Exception) {
            Logger.error("BaseFragment", e)
        }
    }

    /**
     * Plays the shared fade-in animation. The view turns VISIBLE only when the animation starts,
     * so it does not flash at full opacity first.
     */
    private fun fadeInView(view: View) {
        try {
            val animation =
                AnimationUtils.loadAnimation(activity, R.anim.player_component_fade_in)
            view.startAnimation(animation)

            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    view.setVisibility(View.VISIBLE)
                }

                override fun onAnimationEnd(animation: Animation) {}
                override fun onAnimationRepeat(animation: Animation) {
                }
            })
        } catch (e: Exception) {
            Logger.error("BaseFragment", e)
        }
    }

    /**
     * Plays the fade-out animation. The view is set to GONE only when the animation ends, so the
     * fade can be seen before the view disappears.
     */
    private fun fadeOutView(view: View) {
        try {
            val animation =
                AnimationUtils.loadAnimation(activity, R.anim.player_component_fade_out)
            view.startAnimation(animation)

            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}

                override fun onAnimationEnd(animation: Animation) {
                    view.setVisibility(View.GONE)
                }

                override fun onAnimationRepeat(animation: Animation) {
                }
            })
        } catch (e: Exception) {
            Logger.error("BaseFragment", e)
        }
    }

    /**
     * Styles the trending tab as selected, with white text at 19 sp, and the following tab as
     * inactive, at 16 sp. `highlightFollowingTab` applies the mirror image.
     */
    private fun highlightTrendingTab() {
        try {
            val trendingTab = requireView().findViewById<TextView>(R.id.trending_tab)
            trendingTab.setTextColor(getResources().getColor(R.color.white))

            val followingTab = requireView().findViewById<TextView>(R.id.following_tab)
            followingTab.setTextColor(
                getResources().getColor(R.color.login_continue_btn_bg_inactive)
            )
            followingTab.setTextSize(16F)

            trendingTab.setTextSize(19F)
        } catch (e: Exception) {
            Logger.error("BaseFragment", e)
        }
    }

    private fun highlightFollowingTab() {
        try {
            val followingTab = requireView().findViewById<TextView>(R.id.following_tab)
            followingTab.setTextColor(getResources().getColor(R.color.white))

            val trendingTab = requireView().findViewById<TextView>(R.id.trending_tab)
            trendingTab.setTextColor(
                getResources().getColor(R.color.login_continue_btn_bg_inactive)
            )

            followingTab.setTextSize(19F)
            trendingTab.setTextSize(16F)
        } catch (e: Exception) {
            Logger.error("BaseFragment", e)
        }
    }

    /**
     * Passes the flag to whichever feed is active. Trending uses it for swipe-to-refresh, and
     * following uses it for swiping. An inactive feed keeps its previous setting.
     */
    fun setAutoScrollEnabled(enabled: Boolean) {
        try {
            if (trendingFragment != null && activeFragment is TrendingFragment) {
                trendingFragment!!.setSwipeRefreshEnabled(enabled)
            } else if (followingFragment != null && activeFragment is FollowingFragment) {
                followingFragment!!.setSwipeEnabled(enabled)
            }
        } catch (e: Exception) {
            Logger.error("BaseFragment", e)
        }
    }

    /**
     * Gives the active feed the window focus state as its visibility and always marks the other
     * feed as not visible. When the window regains focus, only the active feed resumes.
     */
    fun handleWindowFocus(hasFocus: Boolean) {
        try {
            Logger.debug("BaseFragment", "onWindowFocusChanged " + hasFocus)

            if (activeFragment != null && activeFragment is TrendingFragment) {
                (activeFragment as TrendingFragment).setVisibleToUser(hasFocus)
                if (followingFragment != null) {
                    (followingFragment as FollowingFragment).setVisibleToUser(false)
                }
            } else if (activeFragment != null && activeFragment is FollowingFragment) {
                (activeFragment as FollowingFragment).setVisibleToUser(hasFocus)
                if (trendingFragment != null) {
                    trendingFragment!!.setVisibleToUser(false)
                }
            }
        } catch (e: Exception) {
            Logger.error("BaseFragment", e)
        }
    }

    /**
     * Builds the auto-scroll tooltip at most once, anchored under the banner layout. It does so
     * only while the preference says the tooltip has not been shown yet. Otherwise it re-shows an
     * existing tooltip, for example after `onPause` dismissed it.
     */
    private fun showTooltip(context: Context?) {
        try {
            val autoScrollView = requireView().findViewById<CheckBox>(R.id.auto_scroll_view)
            // The check for `tooltip == null` keeps repeated calls from stacking several tooltips
            // on the same anchor.
            if (autoScrollView != null && tooltip == null && !prefs!!.isAutoScrollTooltipShown()) {
                Logger.debug("BaseFragment", "showTooltip")

                tooltip =
                    Tooltip.Builder(binding!!.autoScrollLayout)
                        .setText(getString(R.string.auto_scroll_info))
                        .setCancelable(false)
                        .setDismissOnClick(false)
                        .setTextSize(R.dimen.sp12)
                        .setGravity(
                            Gravity.getAbsoluteGravity(
                                Gravity.BOTTOM, Gravity.END
                            )
                        )
                        .setPadding(R.dimen.dp20)
                        .setBackgroundColor(getResources().getColor(R.color.highlighted_text_color))
                        .setCornerRadius(R.dimen.dp5)
                        .setTextColor(getResources().getColor(R.color.white))
                        .show()
            } else {
                tooltip?.let {
                    Logger.debug("BaseFragment", "showTooltip")
                    it.show()
                }
            }
        } catch (e: Exception) {
            Logger.error("BaseFragment", e)
        }
    }

    /**
     * The public entry point for the host. Errors are logged here as well as inside `showTooltip`.
     */
    fun showTooltipIfNeeded() {
        try {
            showTooltip(activity)
        } catch (e: Exception) {
            Logger.error("BaseFragment", e)
        }
    }

    /**
     * The receiver reacts only to the "showRetryAndSaveToDraftLayout" action, compared without
     * regard to case. It stores the failed draft's id and its public and copy flags, both
     * defaulting to 0, and then reveals the retry and save-to-draft bar.
     */
    private fun createUploadReceiver(): BroadcastReceiver {
        return object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                try {
                    if (!TextUtils.isEmpty(intent.getAction()) &&
                        intent.getAction().equals(
                            "showRetryAndSaveToDraftLayout",
                            true
                        )
                    ) {
                        // A missing extra leaves `draftId` null. `uploadPendingVideos` then does
                        // nothing when retry is tapped.
                        draftId = intent.getStringExtra("draftId")
                        collectionIsPublic = intent.getIntExtra("collection_is_public", 0)
                        collectionIsCopyDetails =
                            intent.getIntExtra("collection_is_copy_details", 0)
                        requireView().findViewById<ConstraintLayout>(R.id.retry_save_draft_layout)
                            .setVisibility(View.VISIBLE)
                    }
                } catch (e: Exception) {
                    Logger.error("BaseFragment", e)
                }
            }
        }
    }

    /**
     * Cancels any pending alarm before setting a new one, so repeated calls restart a single 20 *
     * 1000 = 20000 ms timer instead of adding more.
     */
    fun startAlarmTimer() {
        try {
            alarmListener!!.cancelAlarm(activity)
            alarmListener!!.setAlarm(
                activity,
                (20 * 1000).toLong()
            )
        } catch (e: Exception) {
            Logger.error("BaseFragment", e)
        }
    }

    /**
     * Unregisters the local receiver and clears it. `onCreateView` checks for null and registers a
     * fresh receiver when the view is rebuilt.
     */
    override fun onDestroyView() {
        super<Fragment>.onDestroyView()
        Logger.debug("BaseFragment", "onDestroyView")
        if (receiver != null) {
            LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(receiver!!)
            receiver = null
        }
    }

    /**
     * A failed reset is ignored, so the following indicator stays as it was.
     */
    override fun onResetFlagError(errorMsg: String) {}

    /**
     * Acquires the activity's wake lock while the home feeds are on screen. `onPause` releases it,
     * so the two calls stay paired.
     */
    override fun onResume() {
        super<Fragment>.onResume()
        Logger.debug("BaseFragment", "onResume")
        try {
            MainActivity.acquireWakeLock(activity)
            updateControlVisibility()
            updateBottomNavigation()
        } catch (e: Exception) {
            Logger.error("BaseFragment", e)
        }
    }

    /**
     * Restyles the bottom bar with the home tab selected. The notification and discover icons get
     * unselected drawables tinted white_40, and the badge is shown or hidden depending on login.
     */
    private fun updateBottomNavigation() {
        try {
            requireView().findViewById<LinearLayout>(R.id.bottom_navigation).background =
                resources.getDrawable(R.drawable.bottom_navigation_bg_white)
            loadProfileImage()

            requireView().findViewById<LinearLayout>(R.id.beat_layout).setBackgroundResource(
                R.drawable.blur_tab
            )

            requireView().findViewById<ImageView>(R.id.beat_icon)
                .setImageDrawable(getActivity()?.getDrawable(R.drawable.ic_home_select))
            requireView().findViewById<ImageView>(R.id.notification_icon)
                .setImageDrawable(getActivity()?.getDrawable(R.drawable.ic_notification_unselect))
            requireView().findViewById<ImageView>(R.id.discover_icon)
                .setImageDrawable(getActivity()?.getDrawable(R.drawable.ic_discover_unselect))

            requireView().findViewById<ImageView>(R.id.notification_icon)
                .setColorFilter(
                    ContextCompat.getColor(requireActivity(), R.color.white_40),
                    PorterDuff.Mode.SRC_IN
                )
            requireView().findViewById<ImageView>(R.id.discover_icon).setColorFilter(
                ContextCompat.getColor(requireActivity(), R.color.white_40),
                PorterDuff.Mode.SRC_IN
            )

            // For a logged-in user it asks the activity for a fresh user config and shows the
            // cached unread count right away. The existing doc comment above `showUnreadCount`
            // describes the second call that follows.
            if (prefs!!.isLoggedIn()) {
                requireView().findViewById<CardView>(R.id.notification_badge).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.notification_count).visibility =
                    View.VISIBLE
                // The check uses `getContext()`, which for an attached fragment is its host
                // activity, so the cast on the next line is guarded.
                if (getContext() is MainActivity) {
                    (requireActivity() as MainActivity).fetchUserConfig()
                    showUnreadCount((requireActivity() as MainActivity).getUnreadNotificationCount())
                }
            } else {
                requireView().findViewById<CardView>(R.id.notification_badge).setVisibility(View.GONE)
                requireView().findViewById<TextView>(R.id.notification_count).setVisibility(View.GONE)
            }
        } catch (e: Exception) {
            Logger.error("BaseFragment", e)
        }
    }

    /** The inbox tab's badge for a logged-in user; MainActivity calls it again when the server's count arrives. */
    fun showUnreadCount(unreadCount: Int) {
        // A logged-out user never gets a badge, even when the count is positive.
        try {
            if (!prefs!!.isLoggedIn()) return
            if (unreadCount > 0) {
                requireView().findViewById<CardView>(R.id.notification_badge).visibility =
                    View.VISIBLE
                requireView().findViewById<CardView>(R.id.notification_badge)
                    .setBackgroundResource(R.drawable.circle_background_red)
                requireView().findViewById<TextView>(R.id.notification_count).setVisibility(
                    View.VISIBLE
                )

                // Counts above 10 are capped. For example, 11 shows "10+" and 10 shows "10". A
                // count of 0 or less hides the badge card.
                if (unreadCount > 10) {
                    requireView().findViewById<TextView>(R.id.notification_count).setText("10+")
                } else {
                    requireView().findViewById<TextView>(R.id.notification_count)
                        .setText(unreadCount.toString())
                }
            } else {
                // Only the card is hidden here. The count text keeps its previous visibility.
                requireView().findViewById<CardView>(R.id.notification_badge).setVisibility(
                    View.GONE
                )
            }
        } catch (e: Exception) {
            Logger.error("BaseFragment", e)
        }
    }

    override fun onStart() {
        super<Fragment>.onStart()
        Logger.debug("BaseFragment", "onStart")
    }

    override fun onStop() {
        super<Fragment>.onStop()
        Logger.debug("BaseFragment", "onStop")
    }

    /**
     * Cancels the alarm set by `startAlarmTimer`. It runs from `onDestroy`, so no alarm outlives
     * the fragment.
     */
    fun stopAlarmTimer() {
        try {
            alarmListener!!.cancelAlarm(activity)
        } catch (e: Exception) {
            Logger.error("BaseFragment", e)
        }
    }

    /**
     * Stops everything that should not run in the background: the tooltip window, the trending
     * player holders, the following players and the wake lock taken in `onResume`.
     */
    override fun onPause() {
        super<Fragment>.onPause()
        try {
            Logger.debug("BaseFragment", "onPause")

            tooltip?.let {
                if (it.isShowing()) {
                    it.dismiss()
                }
            }

            trendingFragment?.let {
                it.releaseHolders()
            }

            followingFragment?.let {
                it.releaseAllPlayers()
            }

            MainActivity.releaseWakeLock()
        } catch (e: Exception) {
            Logger.error("BaseFragment", e)
        }
    }

    /**
     * Hides the upload progress ring and clears the service's uploading flag, so the ring and the
     * service agree that no upload is in progress.
     */
    fun hideUploadLayout() {
        try {
            val uploadLayout: ConstraintLayout?
            uploadLayout = requireView().findViewById<ConstraintLayout>(R.id.upload_progress_layout)
            if (uploadLayout != null) {
                uploadLayout.visibility = View.GONE
                PostVideoService.isUploading = false
            }
        } catch (e: Exception) {
            Logger.error("BaseFragment", e)
        }
    }

    /**
     * Refreshes only when trending is the active feed. Tapping home while on the following feed
     * does nothing.
     */
    fun refreshTrending() {
        try {
            if (activeFragment is TrendingFragment) {
                trendingFragment!!.onRefresh()
            }
        } catch (e: Exception) {
            Logger.error("BaseFragment", e)
        }
    }

    /**
     * Despite the method name, the trending branch only pauses the current player, while the
     * following branch calls `refreshCurrentPlayer(false)`.
     */
    fun refreshCurrentFeed() {
        try {
            if (activeFragment is TrendingFragment) {
                trendingFragment!!.pauseCurrentPlayer()
            }

            if (activeFragment is FollowingFragment) {
                followingFragment!!.refreshCurrentPlayer(false)
            }
        } catch (e: Exception) {
            Logger.error("BaseFragment", e)
        }
    }

    /**
     * Forwards to the activity's page swiping. Switching back to trending calls it with true, so
     * page swiping is turned back on.
     */
    fun setNavigationVisible(visible: Boolean) {
        try {
            (getActivity() as MainActivity).setSwipeEnabled(visible)
        } catch (e: Exception) {
            Logger.error(
                "BaseFragment",
                e
            )
        }
    }

    /**
     * Drives the circular ring. A value of 99 ends a single upload and hides the ring, but not for
     * "postCollectionVideo", whose parts keep reporting. Any other value shows the ring and scales
     * progress across `total` parts.
     */
    fun updateUploadProgress(
        uploadResponseProgress: Int,
        uploadType: String,
        index: Int,
        total: Int
    ) {
        try {
            var progressLayout: ConstraintLayout?

            if (uploadResponseProgress == 99) {
                progressLayout =
                    requireView().findViewById<ConstraintLayout>(R.id.upload_progress_layout)
                // Hiding only when the ring is visible also keeps the service flag from being
                // cleared twice.
                if (progressLayout != null && uploadType != "postCollectionVideo") {
                    if (progressLayout.visibility == View.VISIBLE) {
                        progressLayout.visibility = View.GONE
                        PostVideoService.isUploading = false
                    }
                }
            } else {
                progressLayout =
                    requireView().findViewById<ConstraintLayout>(R.id.upload_progress_layout)
                if (progressLayout != null) {
                    if (progressLayout.visibility != View.VISIBLE) {
                        progressLayout.visibility = View.VISIBLE
                    }
                    // With parts, the ring's maximum is total * 100 and `progressMax` comes back
                    // as 100 per part. For example, total 3 gives a maximum of 300 and
                    // `progressMax` 100.
                    var progressMax = 0
                    if (total > 0) {
                        val progressBar =
                            requireView().findViewById<CircularProgressBar>(R.id.upload_progress_bar)
                        progressBar.progressMax = total * 100f
                        progressMax = progressBar.progressMax.toInt() / total
                    } else {
                        requireView().findViewById<CircularProgressBar>(R.id.upload_progress_bar)
                            .progressMax = 100f
                    }
                    // Earlier parts of a collection upload count as fully done
                    if (index > 0) {
                        // Continuing the example, index 1 with 40% reported gives 1 * 100 + 40 =
                        // 140 out of 300. When `total` is 0, `progressMax` stays 0 and the maximum
                        // is 100.
                        uploadProgress = index * progressMax + uploadResponseProgress
                    } else {
                        uploadProgress = uploadResponseProgress
                    }
                    requireView().findViewById<CircularProgressBar>(R.id.upload_progress_bar)
                        .progress = uploadProgress.toFloat()
                    // A collection shows the overall share, 140 / 3 = 46%, using integer division.
                    // Any other upload shows the percentage reported for the current part.
                    if (uploadType == "postCollectionVideo") {
                        requireView().findViewById<TextView>(R.id.upload_progress_text).setText(
                            (uploadProgress / total).toString() + "%"
                        )
                    } else {
                        requireView().findViewById<TextView>(R.id.upload_progress_text)
                            .setText(uploadResponseProgress.toString() + "%")
                    }
                }
            }
        } catch (e: Exception) {
            Logger.error("BaseFragment", e)
        }
    }

    /**
     * Handles every permission result the same way, without looking at `requestCode` or
     * `grantResults`. It re-checks the full set with `hasCameraPermissions`, so only a complete
     * grant opens the camera.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super<Fragment>.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )
        try {
            // Each branch reports its outcome twice, once through `PermissionAnalytics` ("yes" or
            // "No") and once through `trackInteraction`. Exceptions from the first report are
            // swallowed so that they cannot block the camera launch.
            if (hasCameraPermissions()) {
                try {
                    if (getActivity() != null) {
                        PermissionAnalytics.trackPermissionsGranted(
                            getActivity()!!,
                            prefs!!.getUserCode(),
                            "yes",
                            permissions,
                            "BaseFragment"
                        )
                    }
                } catch (e: Exception) {
                }
                val action = "Yes"
                trackInteraction(action, "SCR_Home", "App_Permissions")
                // Permission granted, open the camera
                CameraActivity.launch(
                    requireActivity(),
                    "HomeScreen"
                )
            } else {
                // Check if we should show rationale
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // `shouldShowRequestPermissionRationale` returns false for a permission that
                    // has been denied permanently. When it is false for any required permission,
                    // the dialog sends the user to this app's settings page, because the system
                    // will not ask again.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(
                            requireActivity(),
                            Manifest.permission.CAMERA
                        ) || !ActivityCompat.shouldShowRequestPermissionRationale(
                            requireActivity(),
                            Manifest.permission.RECORD_AUDIO
                        )
                    ) {
                        val title = getString(R.string.mandatory_permission)
                        val message = getString(R.string.settings_permission)
                        val positiveText = getString(R.string.go_to_setting)
                        val negativeText = getString(R.string.cancel)

                        AppDialogUtils.showConsentDialog(
                            activity, title, message, positiveText, negativeText,
                            object : ItemActionCallback {
                                // In this callback, `onRefresh` is the positive-button action. It
                                // opens the app details settings with request code 13.
                                override fun onRefresh() {
                                    try {
                                        // Open app settings
                                        val intent =
                                            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                        val uri = Uri.fromParts(
                                            "package",
                                            requireActivity().packageName,
                                            null
                                        )
                                        intent.setData(uri)
                                        startActivityForResult(intent, 13)
                                    } catch (e: Exception) {
                                        Logger.error("BaseFragment", e)
                                    }
                                }

                                override fun onError() {
                                }
                            }
                        )
                    }
                } else {
                    // Below Android 13 the same rule covers all four permissions, so a permanent
                    // denial of storage alone also brings up the settings dialog.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(
                            requireActivity(),
                            Manifest.permission.CAMERA
                        ) || !ActivityCompat.shouldShowRequestPermissionRationale(
                            requireActivity(),
                            Manifest.permission.RECORD_AUDIO
                        ) || !ActivityCompat.shouldShowRequestPermissionRationale(
                            requireActivity(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) || !ActivityCompat.shouldShowRequestPermissionRationale(
                            requireActivity(),
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                    ) {
                        val title = getString(R.string.mandatory_permission)
                        val message = getString(R.string.settings_permission)
                        val positiveText = getString(R.string.go_to_setting)
                        val negativeText = getString(R.string.cancel)

                        AppDialogUtils.showConsentDialog(
                            activity, title, message, positiveText, negativeText,
                            object : ItemActionCallback {
                                override fun onRefresh() {
                                    try {
                                        // Open app settings
                                        val intent =
                                            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                        val uri = Uri.fromParts(
                                            "package",
                                            requireActivity().packageName,
                                            null
                                        )
                                        intent.setData(uri)
                                        startActivityForResult(intent, 13)
                                    } catch (e: Exception) {
                                        Logger.error("BaseFragment", e)
                                    }
                                }

                                override fun onError() {
                                }
                            }
                        )
                    }
                }

                // This denial report runs whether or not the settings dialog was shown.
                try {
                    if (getActivity() != null) {
                        PermissionAnalytics.trackPermissionsGranted(
                            getActivity()!!,
                            prefs!!.getUserCode(),
                            "No",
                            permissions,
                            "BaseFragment"
                        )
                    }
                } catch (e: Exception) {
                }
                val action = "No"
                trackInteraction(action, "SCR_Home", "App_Permissions")
            }
        } catch (e: Exception) {
            Logger.error("BaseFragment", e)
        }
    }

    /**
     * Retries a failed collection upload. On an IO coroutine it loads every draft row for the
     * stored `draftId` and turns each row into a `PostVideoRequest`. It hands the whole list to
     * the collection upload service with the stored public and copy flags, then hides the retry
     * bar on the Main thread.
     */
    private fun uploadPendingVideos() {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val requests = ArrayList<PostVideoRequest?>()
                // Copied into a local value so the null and length checks hold even if a new
                // broadcast overwrites the field while this coroutine is running.
                val id = this@HomeFragment.draftId
                // A null id does nothing and the bar stays up. An empty id hides the bar and shows
                // the generic error toast.
                if (id != null) {
                    if (id.length > 0) {
                        val repository = AppContainer.get(
                            requireActivity()
                        )!!.database
                        // The database query runs here, off the main thread, which is why the
                        // whole method runs under Dispatchers.IO.
                        val mediaItems: List<CollectionDraftEntity>? = repository.draftDao.getByDraftId(id)
                        var language: LanguageListResponse.DataBean? = null
                        // The chosen post language is applied to every request. When none is
                        // stored, the language fields are left unset.
                        if (Prefs(context).getLanguageForPost() != null) {
                            language = Prefs(context).getLanguageForPost()
                        }
                        if (mediaItems != null) {
                            val launched: Job?
                            if (mediaItems.size > 0) {
                                // Builds one request per draft row, in the order the DAO returns
                                // them, which is also the order of the parts the upload service
                                // receives.
                                for (item in mediaItems) {
                                    val locale = PostVideoRequest.LocaleBean()
                                    locale.setPlatform(AppConstants.platform)
                                    locale.setCountry(AppConstants.countryCode)
                                    locale.setLanguage(AppConstants.languageCode)
                                    // Every request uses the shared platform, country and language
                                    // constants and a fixed version string.
                                    locale.setVersion("2.6")
                                    val request = PostVideoRequest()
                                    request.setLocale(locale)
                                    request.setContentFile(item.videoUrl)
                                    request.setThumbnailFile(item.thumbUrl)
                                    request.setIsAllowDownload(1)
                                    request.setCategory("creative")
                                    request.setUserCode(Prefs(context).getUserCode())
                                    request.setVideoSource(item.contentSource)
                                    request.setContentDescription(item.description)
                                    request.setCollectionId(item.collectionId)
                                    request.setDraftVideoUrl(item.draftVideoUrl)
                                    request.setTagUsers(item.tagUsers)
                                    if (language != null) {
                                        request.setLanguageId(language._id)
                                        request.setLanguageName(language.getEnglishName())
                                    }
                                    // Blank audio and music fields become "", not null, so each
                                    // request carries all three keys.
                                    request.setAudioType(if (!TextUtils.isEmpty(item.audioType)) item.audioType else "")
                                    request.setAudioId(if (!TextUtils.isEmpty(item.audioId)) item.audioId else "")
                                    request.setMusicTitle(if (!TextUtils.isEmpty(item.musicTitle)) item.musicTitle else "")
                                    requests.add(request)
                                }

                                // The `true` argument and the draft id go with the list, so the
                                // service can tie this upload back to the same draft.
                                AppUtils.startPostCollectionService(
                                    this@HomeFragment.context,
                                    requests,
                                    true,
                                    id, this@HomeFragment.collectionIsPublic,
                                    this@HomeFragment.collectionIsCopyDetails
                                )
                                // View changes go through a Main-thread coroutine because this
                                // code runs on IO. The safe call on `view` avoids a crash if the
                                // view was destroyed during the database work.
                                launched = CoroutineScope(
                                    Dispatchers.Main
                                ).launch {
                                    view?.findViewById<ConstraintLayout>(R.id.retry_save_draft_layout)?.setVisibility(
                                        View.GONE
                                    )
                                }
                            } else {
                                // An existing draft id with no rows is treated as a failure: the
                                // bar is hidden and an error toast is shown.
                                launched = CoroutineScope(
                                    Dispatchers.Main
                                ).launch {
                                    requireView().findViewById<ConstraintLayout>(R.id.retry_save_draft_layout).setVisibility(
                                        View.GONE
                                    )
                                    AppUtils.showToast(
                                        this@HomeFragment.activity,
                                        this@HomeFragment.getString(R.string.some_thing_went_wrong)
                                    )
                                }
                            }
                            // `launched` is assigned on both branches, so this second hide always
                            // runs as well.
                            if (launched != null) {
                                CoroutineScope(
                                    Dispatchers.Main
                                ).launch {
                                    view?.findViewById<ConstraintLayout>(R.id.retry_save_draft_layout)?.setVisibility(
                                        View.GONE
                                    )
                                }
                            }
                        }
                    } else {
                        CoroutineScope(
                            Dispatchers.Main
                        ).launch {
                            requireView().findViewById<ConstraintLayout>(R.id.retry_save_draft_layout).setVisibility(
                                View.GONE
                            )
                            AppUtils.showToast(
                                this@HomeFragment.activity,
                                this@HomeFragment.getString(R.string.some_thing_went_wrong)
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                Logger.error("BaseFragment", e)
            }
        }
    }

    /**
     * Identifies the clicked view by comparing references with views looked up from the current
     * layout, so it only matches views inside this fragment's own view.
     */
    override fun onClick(v: View) {
        if (v === view?.findViewById<TextView>(R.id.following_tab)) {
            try {
                // The following tab responds only while trending is active. A logged-out user gets
                // the login dialog, with "Trending Screen" as the source, instead of the feed.
                if (activeFragment is TrendingFragment) {
                    if (prefs!!.isLoggedIn()) {
                        highlightFollowingTab()
                        showFollowingFragment()
                        // Scroll positions are cleared after the switch, so both feeds start from
                        // the top the next time they read them.
                        scrollPositionTrending = 0
                        scrollPositionFollowing = 0
                    } else {
                        (activity as MainActivity?)!!.showLoginDialog("Trending Screen")
                    }
                }
            } catch (e: Exception) {
                Logger.error("BaseFragment", e)
            }
        } else if (v === view?.findViewById<TextView>(R.id.trending_tab)) {
            try {
                // Page swiping is turned back on before anything else, even when trending is
                // already active.
                setNavigationVisible(true)
                // The reverse switch calls the feeds' lifecycle methods by hand, because hide and
                // show transactions do not trigger them. The following feed's players are then
                // released so they stop playing while hidden.
                if (activeFragment is FollowingFragment) {
                    highlightTrendingTab()
                    swapFragments(followingFragment, trendingFragment)
                    activeFragment = trendingFragment
                    trendingFragment!!.setVisibleToUser(true)
                    followingFragment!!.setVisibleToUser(false)
                    trendingFragment!!.onResume()
                    followingFragment!!.onPause()
                    followingFragment!!.releaseAllPlayers()
                    scrollPositionTrending = 0
                    scrollPositionFollowing = 0
                }
            } catch (e: Exception) {
                Logger.error("BaseFragment", e)
            }
        } else if (v === view?.findViewById<ConstraintLayout>(R.id.channel_layout)) {
            try {
                // The channel icon opens discover tab 1 and logs the click.
                openHomeTab()
            } catch (e: Exception) {
                Logger.error("BaseFragment", e)
            }
        } else if (v === view?.findViewById<TextView>(R.id.retry_upload)) {
            // Retry is attempted only with a network connection. Otherwise a toast asks the user
            // to check their connection and the retry bar stays up.
            if (AppUtils.isNetworkAvailable(getContext())) {
                uploadPendingVideos()
            } else {
                AppUtils.showToast(
                    getContext(),
                    getString(R.string.please_check_internet_connection)
                )
            }
        } else if (v === view?.findViewById<TextView>(R.id.save_to_draft)) {
            // "Save to draft" leaves the draft rows untouched. It shows a confirmation toast,
            // hides the retry bar and hides the progress ring, which also clears the service's
            // uploading flag.
            AppUtils.showToast(
                activity,
                getString(R.string.collection_saved_to_draft)
            )
            requireView().findViewById<ConstraintLayout>(R.id.retry_save_draft_layout).visibility =
                View.GONE
            hideUploadLayout()
        }
    }

    /**
     * A logged-in user goes to page 4. Everyone else gets the login dialog tagged with
     * `sourceScreen`.
     */
    fun openScreen(sourceScreen: String) {
        try {
            if (prefs!!.isLoggedIn()) {
                (activity as MainActivity?)!!.navigateToPage(4)
            } else {
                (activity as MainActivity?)!!.showLoginDialog(sourceScreen)
            }
        } catch (e: Exception) {
            Logger.error("BaseFragment", e)
        }
    }

    /**
     * Navigates to page 2 and selects discover tab 1 with `false`, then logs the channel icon
     * click. The analytics call is guarded so that its failure cannot affect navigation.
     */
    private fun openHomeTab() {
        (activity as MainActivity).navigateToPage(2)
        (activity as MainActivity).selectDiscoverTab(1, false)
        try {
            if (activity != null) {
                ChannelEvents.logChannelIconClick(
                    activity!!,
                    prefs!!.getUserCode(),
                    "Home screen"
                )
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Cancels the alarm timer only when the fragment itself is destroyed, not when its view is, so
     * the timer survives view rebuilds.
     */
    public override fun onDestroy() {
        super<Fragment>.onDestroy()
        Logger.debug("BaseFragment", "onDestroy")
        stopAlarmTimer()
    }

    /**
     * Returns false when it handled the back press itself and true when the host should continue
     * with the default back action. Any exception returns true, so back never gets stuck.
     */
    fun handleBackPressed(): Boolean {
        var result = true
        try {
            setNavigationVisible(true)
            // Back from the following feed performs the same switch as tapping the trending tab
            // and consumes the press.
            if (activeFragment != null && activeFragment is FollowingFragment) {
                highlightTrendingTab()
                swapFragments(followingFragment, trendingFragment)
                activeFragment = trendingFragment
                trendingFragment!!.setVisibleToUser(true)
                followingFragment!!.setVisibleToUser(false)
                trendingFragment!!.onResume()
                followingFragment!!.onPause()
                followingFragment!!.releaseAllPlayers()
                scrollPositionTrending = 0
                scrollPositionFollowing = 0
                result = false
            } else if (activeFragment != null && activeFragment is TrendingFragment) {
                // A second back press within 2000 ms of the last recorded press returns true at
                // once. With lastActionTime 10_000 and a press at 11_500, 12_000 > 11_500, so it
                // returns true.
                if (MainActivity.lastActionTime + 2000 > System.currentTimeMillis()) {
                    return true
                }

                (activeFragment as TrendingFragment).advanceToNextPlayer()
                // A first press on trending moves to the next player, records the time in the
                // activity's shared `lastActionTime` and consumes the press. The user has to press
                // again within 2000 ms to leave.
                MainActivity.lastActionTime = System.currentTimeMillis()
                AppUtils.showToast(activity, getString(R.string.press_again))
                return false
            }
            // Reached only when `activeFragment` is null, so the host handles back.
            return result
        } catch (e: Exception) {
            Logger.error("BaseFragment", e)
            return true
        }
    }

    /**
     * Called after `showFollowingFragment` successfully asks the server to reset the "new videos"
     * flag. It hides the indicator, which matches the local flag that was already cleared.
     */
    override fun onResetFlagSucceeded(resetFollowingVideoUpdateFlagResponse: ResetFollowingVideoUpdateFlagResponse?) {
        try {
            requireView().findViewById<ImageView>(R.id.following_new_indicator).setVisibility(View.GONE)
        } catch (e: Exception) {
            try {
                Logger.error("BaseFragment", e)
            } catch (e: Exception) {
                Logger.error("BaseFragment", e)
            }
        }
    }

}
