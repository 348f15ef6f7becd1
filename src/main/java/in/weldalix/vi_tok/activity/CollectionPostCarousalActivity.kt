/*
 * Hosts a ViewPager2 carousel whose playback is driven by FeedViewModel. Page callbacks record the
 * settled page and ask the view model to prepare the player for a newly selected page. Window
 * focus toggles play-when-ready on the pager's inner RecyclerView, and onStop resets the player.
 * onCreate must bind the layout and create the view model before initViews registers the page
 * callback, which onDestroy removes. Permission results are checked against a version-dependent
 * set, and on older releases a consent dialog can send the user to the app's settings screen.
 */
package `in`.weldalix.vi_tok.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.callback.ItemActionCallback
import com.jet.wakau.R
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import app.databinding.MainContentBinding
import factory.FeedViewModelFactory
import feed.FeedViewModel
import app.asset.WkCameraSdkUtils
import app.util.AppConstants
import app.util.AppDialogUtils
import app.util.Logger as AppLogger

class CollectionPostCarousalActivity : AppCompatActivity() {

    /**
     * Created in onCreate. Members below dereference it with !!, so using them before onCreate
     * throws, and the try blocks catch and log where they wrap the call.
     */
    var viewModel: FeedViewModel? = null
    private var binding: MainContentBinding? = null
    /**
     * Last value from onWindowFocusChanged. onPageSelected reads it to choose between flagging
     * focus on the view model and preparing the player.
     */
    private var hasWindowFocus: Boolean = false
    /**
     * Page seen on the previous settled scroll callback. It starts at 0.
     */
    private var lastPagePosition = 0

    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            // Only settled callbacks (offset 0) away from the first page count. Example: settling
            // on page 2 after page 1 only sets lastPagePosition to 2, and a further settled
            // callback on page 2 then stores 2 in localViewScroll.
            if (position != 0 && positionOffset == 0f) {
                try {
                    AppLogger.debug(
                        TAG,
                        "onPageScrolled position: $position positionOffset: $positionOffset positionOffsetPixels: $positionOffsetPixels",
                    )
                    if (lastPagePosition == position) {
                        viewModel!!.localViewScroll = position
                    }
                    AppLogger.debug(TAG, "onPageScrolled userLastPagePosition: $lastPagePosition")
                    lastPagePosition = position
                } catch (e: Exception) {
                    AppLogger.error(TAG, e)
                }
            }
        }

        override fun onPageScrollStateChanged(position: Int) {
            super.onPageScrollStateChanged(position)
        }

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            try {
                // With focus, only the view model's focus flag is set and no player is prepared
                // here. Without focus, the player is prepared for the new page.
                if (hasWindowFocus) {
                    viewModel!!.hasWindowFocus = true
                } else {
                    onPageChanged(position)
                }
            } catch (e: Exception) {
                AppLogger.error(TAG, e)
            }
        }
    }

    /**
     * Registered as a field initializer so it exists before the activity starts, as the result API
     * requires. An OK result is passed back to the caller and this screen closes, and other
     * results are ignored.
     */
    private val permissionLauncher =
        registerForActivityResult(StartActivityForResult()) { result ->
            try {
                if (result.resultCode == RESULT_OK) {
                    setResult(result.resultCode)
                    finish()
                }
            } catch (e: Exception) {
                AppLogger.error("CollectionSearchFragment", e)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the screen on while the carousel is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Creates the shared streaming context only when none exists yet, so an existing one is
        // reused.
        if (WkCameraSdkUtils.getStreamingContext() == null) {
            WkCameraSdkUtils.initStreamingContext(this)
        }
        val contentBinding = DataBindingUtil.setContentView<MainContentBinding>(
            this,
            R.layout.activity_collection_post_carousal,
        )
        // Lets bound LiveData in the layout update with this activity's lifecycle.
        contentBinding.lifecycleOwner = this
        binding = contentBinding
        val factory = FeedViewModelFactory(this, null)
        viewModel = ViewModelProvider(this, factory)[FeedViewModel::class.java]
        binding!!.setViewModel(viewModel)
        // Must come after the binding and view model are set, since initViews uses both with !!.
        initViews()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        hasWindowFocus = hasFocus
        // While the overlay is visible, the focus value is still stored but playback is left
        // unchanged.
        if (binding?.overlayLayout?.isVisible == true) return
        updateRecyclerView(hasFocus)
    }

    override fun onStop() {
        super.onStop()
        AppLogger.debug(TAG, "onStop")
        // Resets playback whenever the screen leaves view. Errors are logged, not thrown.
        resetCarousel()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initViews so the callback does not stay attached to the
        // pager.
        binding!!.pager.unregisterOnPageChangeCallback(pageChangeListener)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        try {
            // A single missing permission fails the check. On Android 13 and later, a failure ends
            // here with no dialog.
            if (hasAllPermissions()) {
                viewModel!!.onPermissionsGranted()
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && (
                    !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA) ||
                        !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO) ||
                        !ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        ) ||
                        !ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                        )
                    )
            ) {
                // Reached before Android 13 when the system will not show a rationale for at least
                // one of the four permissions. Choosing the settings action opens this app's
                // details page.
                AppDialogUtils.showConsentDialog(
                    this@CollectionPostCarousalActivity,
                    getString(R.string.mandatory_permission),
                    getString(R.string.settings_permission),
                    getString(R.string.go_to_setting),
                    getString(R.string.cancel),
                    object : ItemActionCallback {
                        override fun onRefresh() {
                            try {
                                val i = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                // A package URI built from this app's own package name targets its
                                // details screen.
                                val uri = Uri.fromParts("package", packageName, null)
                                i.data = uri
                                startActivityForResult(i, REQUEST_FOR_OPEN_SETTING)
                            } catch (e: Exception) {
                                try {
                                    AppLogger.error("PostCollectionActivity", e)
                                } catch (e: Exception) {
                                    AppLogger.error("PostCollectionActivity", e)
                                }
                            }
                        }
                        override fun onError() {}
                    },
                )
            }
        } catch (e: Exception) {
            AppLogger.error("PostCollectionActivity", e)
        }
    }

    override fun onBackPressed() {
        // Swallows back presses without calling super, so back does not close this screen.
        return
    }

    private fun initViews() {
        binding!!.labelThree.isSelected = true
        binding!!.pager.registerOnPageChangeCallback(pageChangeListener)

        // Only the presence of the extra matters, not its value. Otherwise the start page comes
        // from the photo count extra, defaulting to 0.
        if (intent.hasExtra("collection_is_draft")) {
            viewModel!!.isDraftEdit = true
        } else {
            viewModel!!.currentFeedSelectedPosition.value = intent.getIntExtra(AppConstants.photoCountKey, 0)
        }
    }

    fun resetCarousel() {
        try {
            viewModel!!.resetPlayer()
        } catch (e: Exception) {
            AppLogger.error(TAG, e)
        }
    }

    fun onPageChanged(position: Int) {
        try {
            viewModel!!.preparePlayer(position)
        } catch (e: Exception) {
            AppLogger.error(TAG, e)
        }
    }

    /**
     * On Android 13 and later only camera and audio are required, while earlier releases also need
     * both external storage permissions. A check that throws counts as not granted.
     */
    fun hasAllPermissions(): Boolean {
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.CAMERA,
                ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.RECORD_AUDIO,
                ) == PackageManager.PERMISSION_GRANTED
            } else {
                ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.CAMERA,
                ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.RECORD_AUDIO,
                ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                ) == PackageManager.PERMISSION_GRANTED
            }
        } catch (e: Exception) {
            AppLogger.error(TAG, e)
            false
        }
    }

    fun updateRecyclerView(hasFocus: Boolean) {
        try {
            // ViewPager2 holds its pages in a RecyclerView as its first child. A failed cast is
            // caught and logged.
            binding?.pager?.let { pager ->
                val recyclerView = pager.getChildAt(0) as RecyclerView
                viewModel!!.setPlayWhenReady(recyclerView, hasFocus)
            }
        } catch (e: Exception) {
            AppLogger.error(TAG, e)
        }
    }

    companion object {
        const val TAG = "CollectionPostCarousalActivity"
        /**
         * Request code attached to the settings launch from the consent dialog.
         */
        private const val REQUEST_FOR_OPEN_SETTING = 13
    }
}
