/*
 * Shows a two-tab favourites screen: tab 0 lists videos and tab 1 lists collections, both supplied
 * by a pager adapter whose fragments do the actual listing, selection and removal. The single
 * mutable tabPosition is shared by the page listener, the back handler and the toolbar click
 * handler to decide which fragment gets each action. The two toolbar icons start hidden; the
 * refresh icon toggles select-all and the filter icon opens a removal confirmation dialog. A
 * camera flow runs handleIntent, then a permission request (code 21), then
 * onRequestPermissionsResult, then launchCamera (code 5), then onActivityResult, which hands the
 * result back and returns to MainActivity. Page start and exit analytics are sent from onCreate
 * and onDestroy.
 */
package `in`.weldalix.vi_tok.activity

import `in`.weldalix.vi_tok.jetcamera.view.activities.CameraActivity
import `in`.weldalix.vi_tok.model.appmodel.AudioVideoModel
import `in`.weldalix.vi_tok.services.PostVideoService
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import app.adapters.CollectionTabsPagerAdapter
import app.analytics.FavouriteEvents
import app.callback.ItemActionCallback
import com.jet.wakau.R
import app.databinding.TabbedToolbarBinding
import app.util.AppConstants
import app.util.AppDialogUtils
import app.util.AppUtils
import app.util.Logger

class FavouriteActivity : androidx.appcompat.app.AppCompatActivity(), android.view.View.OnClickListener
{
    // Assigned only in onCreate and dereferenced with !!, so every method that touches it must run
    // after onCreate.
    private var binding: TabbedToolbarBinding? = null
    // Read as 0 for videos and 1 for collections; any other value falls to the collections branch
    // in onClick and to finish() in onBackPressed.
    private var tabPosition: Int = 0
    private var pagerAdapter: CollectionTabsPagerAdapter? = null
    private var prefs: Prefs? = null
    private val tag = "FavouriteActivity"
    // Starts as an empty model rather than null, so a granted permission result can still launch
    // the camera when no "audio_model" extra was ever received.
    private var audioModel: AudioVideoModel? = AudioVideoModel()

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        binding = androidx.databinding.DataBindingUtil.setContentView(
            this,
            R.layout.activity_favourite_video
        )
        // Lets the bound layout observe lifecycle-aware data using this activity's lifecycle.
        binding!!.lifecycleOwner = this
        prefs = Prefs(this)
        // The start event is sent once per onCreate and pairs with trackPageExit in onDestroy.
        trackPageStart()
        initViews()
    }

    private fun initViews() {
        binding!!.apply {
            // Both icons stay hidden until showTabViews is called; the click listeners are
            // attached anyway, so they work as soon as the icons become visible.
            refreshIcon.visibility = android.view.View.GONE
            filterIcon.visibility = android.view.View.GONE

            backIcon.setOnClickListener(this@FavouriteActivity)
            filterIcon.setOnClickListener(this@FavouriteActivity)
            refreshIcon.setOnClickListener(this@FavouriteActivity)

            pagerAdapter = CollectionTabsPagerAdapter(
                supportFragmentManager,
                this@FavouriteActivity
            )

            // The adapter must be set before setupWithViewPager so the TabLayout can build its
            // tabs from the adapter's pages.
            viewPager.adapter = pagerAdapter

            tabLayout.setupWithViewPager(viewPager)
            viewPager.addOnPageChangeListener(object :
                androidx.viewpager.widget.ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: kotlin.Int,
                    positionOffset: kotlin.Float,
                    positionOffsetPixels: kotlin.Int
                ) {
                }

                override fun onPageScrollStateChanged(position: kotlin.Int) {
                }

                override fun onPageSelected(position: kotlin.Int) {
                    // the selection of the tab being left is cleared
                    if (tabPosition != position) {
                        // tabPosition still holds the previous index at this point, which is why
                        // it is overwritten only afterwards; e.g. moving from 0 to 1 clears the
                        // videos fragment's selection, then tabPosition becomes 1.
                        if (tabPosition == 0) {
                            pagerAdapter?.getVideosFragment()?.clearSelection()
                        } else if (tabPosition == 1) {
                            pagerAdapter?.getCollectionsFragment()?.clearSelection()
                        }
                    }
                    // Also updated when the same page is reselected, which leaves the value
                    // unchanged.
                    tabPosition = position

                }
            })
        }
    }

    private fun launchCamera(model: AudioVideoModel?) {
        // While an upload is running the camera is not opened and only a toast is shown.
        if (!PostVideoService.isUploading) {
            try {
                // Request code 5 is the one onActivityResult checks to finish this screen after a
                // successful capture.
                startActivityForResult(
                    android.content.Intent(this, CameraActivity::class.java)
                        .putExtra("audio_model", model)
                        .putExtra("camera_source", "DeeplinkAudio"),
                    5
                )
            } catch (ignored: kotlin.Exception) {
                // A failure to start the camera activity is logged and the user stays on this
                // screen.
                Logger.error(
                    tag,
                    ignored.toString()
                )
            }
        } else {
            AppUtils.showToast(this, getString(R.string.wait_for_video_upload))
        }
    }

    // Sends a "Page Visit" event for this screen with the "start" action; trackPageExit sends the
    // same event with "exit".
    private fun trackPageStart() {
        AppUtils.sendAnalyticsEvent(
            this,
            "Page Visit",
            "",
            "",
            "",
            "SCR_Userfavscreen",
            "start",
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
    }

    private fun trackPageExit() {
        AppUtils.sendAnalyticsEvent(
            this,
            "Page Visit",
            "",
            "",
            "",
            "SCR_Userfavscreen",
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
    }

    // On API 33 and above CAMERA and RECORD_AUDIO must both be granted; below that, CAMERA plus
    // external storage write and read are checked and RECORD_AUDIO is not.
    fun hasPermissions(): Boolean {
        return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            android.content.pm.PackageManager.PERMISSION_GRANTED == androidx.core.content.ContextCompat.checkSelfPermission(
                this, android.Manifest.permission.CAMERA
            ) && android.content.pm.PackageManager.PERMISSION_GRANTED == androidx.core.content.ContextCompat.checkSelfPermission(
                this, android.Manifest.permission.RECORD_AUDIO
            )
        } else {
            android.content.pm.PackageManager.PERMISSION_GRANTED == androidx.core.content.ContextCompat.checkSelfPermission(
                this, android.Manifest.permission.CAMERA
            ) && android.content.pm.PackageManager.PERMISSION_GRANTED == androidx.core.content.ContextCompat.checkSelfPermission(
                this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) && android.content.pm.PackageManager.PERMISSION_GRANTED == androidx.core.content.ContextCompat.checkSelfPermission(
                this, android.Manifest.permission.READ_EXTERNAL_STORAGE
            )
        }

    }

    // Sets the index directly, without the selection clearing that onPageSelected does on a swipe.
    fun setTabPosition(sTabPosition: kotlin.Int) {
        this.tabPosition = sTabPosition
    }

    // Hides both toolbar icons together; showTabViews is the inverse.
    fun hideTabViews() {
        binding!!.apply {
            filterIcon.visibility = android.view.View.GONE
            refreshIcon.visibility = android.view.View.GONE
        }

    }

    fun setIconColor(color: kotlin.Int) {

        // Only the refresh icon is tinted; the filter icon keeps its own colour.
        binding!!.refreshIcon.setColorFilter(color)
    }

    fun showTabViews() {
        binding!!.apply {

            filterIcon.visibility = android.view.View.VISIBLE
            refreshIcon.visibility = android.view.View.VISIBLE
        }

    }

    fun getTabPosition(): kotlin.Int {
        return tabPosition
    }

    fun getPagerAdapter(): CollectionTabsPagerAdapter? {
        return pagerAdapter
    }

    // A present "audio_model" extra replaces audioModel, while a missing one keeps the current
    // model; a present but null or non-AudioVideoModel extra throws and is logged by the catch
    // below.
    fun handleIntent(intent: android.content.Intent?) {
        try {
            if (intent != null && intent.hasExtra("audio_model")) {
                audioModel =
                    intent.getParcelableExtra<android.os.Parcelable>("audio_model")!! as AudioVideoModel
            }

            // Below API M, runtime permissions do not exist, so the camera is launched even when
            // hasPermissions reports false.
            if (!hasPermissions() && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                    requestPermissions(
                        AppConstants.cameraMediaPermissions,
                        21
                    )
                } else {
                    // Both branches use request code 21, which onRequestPermissionsResult checks
                    // before launching the camera.
                    requestPermissions(
                        AppConstants.cameraStorageFullPermissions,
                        21
                    )
                }
                // Returns without launching; the launch happens in onRequestPermissionsResult once
                // the user answers the permission prompt.
                return
            }
            launchCamera(audioModel)
        } catch (error: java.lang.Exception) {
            Logger.exception(tag, error)
        }
    }

    // The visible tab's fragment gets the back press through handleBack; the activity finishes
    // only when that fragment does not exist or the index is neither 0 nor 1.
    override fun onBackPressed() {
        if (tabPosition == 0) {
            if (pagerAdapter?.getVideosFragment() != null) {
                pagerAdapter?.getVideosFragment()?.handleBack()
            } else {
                finish()
            }
        } else if (tabPosition == 1) {
            if (pagerAdapter?.getCollectionsFragment() != null) {
                pagerAdapter?.getCollectionsFragment()?.handleBack()
            } else {
                finish()
            }
        } else {
            finish()
        }
    }

    override fun onActivityResult(
        requestCode: kotlin.Int,
        resultCode: kotlin.Int,
        data: android.content.Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        // Other request codes, including 13 from the settings screen, and non-OK results fall
        // through with no action.
        if (requestCode == 5 && resultCode == android.app.Activity.RESULT_OK) {
            // The capture result is passed on to whoever started this activity before it closes.
            setResult(android.app.Activity.RESULT_OK, data)
            finish()
            val intent = android.content.Intent(this, MainActivity::class.java)
            // CLEAR_TOP makes an existing MainActivity instance come to the top and removes the
            // activities above it, instead of adding a second copy.
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        }
    }

    override fun onClick(v: android.view.View) {
        // Views are matched by identity against the bound toolbar icons; a click on any other view
        // does nothing.
        if (v == binding!!.backIcon) {
            onBackPressed()
        } else if (v == binding!!.filterIcon) {
            var title = ""
            var content = ""
            // In both branches onRefresh is the confirm path that performs the removal and onError
            // is the cancel path that only records analytics.
            val callback: ItemActionCallback
            if (tabPosition == 0) {
                title = getString(R.string.remove_collection_from_favourite)
                content = getString(R.string.are_you_sure_you_want_to_remove_selected_video)
                callback = object : ItemActionCallback {
                    override fun onRefresh() {
                        // Removes whatever the videos fragment currently has selected; with
                        // nothing selected the outcome depends on that fragment.
                        pagerAdapter?.getVideosFragment()?.removeSelected()

                        // The analytics call is wrapped so that a failure there, including prefs!!
                        // being null, cannot undo the removal that already ran.
                        try {
                            FavouriteEvents.trackLongPressVideoConfirmDelete(
                                this@FavouriteActivity,
                                prefs!!.deviceId,
                                "Favorite Video"
                            )
                        } catch (e: kotlin.Exception) {
                            // analytics failures are ignored
                        }
                    }

                    override fun onError() {

                        try {
                            FavouriteEvents.trackLongPressVideoCancelDelete(
                                this@FavouriteActivity,
                                prefs!!.deviceId,
                                "Favorite Video"
                            )
                        } catch (e: kotlin.Exception) {
                            // analytics failures are ignored
                        }
                    }
                }
            } else {
                // The title string is the same on both tabs; only the message differs between
                // videos and collections.
                title = getString(R.string.remove_collection_from_favourite)
                content = getString(R.string.are_you_sure_you_want_to_remove_selected_collection)
                callback = object : ItemActionCallback {
                    override fun onRefresh() {

                        pagerAdapter?.getCollectionsFragment()?.removeCollections()

                        try {
                            FavouriteEvents.trackLongPressCollectionConfirmDelete(
                                this@FavouriteActivity,
                                prefs!!.deviceId,
                                "Favorite Collection"
                            )
                        } catch (e: kotlin.Exception) {
                            // analytics failures are ignored
                        }
                    }

                    override fun onError() {

                        try {
                            FavouriteEvents.trackLongPressCollectionCancelDelete(
                                this@FavouriteActivity,
                                prefs!!.deviceId,
                                "Favorite Collection"
                            )
                        } catch (e: kotlin.Exception) {
                            // analytics failures are ignored
                        }
                    }
                }
            }

            // The dialog owns the callback and decides which method to call from the user's
            // choice.
            AppDialogUtils.showTitleMessageDialog(this, title, content, callback)
        } else if (v == binding!!.refreshIcon) {
            // Toggles select-all on the fragment of the current tab; index 0 goes to videos and
            // every other index goes to collections.
            if (tabPosition == 0) {
                pagerAdapter?.getVideosFragment()?.toggleSelectAll()
            } else {
                pagerAdapter?.getCollectionsFragment()?.toggleSelectAll()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: kotlin.Int,
        permissions: kotlin.Array<kotlin.String>,
        grantResults: kotlin.IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        try {
            // Every permission result runs this, whatever the request code; only the granted
            // branch checks for code 21.
            if (!hasPermissions()) {
                val title: kotlin.String
                val message: kotlin.String
                val openSettingsTitle: kotlin.String
                val cancel: kotlin.String
                val callback: ItemActionCallback
                // without a rationale to show, the user is sent to the app settings
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                    // Returns silently when a rationale could still be shown for every listed
                    // permission; e.g. after a "don't ask again" denial the rationale check
                    // returns false, so the settings dialog below is shown instead.
                    if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(
                            this, android.Manifest.permission.CAMERA
                        ) && androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(
                            this, android.Manifest.permission.RECORD_AUDIO
                        )
                    ) {
                        return
                    }
                    title = getString(R.string.mandatory_permission)
                    message = getString(R.string.settings_permission)
                    openSettingsTitle = getString(R.string.go_to_setting)
                    cancel = getString(R.string.cancel)
                    // Confirming opens this app's system details page with request code 13;
                    // cancelling does nothing.
                    callback = object : ItemActionCallback {
                        override fun onRefresh() {
                            try {
                                val intent =
                                    android.content.Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                // The "package" scheme with this app's package name is what makes
                                // the settings screen open on this app's own entry.
                                val uri = android.net.Uri.fromParts(
                                    "package",
                                    packageName,
                                    null
                                )
                                intent.data = uri
                                startActivityForResult(
                                    intent,
                                    13
                                )
                            } catch (error: java.lang.Exception) {
                                try {
                                    Logger.exception(tag, error)
                                } catch (error1: java.lang.Exception) {
                                    Logger.exception(tag, error1)
                                }
                            }
                        }

                        override fun onError() {

                        }
                    }
                } else {
                    // Below API 33 the rationale check covers four permissions, including
                    // RECORD_AUDIO, although hasPermissions does not require RECORD_AUDIO on these
                    // versions.
                    if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(
                            this, android.Manifest.permission.CAMERA
                        ) && androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(
                            this, android.Manifest.permission.RECORD_AUDIO
                        ) && androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(
                            this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) && androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(
                            this, android.Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                    ) {
                        return
                    }
                    title = getString(R.string.mandatory_permission)
                    message = getString(R.string.settings_permission)
                    openSettingsTitle = getString(R.string.go_to_setting)
                    cancel = getString(R.string.cancel)
                    callback = object : ItemActionCallback {
                        override fun onRefresh() {
                            try {
                                val intent =
                                    android.content.Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                val uri = android.net.Uri.fromParts(
                                    "package",
                                    packageName,
                                    null
                                )
                                intent.data = uri
                                startActivityForResult(
                                    intent,
                                    13
                                )
                            } catch (error: java.lang.Exception) {
                                try {
                                    Logger.exception(tag, error)
                                } catch (error1: java.lang.Exception) {
                                    Logger.exception(tag, error1)
                                }
                            }
                        }

                        override fun onError() {

                        }
                    }
                }

                // The same dialog is shown for both API ranges; only the rationale checks above
                // differ.
                AppDialogUtils.showConsentDialog(
                    this,
                    title,
                    message,
                    openSettingsTitle,
                    cancel,
                    callback
                )
            } else {
                // Code 21 matches the request made in handleIntent; audioModel is never set to
                // null in this class, so the camera is launched with the last received or the
                // initial empty model.
                if (requestCode == 21) {
                    audioModel?.let { launchCamera(it) }
                }

            }
        } catch (error: java.lang.Exception) {
            Logger.exception(tag, error)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The exit event is sent after the superclass teardown and pairs with the start event from
        // onCreate.
        trackPageExit()
    }

}
