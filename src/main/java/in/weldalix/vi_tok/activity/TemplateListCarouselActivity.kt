/*
 * Shows templates or photo-album assets as a horizontally paged ViewPager2 carousel, plays the
 * preview of the card in focus, and lets the user pick one to go on to media picking and editing.
 * onCreate reads the intent extras that set the source mode. setupViewPager then fills the adapter
 * either from ContentCache or from ApiCallManager.fetchTemplateList, whose answers come back
 * through onTemplatesLoaded and are appended as the user nears the end. The page-change callback
 * and onWindowFocusChanged share currentPosition, lastSelectedPage and hasWindowFocus so the
 * previous card can be hidden and the new one shown. The use button either requests template
 * details or installs an album asset, and picker results return through onActivityResult, which
 * fills empty image slots and opens TemplateEditActivity.
 */
package `in`.weldalix.vi_tok.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2

import app.adapters.TemplateCarouselListAdapter
import app.analytics.TemplateEventLogger
import app.callback.ItemActionCallback
import app.callback.RegisterUserCallback
import app.callback.TemplateCallback
import app.callback.TemplateDetailsCallback
import app.callback.TemplateDetailsCallback2
import app.callback.UserRegistrationCallback
import camera.CameraUtils
import app.databinding.TemplateListCarouselBinding
import factory.BeautyViewModelFactory
import files.FileUtils
import app.asset.AssetInstaller
import app.api.InstallListener
import app.media.VideoProject
import com.facebook.drawee.backends.pipeline.Fresco
import app.collection.sheet.LoginBottomSheet
import app.collection.sheet.ShareContentBottomSheet
import app.template.download.TemplateResourceDownloader
import app.util.AppConstants
import app.util.AppDialogUtils
import app.util.AppUtils
import app.util.Logger
import app.util.UserLanguageLoader
import viewmodel.TemplateViewModel

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.jet.wakau.R

import `in`.weldalix.vi_tok.application.ApiCallManager
import `in`.weldalix.vi_tok.application.ContentCache
import `in`.weldalix.vi_tok.jetcamera.models.PackageInstallation
import `in`.weldalix.vi_tok.jetcamera.models.PhotoAlbumData
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Asset
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.PropList
import `in`.weldalix.vi_tok.model.apimodel.ContentListBean
import `in`.weldalix.vi_tok.model.apimodel.request.RegisterUserRequest
import `in`.weldalix.vi_tok.model.apimodel.response.CheckUserAlreadyExistResponse
import `in`.weldalix.vi_tok.model.apimodel.response.RegisterUserResponse
import `in`.weldalix.vi_tok.model.apimodel.response.TemplateCategoryList
import `in`.weldalix.vi_tok.model.apimodel.response.TemplateDetailsResponse
import `in`.weldalix.vi_tok.model.apimodel.response.TemplateListBean
import `in`.weldalix.vi_tok.model.apimodel.response.TemplateListResponse
import `in`.weldalix.vi_tok.model.appmodel.AudioVideoModel
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import `in`.weldalix.vi_tok.videoedit.pickvideo.VideoImagePickerActivity

import java.io.File
import java.net.MalformedURLException
import java.net.URL

import org.json.JSONException
import org.json.JSONObject

/**
 * Implements several callback interfaces so that ApiCallManager, TemplateResourceDownloader and
 * the adapter can report results straight back to this activity. As the View.OnClickListener, it
 * routes both the use button and the back button into onClick.
 */
class TemplateListCarouselActivity : AppCompatActivity(), TemplateCallback, View.OnClickListener, TemplateDetailsCallback2,
    TemplateDetailsCallback, UserRegistrationCallback, RegisterUserCallback {

    /**
     * Stays null until onCreate inflates it. Most methods reach views through safe calls, so they
     * do nothing if inflation failed inside onCreate's try block.
     */
    var binding: TemplateListCarouselBinding? = null
        private set

    private var googleSignInClient: GoogleSignInClient? = null
    private var loginDialogFragment: LoginBottomSheet? = null
    /**
     * Created in setupViewPager. Template flows read its items as a List of TemplateListBean,
     * while the photo album flow can hold PropList or Asset objects in it, which
     * trackPhotoAlbumItemSelection tells apart.
     */
    var adapter: TemplateCarouselListAdapter? = null
        private set
    private var viewModel: TemplateViewModel? = null
    /**
     * Most recent list page, taken from ContentCache or from onTemplatesLoaded. Its currentPage
     * and lastPage decide whether onPageSelected fetches more, and totalRecords is the denominator
     * of the page counter. While it is null, the counter is left unchanged outside album mode.
     */
    private var templateListResponse: TemplateListResponse? = null
    /**
     * Set by onTemplateDetailsLoaded. onActivityResult later writes the picked media paths into
     * its card resources before the editor is opened.
     */
    private var templateDetailsResponse: TemplateDetailsResponse? = null

    private var audioModel: AudioVideoModel? = null
    private var shareSheet: ShareContentBottomSheet? = null

    /**
     * Adapter position of the card that the use button, playback control and analytics act on; it
     * is updated on every onPageSelected.
     */
    private var currentPosition = 0
    /**
     * Page shown before the newest selection, used to find the view holder that must be hidden
     * when the user swipes.
     */
    private var lastSelectedPage = 0
    private var initialPosition = 0
    /**
     * Last settled position seen by onPageScrolled. Seeing the final index twice in a row sets
     * lastPageReached.
     */
    private var userLastPagePosition = 0
    /**
     * Allows only one next-page request at a time. It is set before fetchTemplateList and cleared
     * by onTemplatesLoaded and onTemplateError.
     */
    private var isLoading = false
    private var lastPageReached = false
    /**
     * Mirrors onWindowFocusChanged. onPageSelected drives playback and paging only while this is
     * true.
     */
    private var hasWindowFocus = false

    private lateinit var prefs: Prefs

    /**
     * Sent with every fetchTemplateList call; it stays "" in album mode.
     */
    var categoryId = ""
        private set
    /**
     * "PhotoAlbumAdapter" switches to album mode. "TemplateCategory", "DeepLink" and
     * "TemplateList" load templates. Any other value, including null, shows the pinned list from
     * ContentCache.
     */
    private var sourceScreen: String? = null
    var categoryName = ""
        private set
    /**
     * When set, the first batch of items is searched for this templateId and the pager jumps to
     * the match.
     */
    private var initialTemplateId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // Keeps the screen awake while the card previews play.
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

            // Fresco is set up once per process, before the layout's image views are inflated.
            if (!Fresco.hasBeenInitialized()) {
                Fresco.initialize(this)
            }
            Logger.info(TAG, "onCrate")
            binding = TemplateListCarouselBinding.inflate(layoutInflater)
            // Prefs must exist before any sign-in or registration callback writes to it.
            prefs = Prefs(this)

            // The content must be set before setupViewPager, which reads the pager, title and
            // counter views from binding.
            setContentView(binding?.root)

            intent?.let {
                // Album callers pass only a position and a name, so categoryId stays "", and
                // initialTemplateId and audioModel stay null.
                if (it.hasExtra("sourceScreen") && it.getStringExtra("sourceScreen") == "PhotoAlbumAdapter") {
                    sourceScreen = it.getStringExtra("sourceScreen")
                    initialPosition = it.getIntExtra("current_position", 0)
                    categoryName = it.getStringExtra("template_category_name")?:""

                    // currentPosition starts at the card the pager is moved to in setupViewPager,
                    // so the use button targets it even before a page selection arrives.
                    currentPosition = initialPosition
                } else {
                    sourceScreen = it.getStringExtra("sourceScreen")
                    // A missing extra leaves categoryId as "".
                    categoryId = it.getStringExtra("template_category_id") ?: ""
                    categoryName = it.getStringExtra("template_category_name")?:""
                    initialTemplateId = it.getStringExtra("template_id")
                    initialPosition = it.getIntExtra("current_position", 0)
                    currentPosition = initialPosition
                    if (it.hasExtra("audio_model")) {
                        // audioModel is not used here; openTemplateEditor forwards it unchanged to
                        // TemplateEditActivity.
                        audioModel = it.getParcelableExtra("audio_model")
                    }
                }
            }
            // The view model has to exist before setupViewPager, which observes its
            // albumTagLiveData in album mode.
            viewModel = ViewModelProvider(this, BeautyViewModelFactory(this))[TemplateViewModel::class.java]
            setupViewPager()
            setClickListeners()

        } catch (e: Exception) {
            // Any failure during setup is only logged, and the activity stays open with whatever
            // was built so far.
            Logger.error(TAG, e)
        }
    }

    private fun setupViewPager() {
        try {
            // The adapter is created before the pager is configured so it can be attached in the
            // apply block below.
            adapter = TemplateCarouselListAdapter(this, this, true)
            if (sourceScreen == "PhotoAlbumAdapter") {
                viewModel?.setAlbumSource("Photo Album")
                // Each new album tag is passed to the adapter through applySearchQuery for as long
                // as this activity's lifecycle keeps the observer active.
                viewModel?.albumTagLiveData?.observe(this) { albumTag ->
                    applySearchQuery(albumTag)
                }
            }

            binding?.templateDemoVideoPager?.apply {
                adapter = this@TemplateListCarouselActivity.adapter
                registerOnPageChangeCallback(pageChangeCallback)
                orientation = ViewPager2.ORIENTATION_HORIZONTAL
                // With clipToPadding off and 50dp padding on each side, the neighbouring cards
                // peek in at the edges, and MarginPageTransformer adds a 10dp gap between pages.
                clipToPadding = false
                // Keeping up to five pages bound on each side means
                // findViewHolderForAdapterPosition usually still finds the previous card when
                // onPageSelected tries to hide it.
                offscreenPageLimit = 5

                val pagerPadding = resources.getDimensionPixelOffset(R.dimen.dp50)
                setPadding(pagerPadding, 0, pagerPadding, 0)

                val pageMargin = resources.getDimensionPixelOffset(R.dimen.dp10)
                val transformer = MarginPageTransformer(pageMargin)
                setPageTransformer(transformer)
            }

            when (sourceScreen) {
                "TemplateCategory", "DeepLink", "TemplateList" -> {
                    loadTemplates()
                }
                else -> {
                    // If the cache holds no pinned list, the adapter stays empty and the carousel
                    // shows nothing.
                    if (ContentCache.getInstance().pinnedList != null) {
                        val templateList = ContentCache.getInstance().pinnedList
                        adapter?.replaceItems(templateList)
                    }
                    // In album mode this shows "1/itemCount". Otherwise templateListResponse is
                    // still null at this point, so the counter is left unchanged.
                    updatePageIndicator(0)

                    // Set initial position
                    if (initialPosition != 0) {
                        // Jumps without animation. Position 0 is skipped because the pager already
                        // starts there.
                        binding?.templateDemoVideoPager?.setCurrentItem(initialPosition, false)
                    }
                }
            }

            // The title uses categoryName from the intent; onTemplatesLoaded may fill it in later
            // from the first template.
            updateTitle()

        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }

    /**
     * Defined as a property, so it already exists when setupViewPager registers it during
     * onCreate.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            // Skips the first page and every frame in the middle of a swipe; only settled
            // positions past index 0 are handled.
            if ( position == 0 || positionOffset != 0f) return

            try {
                Logger.info(TAG, "onPageScrolled position: $position positionOffset: $positionOffset positionOffsetPixels: $positionOffsetPixels")

                val p = adapter

                if (p != null) {
                    // Example: with 20 items, if the user settles on index 19 and a later settled
                    // callback reports 19 again, lastPageReached becomes true.
                    if (userLastPagePosition == position && p.itemCount> 0) {
                        if (position == (p.itemCount - 1) && !lastPageReached) {
                            lastPageReached = true
                        }
                    }
                }

                Logger.info(TAG, "onPageScrolled userLastPagePosition: $userLastPagePosition")

                // Stored so the next settled callback can compare against it.
                userLastPagePosition = position
            } catch (e: Exception) {
                Logger.error(TAG, e)
            }
        }

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            try {
                // Selections that arrive while the window lacks focus change only currentPosition,
                // lastSelectedPage and the page indicator. Playback and paging are left as they
                // were.
                updateCurrentPosition(position)
                if (hasWindowFocus) {

                    // Take the page that was showing before this selection
                    lastSelectedPage = when {
                        // This yields the earlier lastSelectedPage; only when the position is 0
                        // and the stored value is at or below 0 is it pinned to 0.
                        position == 0 && lastSelectedPage <= 0 -> position
                        else -> lastSelectedPage
                    }
                    Logger.info(TAG, "onPageSelected position:$position lastSelectedPage: $lastSelectedPage")

                    try {
                        // Child 0 of a ViewPager2 is its internal RecyclerView. A holder is found
                        // only if that position is currently bound, and null otherwise.
                        val previousViewHolder = (binding?.templateDemoVideoPager!!.getChildAt(0)
                                as RecyclerView).findViewHolderForAdapterPosition(lastSelectedPage)
                        val currentViewHolder = (binding?.templateDemoVideoPager!!.getChildAt(0)
                                as RecyclerView).findViewHolderForAdapterPosition(position)
                        // The previous card is hidden only when the selection really moved to a
                        // different page.
                        if (previousViewHolder != null && position != lastSelectedPage) {
                            adapter!!.onViewHolderHidden(previousViewHolder as TemplateCarouselListAdapter.TemplateListViewHolder)
                        }

                        if (currentViewHolder != null) {
                            adapter!!.let { carouselAdapter ->
                                val item = carouselAdapter.items?.takeIf { it.isNotEmpty() }?.get(position)
                                item?.let {
                                    carouselAdapter.onViewHolderVisible(
                                        currentViewHolder as TemplateCarouselListAdapter.TemplateListViewHolder,
                                        it
                                    )
                                }
                            }
                        }
                    } catch (e: Exception) {
                        Logger.error(TAG, e)
                    }

                    // This records the real page, so the next selection is measured from here.
                    lastSelectedPage = position
                    try {
                        if (sourceScreen != null && sourceScreen != "PhotoAlbumAdapter") {
                            if (adapter != null && adapter!!.items?.size!! > 0) {
                                // Example: with 20 items loaded, selecting index 16 or later (16 >
                                // 20 - 5) requests page currentPage + 1, as long as currentPage is
                                // below lastPage.
                                if (position > adapter!!.items?.size!! - 5) {

                                    if (!isLoading && templateListResponse != null) {
                                        val currentPage = templateListResponse!!.data.currentPage
                                        if (currentPage < templateListResponse!!.data.lastPage) {
                                            if (AppUtils.isNetworkAvailable(this@TemplateListCarouselActivity)) {
                                                // isLoading is set before the call so repeated
                                                // selections do not request the same page again. If
                                                // there is no network, nothing is sent and the next
                                                // selection tries again.
                                                isLoading = true
                                                ApiCallManager.getInstance(this@TemplateListCarouselActivity)
                                                    .fetchTemplateList(
                                                        currentPage + 1,
                                                        categoryId,
                                                        this@TemplateListCarouselActivity
                                                    )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        Logger.error(TAG, e)
                    }
                } else {
                    // Without focus, only the position is recorded, so the next focused selection
                    // hides the right card.
                    lastSelectedPage = position
                }
                // The counter follows every selection, whether or not the window has focus.
                updatePageIndicator(position)
            } catch (e: Exception) {
                Logger.error(TAG, e)
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
        }
    }

    /**
     * Sets the adapter's albumTag to the latest value from the view model.
     */
    private fun applySearchQuery(albumTag: String) {
        adapter?.albumTag = albumTag
    }


    /**
     * Reuses the cached list response for its paging data. If the cache also holds search results,
     * they are shown instead of fetching; otherwise page 1 is requested and the reply arrives in
     * onTemplatesLoaded.
     */
    @Suppress("UNCHECKED_CAST")
    private fun loadTemplates() {
        try {
            if (ContentCache.getInstance().templateList != null) {
                templateListResponse = ContentCache.getInstance().templateList
            }
            if (ContentCache.getInstance().searchResults != null && ContentCache.getInstance().searchResults!!.size > 0) {
                adapter?.replaceItems(ContentCache.getInstance().searchResults)
                updatePageIndicator(0)
                if (initialPosition != 0) {
                    binding?.templateDemoVideoPager?.setCurrentItem(initialPosition, false)
                }

                // Handle initial template ID positioning
                if (!initialTemplateId.isNullOrEmpty()) {
                    // indexOfFirst returns -1 when no item matches. This jump runs after the
                    // initialPosition jump, so it decides where the pager finally lands. A null
                    // items list makes the cast throw, and the catch below logs it.
                    val initialPos = (adapter?.items as List<TemplateListBean>).indexOfFirst {
                        it.templateId == initialTemplateId
                    }
                    binding?.templateDemoVideoPager?.setCurrentItem(initialPos, false)
                }
            } else {
                ApiCallManager.getInstance(this@TemplateListCarouselActivity)
                    .fetchTemplateList(1, categoryId, this@TemplateListCarouselActivity)
            }
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }

    /**
     * Asks VideoImagePickerActivity for exactly photoCount images with no target slot. Failures
     * here are swallowed without logging.
     */
    private fun launchImagePicker(photoCount: Int) {
        try {
            val pickerIntent = Intent(this, VideoImagePickerActivity::class.java).apply {
                putExtra("only_image", true)
                putExtra("photo_counts", photoCount)
                putExtra("item_index", -1)
            }
            // The picker and the editor both use request code 7. onActivityResult tells them apart
            // by whether the result carries "selected_files".
            startActivityForResult(pickerIntent, 7)
        } catch (e: Exception) {
        }
    }

    private fun downloadAsset(asset: Asset) {
        // The progress overlay stays up until launchPhotoAlbumPicker hides it. While it is
        // visible, onWindowFocusChanged leaves playback alone.
        showProgress()
        // Storage directory with a trailing separator, used as the base for resolving the
        // installed package's path.
        val storageDir = "${FileUtils.getStorageDir(17)}${File.separator}"
        AssetInstaller.install(asset, this@TemplateListCarouselActivity, object : InstallListener {
            override fun onAssetInstalled(assetPackage: PackageInstallation, asset: Asset) {
                // The resolved unzipped path becomes both the folder that is scanned and the
                // album's sourceDir.
                val unzippedPath = FileUtils.resolvePath(assetPackage.downloadedAssetPath, storageDir)
                val photoAlbumData = PhotoAlbumData().apply {
                    // listFiles returns null when the path is not a readable directory, which
                    // leaves the album data holding only sourceDir.
                    File(unzippedPath).listFiles()?.let { files ->
                        loadAlbumFiles(this, files, this@TemplateListCarouselActivity)
                    }
                    sourceDir = unzippedPath
                }

                launchPhotoAlbumPicker(photoAlbumData)
            }

        })
    }

    /**
     * Sorts the files of an installed album by name into PhotoAlbumData fields. The prefix checks
     * ignore case, but the exact names must match in case. If several files match the same rule,
     * the last one listed wins. A null albumData makes this do nothing.
     */
    fun loadAlbumFiles(albumData: PhotoAlbumData?, files: Array<File>?, context: Context) {
        albumData?.let { data ->
            try {
                files?.forEach { file ->
                    val filePath = file.path
                    when {
                        file.name.lowercase().startsWith("msphotoalbum") -> {
                            data.filePath = filePath
                        }

                        file.name.lowercase().startsWith("lic") -> {
                            data.licPath = filePath
                        }
                    }

                    when (file.name) {
                        "cover.jpg" -> {
                            data.coverImageUrl = filePath
                        }

                        "cover.mp4" -> {
                            data.coverVideoUrl = filePath
                        }

                        "info.json" -> {
                            // All four keys are read before any field is assigned, so one missing
                            // key throws, is logged, and leaves all four fields unset.
                            try {
                                val content = CameraUtils.readFile(filePath)
                                val jsonObject = JSONObject(content)

                                val photosAlbumName = jsonObject.getString("photosAlbumName")
                                val photosAlbumTips = jsonObject.getString("photosAlbumTips")
                                val photosAlbumReplaceMax = jsonObject.getString("photosAlbumReplaceMax")
                                val photosAlbumReplaceMin = jsonObject.getString("photosAlbumReplaceMin")

                                // The name and tips go through CameraUtils.pickTextByLocale with
                                // the context. The max and min counts are stored as raw strings
                                // and parsed in launchPhotoAlbumPicker.
                                data.photosAlbumName = CameraUtils.pickTextByLocale(photosAlbumName, context)
                                data.photosAlbumTips = CameraUtils.pickTextByLocale(photosAlbumTips, context)
                                data.photosAlbumReplaceMax = photosAlbumReplaceMax
                                data.photosAlbumReplaceMin = photosAlbumReplaceMin

                            } catch (e: Exception) {
                                Logger.info(TAG, "phase info.json exception!")
                            }
                        }
                    }
                }
            } catch (e: Exception) {

                Logger.error(TAG, e)
            }
        }
    }

    /**
     * Hides the install progress and opens the picker in image-only mode, with count limits taken
     * from the album's info.json. The result comes back under request code 200.
     */
    private fun launchPhotoAlbumPicker(albumData: PhotoAlbumData) {
        hideProgress()
        val bundle = Bundle()
        // Example: info.json with max "5" and min "3" gives photo_counts 5 and a minimum of 3. If
        // either value is empty, maxCount is 10. A value that is not a number makes toInt throw
        // here, outside any try block.
        var maxCount = 10
        var minCount = 10

        bundle.putInt("select_media_from", 4007)
        if (!TextUtils.isEmpty(albumData.photosAlbumReplaceMax) && !TextUtils.isEmpty(albumData.photosAlbumReplaceMin)) {
            maxCount = albumData.photosAlbumReplaceMax!!.toInt()
            minCount = albumData.photosAlbumReplaceMin!!.toInt()
            bundle.putInt("limitMediaCountMax", maxCount)
            bundle.putInt("limitMediaCountMin", minCount)
        } else {
            bundle.putInt("limitMediaCountMax", 10)
            bundle.putInt("limitMediaCountMin", 1)
            maxCount = 10
        }

        bundle.putInt("media_type", 2)
        val pickerIntent = Intent(this, VideoImagePickerActivity::class.java).apply {
            putExtra("photo_counts", maxCount)
            putExtra("photo_album", "photo_album")
            putExtra("only_image", true)
            putExtra(AppConstants.minCountKey, minCount)
            // Passes the whole PhotoAlbumData to the picker as an extra.
            putExtra("photo_album", albumData)
        }
        startActivityForResult(pickerIntent, 200)
    }

    /**
     * Stores the full details in ContentCache and puts only the template id in the intent, plus
     * the audio model if one came in. The editor's RESULT_OK makes this activity finish with
     * RESULT_OK as well.
     */
    private fun openTemplateEditor(template: TemplateDetailsResponse) {
        try {
            ContentCache.getInstance().templateDetails = template
            val intent = Intent(this, TemplateEditActivity::class.java).apply {
                putExtra("sourceScreen", "TemplateListCarouselActivity")
                putExtra("template_id", template.templateDetailsData?.templateDetails?.id)
                audioModel?.let {
                    putExtra("audio_model", it)
                }
            }

            startActivityForResult(intent, 7)
            // Sets the custom enter and exit animations for the editor.
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }


    private fun setClickListeners() {
        try {
            binding?.useTemplateButton?.setOnClickListener(this)
            binding?.backButton?.setOnClickListener(this)

        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }


    /**
     * Example: in album mode at position 2 with 8 items, it shows "3/8". In template mode the
     * denominator is the server's totalRecords, so it can read "3/120" while only 20 items are
     * loaded.
     */
    private fun updatePageIndicator(currentPosition: Int) {
        try {
            if (sourceScreen != null && sourceScreen == "PhotoAlbumAdapter") {
                binding?.templateCounts?.text = "${currentPosition + 1}/${adapter!!.itemCount}"
            } else {
                if (templateListResponse == null) return
                binding?.templateCounts?.text = "${currentPosition + 1}/${templateListResponse!!.data.totalRecords}"
            }
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }

    /**
     * Falls back to the edit_templates string when no category name is known.
     */
    private fun updateTitle() {
        try {
            if (binding?.templateCategoryName == null) return

            if (!TextUtils.isEmpty(categoryName)) {
                binding?.templateCategoryName?.text = categoryName
            } else {
                binding?.templateCategoryName?.text = getString(R.string.edit_templates)
            }
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }

    /**
     * Starts or pauses the preview of the card at currentPosition. Nothing happens if that holder
     * is not bound, and any exception is swallowed.
     */
    private fun updateCurrentItem(hasFocus: Boolean) {
        try {
            if (binding?.templateDemoVideoPager != null) {
                val currentViewHolder = (binding?.templateDemoVideoPager!!.getChildAt(0)
                        as RecyclerView).findViewHolderForAdapterPosition(currentPosition)
                if (adapter != null && currentViewHolder != null) {
                    adapter!!.setPlaybackState(hasFocus, currentViewHolder as TemplateCarouselListAdapter.TemplateListViewHolder)
                }
            }
        } catch (e: Exception) {
        }
    }

    fun updateCurrentPosition(position: Int) {
        currentPosition = position
    }

    /**
     * isLoading is cleared for every reply, but only code 200 changes data. The first batch
     * replaces the items of an empty adapter, and later batches are appended.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onTemplatesLoaded(response: TemplateListResponse) {
        try {
            isLoading = false
            if (response.code == 200) {
                templateListResponse = response

                // isEmpty is false when the adapter is null. The appendItems safe call then does
                // nothing, so the reply is dropped.
                val isEmpty = adapter != null && adapter!! .itemCount == 0
                if (isEmpty) {

                    // templateListResponse was set just above, so the counter reads
                    // "1/totalRecords".
                    updatePageIndicator(0)

                    adapter?.replaceItems(response.data.templateList!!)

                    if (initialPosition != 0) {
                        binding?.templateDemoVideoPager?.setCurrentItem(initialPosition, false)
                    }


                    if (TextUtils.isEmpty(categoryName)) {
                        // The title is taken from the first template's categoryName only when the
                        // intent supplied none.
                        if (!response.data.templateList?.get(0)?.categoryName.isNullOrEmpty()) {
                            categoryName = response.data.templateList?.get(0)?.categoryName!!
                            updateTitle()
                        }
                    }
                } else {
                    adapter?.appendItems(response.data.templateList!!)
                }

                // Handle initial template ID positioning
                if (isEmpty) initialTemplateId?.let { templateId ->
                    val templatePosition = (adapter?.items as List<TemplateListBean>).indexOfFirst { it.templateId == templateId }
                    // Runs only for the first batch. A -1 result from indexOfFirst is passed
                    // straight to setCurrentItem.
                    binding?.templateDemoVideoPager?.setCurrentItem(templatePosition, false)
                }
            }
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }

    /**
     * Keeps the response for onActivityResult, then opens the picker for the focused card's
     * pictureCount. If the card or its count is null, no picker opens. Exceptions are swallowed.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onTemplateDetailsLoaded(response: TemplateDetailsResponse) {
        try {
            hideProgress()
            val items = adapter?.items as List<TemplateListBean?>
            templateDetailsResponse = response
            val photoCount = items[currentPosition]?.pictureCount
            photoCount?.let { launchImagePicker(it.toInt()) }

        } catch (e: Exception) {
        }
    }

    /**
     * Shows the preparing toast, puts up the progress overlay and pauses the current preview.
     */
    override fun onTemplateDetailsError() {
        try {
            AppUtils.showToast(this, getString(R.string.preparing_your_template))
            showProgress()
            updateCurrentItem(false)
        } catch (e: Exception) {
        }
    }

    /**
     * Required by TemplateCallback but does nothing here.
     */
    override fun onCategoriesLoaded(categories: TemplateCategoryList?) {
    }

    override fun onCategorySelected(category: TemplateCategoryList?, position: Int) {
    }

    /**
     * Clearing isLoading lets a later page selection retry the failed page.
     */
    override fun onTemplateError(message: String) {
        try {
            AppUtils.showToast(this@TemplateListCarouselActivity, message)
            isLoading = false
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }

    /**
     * Passes the registration request to DOBActivity. Its result is handled under request code 27.
     */
    override fun onRegisterUserRequested(registerUserRequest: RegisterUserRequest?) {
        val intent = Intent(this, DOBActivity::class.java)
        intent.putExtra("registerUser", registerUserRequest)
        startActivityForResult(intent, 27)
    }

    /**
     * Reuses a sheet already registered under TAG so a second copy is not created, and shows it
     * only if it is not yet added.
     */
    fun showLoginSheet() {
        try {
            var fragmentByTag = supportFragmentManager.findFragmentByTag(TAG)
            loginDialogFragment = if (fragmentByTag == null) LoginBottomSheet.newInstance(TAG)
            else fragmentByTag as LoginBottomSheet?

            if (!loginDialogFragment!!.isAdded) {
                if (loginDialogFragment != null && !loginDialogFragment!!.isVisible) {
                    loginDialogFragment!!.show(supportFragmentManager, TAG)
                }
            }
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }

    /**
     * A likeContentPrivacy of 1 or 0 sets or clears isDataSaverEnabled, and any other value leaves
     * it as it was. The response fields are then copied into the Prefs fields exactly as written
     * here.
     */
    override fun onRegisterSuccess(response: RegisterUserResponse) {
        AppUtils.sendAnalyticsEvent(
            this@TemplateListCarouselActivity, "Interaction",
            "Success", response.message, "", "SCR_Login",
            "login_click", "", "", "", "", "", "", "", "", "", "131"
        )
        if (response.data.likeContentPrivacy == 1) {
            prefs.isDataSaverEnabled = true
        } else if (response.data.likeContentPrivacy == 0) {
            prefs.isDataSaverEnabled = false
        }

        prefs.isLanguageSelected = true
        prefs.userPhone = response.data.userName
        prefs.setName(response.data.name)
        prefs.deviceId = response.data.userCode
        prefs.refreshToken = response.data.profilePhoto
    }

    /**
     * Signs out of the provider that was used: loginType 1 means Google, and any other value means
     * Facebook.
     */
    override fun onRegisterRequest(registerUserRequest: RegisterUserRequest, loginType: String?) {
        AppUtils.sendAnalyticsEvent(
            this@TemplateListCarouselActivity, "Page visit", "Failure", loginType,
            "", "SCR_PickSound", "login_click", "", "", "", "", "", "", "", "", "", "131"
        )
        if (registerUserRequest.loginType == 1) {
            signOutGoogle()
        } else {
            signOutFacebook()
        }
    }


    /**
     * callbackManager must not be null, because !! throws otherwise. A successful login starts an
     * asynchronous Graph "me" request whose result goes to handleProfileResponse.
     */
    fun setupFacebookLogin(facebookLoginButton: LoginButton, callbackManager: CallbackManager?) {


        facebookLoginButton.registerCallback(
            callbackManager!!,
            object : FacebookCallback<LoginResult> {
                override fun onCancel() {
                    // A cancelled login marks this activity's result as RESULT_CANCELED.
                    setResult(RESULT_CANCELED)
                    Logger.info(TAG, "faceBookLogin onCancel: ")
                }

                override fun onError(error: FacebookException) {
                    Logger.info(TAG, "faceBookLogin onError: $error")
                }

                override fun onSuccess(loginResult: LoginResult) {
                    Logger.info(TAG, "Facebook accessToken received")
                    val graphRequest = GraphRequest.newMeRequest(
                        loginResult.accessToken,
                        { profile, response -> handleProfileResponse(this@TemplateListCarouselActivity, profile, response) })
                    val parameters = Bundle()
                    // Asks only for these profile fields. handleProfileResponse checks each
                    // optional field with has() before reading it.
                    parameters.putString("fields", "id,name,email,gender,birthday")
                    graphRequest.parameters = parameters
                    graphRequest.executeAsync()
                }
            }
        )
    }

    /**
     * Builds a Facebook registration request with loginType 2 and the large-picture URL built from
     * the user id, then starts the existence check. Only JSONException is caught here.
     */
    private fun handleProfileResponse(activity: TemplateListCarouselActivity, profile: JSONObject?, response: GraphResponse?) {
        try {
            val userId = profile!!.getString("id").toString()
            val profilePicUrl: URL? = try {
                URL("http://graph.facebook.com/$userId/picture?type=large")
            } catch (e: MalformedURLException) {
                e.printStackTrace()
                null
            }

            val name = if (profile.has("name")) profile.getString("name").toString() else ""
            var email = ""
            if (profile.has("email")) {
                email = profile.getString("email").toString()
                // A non-empty email is also stored through prefs.setPasswordHash.
                if (!TextUtils.isEmpty(email)) activity.prefs.setPasswordHash(email)
            }
            val gender = if (profile.has("gender")) profile.getString("gender").toString() else ""
            val dateOfBirth = if (profile.has("birthday")) profile.getString("birthday").toString() else ""

            val registerUserRequest  = RegisterUserRequest();
            registerUserRequest.firebaseToken = ""
            registerUserRequest.profilePhoto = ""
            registerUserRequest.emailId = email
            registerUserRequest.gender = gender
            registerUserRequest.loginType = 2
            registerUserRequest.name = name
            profilePicUrl?.apply {
                registerUserRequest.profilePhoto = profilePicUrl.toString()
            }

            registerUserRequest.userId = userId
            // The birthday is converted from slash to dash form by AppUtils; it is "" when the
            // profile has none.
            registerUserRequest.dateOfBirth = AppUtils.convertSlashDateToDash(dateOfBirth)
            activity.registerUser(registerUserRequest)

        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Checks for an existing account first. The answer arrives in onUserExistenceChecked.
     */
    fun registerUser(registerUserRequest: RegisterUserRequest?) {
        ApiCallManager.getInstance(this@TemplateListCarouselActivity).checkUserAlreadyExist(registerUserRequest, this)
    }

    /**
     * Code 404 signs out, using Google when prefs.secretKey equals "google" ignoring case and
     * Facebook otherwise, then shows the on-hold dialog, whose onError sends the unblock email.
     * Any other code stores the profile the same way onRegisterSuccess does.
     */
    override fun onUserExistenceChecked(response: CheckUserAlreadyExistResponse) {
        if (response.code == 404) {
            if (prefs.secretKey.equals("google", ignoreCase = true)) {
                signOutGoogle()
            } else {
                signOutFacebook()
            }
            AppDialogUtils.showConsentDialog(
                this@TemplateListCarouselActivity,
                getString(R.string.account_on_hold),
                getString(R.string.account_on_hold_description),
                getString(R.string.ok),
                getString(R.string.reach_us),
                object : ItemActionCallback {

                    override fun onError() {
                        try {
                            AppUtils.sendUnblockEmail(prefs.userPhone, this@TemplateListCarouselActivity)
                        } catch (e: Exception) {
                        }
                    }

                    override fun onRefresh() {
                    }
                })
        } else {
            if (response.data.likeContentPrivacy == 1) {
                prefs.isDataSaverEnabled = true
            } else if (response.data.likeContentPrivacy == 0) {
                prefs.isDataSaverEnabled = false
            }

            prefs.isLanguageSelected = true
            prefs.userPhone = response.data.userName
            prefs.setName(response.data.name)
            prefs.deviceId = response.data.userCode
            prefs.refreshToken = response.data.profilePhoto


            AppUtils.sendAnalyticsEvent(
                this@TemplateListCarouselActivity, "Interaction", "Success",
                response.message, "", "SCR_Login", "login_click", "", "", "", "", "", "", "", "", "", "131"
            )
        }
    }

    /**
     * Does nothing unless createGoogleSignInClient has already stored a client.
     */
    private fun signOutGoogle() {
        googleSignInClient?.signOut()
    }

    /**
     * Opens OTP entry with the number and WhatsApp consent. Its result is handled under request
     * code 26.
     */
    fun openEnterOtp(mobileNumber: String?, isChecked: Boolean) {
        val intent = Intent(this, EnterOtpActivity::class.java)
        intent.putExtra("mobile_number", mobileNumber)
        intent.putExtra("whatsappConsent", isChecked)
        startActivityForResult(intent, 26)
    }

    /**
     * Re-enables the use button that onClick disabled, so the user can try again.
     */
    override fun onTemplateDetailsError(message: String) {
        try {
            binding?.useTemplateButton!!.isEnabled = true
            AppUtils.showToast(this, message)
        } catch (e: Exception) {
        }
    }

    /**
     * Re-enables the button, starts the resource download with this activity as callback, then
     * logs use-template analytics for the focused card.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onTemplateDetailsLoaded2(response: TemplateDetailsResponse) {
        try {
            binding?.useTemplateButton!!.isEnabled = true
            // The downloader is created before the analytics calls. A null audio detail makes the
            // !! below throw after the download has already started, so only the analytics are
            // skipped.
            TemplateResourceDownloader(this, response, this)

            val items = adapter?.items as List<TemplateListBean?>
            // If the focused card is null, the method returns without logging.
            val cardFocused = items[currentPosition] ?: return
            var isPremiumTemplate: String? = "Free"

            // An isPremiumTemplate value of 1 is reported as "Premium", and any other value as
            // "Free".
            if (cardFocused.isPremiumTemplate == 1) {
                isPremiumTemplate = "Premium"
            }

            TemplateEventLogger.trackUseTemplate(
                this,
                TAG,
                prefs.deviceId,
                cardFocused.categoryName,
                cardFocused.pictureCount,
                cardFocused.templateId,
                cardFocused.templateTag,
                isPremiumTemplate,
                cardFocused.videoPlayed,
                response.templateDetailsData?.templateDetails?.audioDetails?.id!!,
                response.templateDetailsData?.templateDetails?.audioDetails?.soundName!!,
                cardFocused.pictureCount,
                "Personalized",
                response.templateDetailsData?.templateDetails?.audioDetails?.audioCategoryName!!
            )

            AppUtils.sendAnalyticsEvent(
                this@TemplateListCarouselActivity,
                "Interaction",
                cardFocused.categoryName,
                cardFocused.pictureCount,
                cardFocused.templateId,
                screenName,
                cardFocused.templateTag,
                isPremiumTemplate,
                response.templateDetailsData?.templateDetails?.audioDetails?.id!!,
                response.templateDetailsData?.templateDetails?.audioDetails?.soundName!!,
                response.templateDetailsData?.templateDetails?.audioDetails?.audioCategoryName!!,
                cardFocused.videoPlayed,
                "",
                "use_template_click",
                "",
                "",
                "131"
            )

        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }

    /**
     * Reports use of a photo-album asset with its id, name and photosAlbumReplaceMax. Failures are
     * logged and do not block the download that follows.
     */
    fun trackAssetSelection(asset: Asset, source: String?, context: Context) {
        try {
            val campaignId = asset._id
            val campaignName = asset.name
            val assetInfo = asset.getInfo()
            val photosFromCamera = assetInfo?.photosAlbumReplaceMax

            TemplateEventLogger.trackAssetUse(
                context,
                prefs.deviceId,
                "",
                "Photo Album",
                campaignId,
                campaignName,
                source,
                photosFromCamera,
                ""
            )
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }

    override fun onRestart() {
        super.onRestart()
    }

    override fun onStart() {
        super.onStart()
        Logger.info(TAG, "onStart")
        // Re-enables the use button whenever the activity becomes visible again, for example after
        // returning from the editor.
        binding?.useTemplateButton?.isEnabled=true
    }

    override fun onResume() {
        super.onResume()
        Logger.info(TAG, "onResume")

    }


    override fun onPause() {
        super.onPause()
        Logger.info(TAG, "onPause")

    }


    override fun onStop() {
        super.onStop()
        Logger.info(TAG, "onStop")

        // Stops every bound preview player so video does not keep playing in the background.
        recycleHolders()

        if (shareSheet != null) {
            // commitAllowingStateLoss is used because onStop can run after the instance state has
            // been saved, when a normal commit would throw.
            supportFragmentManager.beginTransaction()
                .remove(shareSheet!!)
                .commitAllowingStateLoss()
            shareSheet = null
        }
    }

    override fun onDestroy() {

        super.onDestroy()
        Logger.info(TAG, "onDestroy")

    }

    /**
     * Loops over every item index, stops the player of each holder that is still bound, then
     * cancels the adapter's tooltip timer. The work grows with the item count, not only the bound
     * pages.
     */
    fun recycleHolders() {
        try {
            val p = adapter
            if (p != null && p.items != null) {
                for (i in p.items!!.indices) {
                    // With a null binding the cast throws, and the catch only logs it.
                    val currentViewHolder = (binding?.templateDemoVideoPager?.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(i)
                    if (currentViewHolder != null) {
                        p.stopVideoPlayer(currentViewHolder as TemplateCarouselListAdapter.TemplateListViewHolder)
                    }
                }

                p.cancelTooltipTimer()
            }
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }

    /**
     * Records focus for onPageSelected and resumes or pauses the current preview, except while the
     * progress overlay is shown.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        try {
            hasWindowFocus = hasFocus
            val isProgressVisible = binding?.progressLayout != null && binding?.progressLayout?.visibility == View.VISIBLE
            if (!isProgressVisible) {
                updateCurrentItem(hasFocus)
            }
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }


    /**
     * Back closes the login sheet first, then the share sheet, and only then finishes.
     */
    override fun onBackPressed() {
        try {
            if (loginDialogFragment!=null && loginDialogFragment!!.isVisible) {
                dismissLoginSheet()
                return
            }
            if (shareSheet != null && shareSheet!!.isVisible) {
                dismissShareSheet()
                return
            }
            finish()
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }


    @Suppress("UNCHECKED_CAST")
    override fun onClick(v: View?) {
        try {
            if (v === binding?.useTemplateButton) {
                if (sourceScreen != null && sourceScreen == "PhotoAlbumAdapter") {
                    // In album mode the item may be a PropList, an Asset or something else, and
                    // trackPhotoAlbumItemSelection handles only the first two.
                    val currentItem = adapter?.items?.get(currentPosition)
                    trackPhotoAlbumItemSelection(currentItem)
                } else {
                    // The button stays disabled until onTemplateDetailsLoaded2,
                    // onTemplateDetailsError(message) or onStart enables it again.
                    binding?.useTemplateButton!!.isEnabled = false
                    val items = adapter?.items as List<TemplateListBean?>
                    ApiCallManager.getInstance(this@TemplateListCarouselActivity)
                        .fetchTemplateDetails(items[currentPosition]?.templateId, this)

                }
            } else if (v === binding?.backButton) {
                val resultIntent = Intent()
                resultIntent.putExtra("personalizedTemplateData", true)
                // Returns result code 1 with the personalizedTemplateData flag set.
                setResult(1, resultIntent)
                finish()

            }
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }

    /**
     * A PropList is unwrapped to its assetDetail. Both paths log the selection before installing
     * the asset, and any other type is ignored.
     */
    private fun trackPhotoAlbumItemSelection(currentItem: Any?) {
        when (currentItem) {
            is PropList -> {
                trackAssetSelection(currentItem.assetDetail, TAG, this)
                downloadAsset(currentItem.assetDetail)
            }

            is Asset -> {
                trackAssetSelection(currentItem, TAG, this)
                downloadAsset(currentItem)
            }

            else -> {
            }
        }
    }


    /**
     * Dismisses the share sheet only if it is showing, and logs any failure.
     */
    private fun dismissShareSheet() {
        try {
            if (shareSheet != null && shareSheet!!.isVisible) {
                shareSheet!!.dismiss()
            }
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            // Every result goes to the login sheet first, so it can process its own sign-in
            // results, before this activity dispatches by request code.
            loginDialogFragment?.onActivityResult(requestCode, resultCode, data)
            when (requestCode) {
                // Google sign-in result: RESULT_OK passes the account task to
                // handleGoogleSignInResult, and anything else shows the login error toast.
                1 -> {

                    if (resultCode == RESULT_OK) {
                        val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                        handleGoogleSignInResult(task)
                    } else {
                        AppUtils.showToast(this, getString(R.string.login_error))
                    }

                }

                // OTP result: "done" with a server language fetches languages, and "edit_number"
                // reopens the login sheet. A result other than RESULT_OK clears authToken.
                26 -> {
                    if (resultCode == RESULT_OK) {
                        try {
                            if (data != null && data.hasExtra("type") && !TextUtils.isEmpty(data.getStringExtra("type"))) {
                                if (data.getStringExtra("type").equals("done", ignoreCase = true)) {
                                    if (data.hasExtra("server_lanuage_after_otp")) {
                                        val userLanguageLoader = UserLanguageLoader(
                                            this@TemplateListCarouselActivity,
                                            data.getStringExtra("server_lanuage_after_otp"),
                                            null
                                        )
                                        userLanguageLoader.fetchLanguages()
                                    }
                                } else if (data.getStringExtra("type").equals("edit_number", ignoreCase = true)) {
                                    showLoginSheet()
                                }
                            }
                        } catch (e: Exception) {
                            Logger.info(TAG, e.toString())
                        }
                    } else {
                        prefs.authToken = ""
                    }

                }

                // DOB result: RESULT_OK sends the returned request to registerUser. Otherwise the
                // provider named by the request's loginType is signed out.
                27 -> {
                    try {
                        if (resultCode == RESULT_OK) {
                            if (data != null && data.hasExtra("dob_api_req")) {
                                val registerUserRequest: RegisterUserRequest = data.getParcelableExtra<Parcelable>("dob_api_req") as RegisterUserRequest
                                ApiCallManager.getInstance(this).registerUser(registerUserRequest, this)
                            }
                        } else {
                            if (data != null && data.hasExtra("dob_api_req")) {
                                val registerUserRequest: RegisterUserRequest = data.getParcelableExtra<Parcelable>("dob_api_req") as RegisterUserRequest
                                if (registerUserRequest.loginType == 1) {
                                    signOutGoogle()
                                } else {
                                    signOutFacebook()
                                }

                            }
                        }
                    } catch (e: Exception) {
                        Logger.info(TAG, e.toString())
                    }
                }

                else -> if (resultCode == RESULT_OK && data?.hasExtra("selected_files") == true) {
                    // Put each selected file into the first empty image slot of the template
                    val resultList = data.getParcelableArrayListExtra<VideoProject?>("selected_files")
                    // Example: with two picked files and cards A (two empty images) and B (one
                    // empty image), the first file fills A's first slot and the second fills A's
                    // second slot, while B stays empty. A file with no free image slot is dropped.
                    resultList?.forEach selectedFiles@{ item ->
                        val selectedMediaPath = item!!.image.path
                        val cards = templateDetailsResponse!!.templateDetailsData?.templateDetails?.cardDetailsList
                        cards?.forEach { card ->
                            val resources = card!!.resourceList
                            val imageResource = resources?.firstOrNull { resource ->
                                TextUtils.isEmpty(resource?.localResourcePath) && resource?.type?.endsWith("image") == true
                            }
                            if (imageResource != null) {
                                imageResource.localResourcePath = selectedMediaPath
                                return@selectedFiles
                            }
                        }
                    }
                    // The editor opens even if no slot was filled.
                    openTemplateEditor(templateDetailsResponse!!)
                } else if (requestCode == 7 && resultCode == RESULT_OK) {
                    // Code 7 with RESULT_OK and no "selected_files" is the editor returning, so
                    // this activity finishes with RESULT_OK too.
                    setResult(RESULT_OK)
                    finish()
                } else if (requestCode == 200 && resultCode == RESULT_OK) {
                    // The album picker returned, so this activity reports RESULT_OK with the
                    // photo_album marker and closes.
                    val intentWhenPickingPhotoAlbum = Intent()
                    intentWhenPickingPhotoAlbum.putExtra("photo_album", "photo_album")
                    setResult(RESULT_OK, intentWhenPickingPhotoAlbum)
                    finish()
                }
            }
        } catch (ex: Exception) {
            Logger.info(TAG, "OnActivityResult fail")
        }

    }

    /**
     * Reuses a sheet already tagged "shareContent", and otherwise creates one for the given
     * content and action. The sheet is shown only if it is not yet added.
     */
    fun shareContent(templateListBean: ContentListBean?, action: String?) {
        try {
            var shareFragmentByTag = supportFragmentManager.findFragmentByTag("shareContent") as ShareContentBottomSheet?
            shareSheet = if (shareFragmentByTag == null) ShareContentBottomSheet.newInstance(templateListBean, action)
            else shareFragmentByTag

            if (!shareSheet!!.isAdded) {
                if (shareSheet != null && !shareSheet!!.isVisible) {
                    shareSheet!!.show(supportFragmentManager, "shareContent")
                }
            }
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }

    /**
     * For request 2, denial shows a dialog whose onRefresh opens the app settings page with
     * request 13. Approval disables the use button and, in album mode, requests template details
     * for the current card.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == 2) {
            if (!hasStoragePermissions()) {
                // The settings dialog appears when the system will no longer show its rationale
                // for either storage permission.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    || !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                ) {
                    AppDialogUtils.showConsentDialog(
                        this,
                        getString(R.string.mandatory_permission),
                        getString(R.string.settings_permission),
                        getString(R.string.go_to_setting),
                        getString(R.string.cancel),
                        object : ItemActionCallback {
                            override fun onError() {
                            }

                            override fun onRefresh() {
                                try {
                                    val intent = Intent().apply {
                                        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                        data = Uri.fromParts("package", packageName, null)
                                    }
                                    startActivityForResult(intent, 13)
                                } catch (e: Exception) {
                                    Logger.error(TAG, e)
                                }
                            }

                        })
                }
            } else {
                binding?.useTemplateButton!!.isEnabled = false
                // sourceScreen!! throws if no source was given; the exception propagates because
                // this block has no try.
                if (sourceScreen!! == "PhotoAlbumAdapter") {
                    val items = adapter?.items as List<TemplateListBean?>
                    ApiCallManager.getInstance(this@TemplateListCarouselActivity)
                        .fetchTemplateDetails(items[currentPosition]?.templateId, this)
                }

            }
        }
    }

    /**
     * Returns true only when both read and write external storage are granted.
     */
    private fun hasStoragePermissions(): Boolean {
        val writePerm = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val readPerm = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)

        val writeGranted = writePerm == PackageManager.PERMISSION_GRANTED
        val readGranted = readPerm == PackageManager.PERMISSION_GRANTED

        return writeGranted && readGranted
    }

    /**
     * getResult throws ApiException when sign-in failed, which is logged. A success builds a
     * request with loginType 1 and starts the existence check.
     */
    private fun handleGoogleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            val account = completedTask.getResult(ApiException::class.java)
            val registerUserRequest = RegisterUserRequest()
            registerUserRequest.setFirebaseToken("")
            registerUserRequest.setProfilePhoto("")
            registerUserRequest.setEmailId(account.email)
            registerUserRequest.setGender("")
            registerUserRequest.setLoginType(1)
            registerUserRequest.setName(account.displayName)
            if (account.photoUrl != null) {
                registerUserRequest.setProfilePhoto(account.photoUrl.toString() + "")
            }
            if (!TextUtils.isEmpty(account.email)) prefs.setPasswordHash(account.email)
            registerUserRequest.setUserId(account.id)
            registerUser(registerUserRequest)
        } catch (e: ApiException) {
            Logger.info(TAG, "handleSignInResult: $e")
        }
    }

    fun dismissLoginSheet() {
        try {
            if (loginDialogFragment!=null && loginDialogFragment!!.isVisible) {
                loginDialogFragment!!.dismiss()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Requests the email scope and keeps the client so signOutGoogle can use it later.
     */
    fun createGoogleSignInClient(): GoogleSignInClient {
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .build()

        googleSignInClient = GoogleSignIn.getClient(this, options)
        return googleSignInClient!!
    }

    /**
     * Logs out of the Facebook SDK's current session.
     */
    private fun signOutFacebook() {
        LoginManager.getInstance().logOut()

    }

    /**
     * The visible overlay also stops onWindowFocusChanged from touching playback.
     */
    private fun showProgress() {
        try {
            binding?.progressLayout?.visibility = View.VISIBLE
        } catch (e: Exception) {
        }
    }

    /**
     * Hides the overlay that showProgress put up.
     */
    private fun hideProgress() {
        try {
            binding?.progressLayout?.visibility = View.GONE
        } catch (e: Exception) {
        }
    }

    /**
     * TAG is used as both the log tag and the fragment tag for the login sheet. screenName is sent
     * with the use-template analytics.
     */
    companion object {
        private const val TAG = "TemplateListCarouselActivity"
        private const val screenName = "SCR_TemplateListCarouselActivity"

        fun getScreenName(): String {
            return screenName
        }

        fun getTag(): String {
            return TAG
        }
    }

}
