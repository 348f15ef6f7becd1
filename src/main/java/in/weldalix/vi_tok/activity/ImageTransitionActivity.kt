/*
 * Lets the user pick a transition effect for one image project and preview it before saving. The
 * `VideoProject` arrives in the launching intent under "FinalMeta", and the effect list is built
 * from its current `transitionName`. Choosing an effect records a pending change, writes the
 * effect's `extra` into the project and restarts the `SaveManager` preview on the `GLTextureView`.
 * Saving goes through `SaveManager.save`, which reports back through `onFinalFileReady`. That
 * callback returns the updated project to the caller under the same "FinalMeta" key and closes the
 * screen.
 */
package `in`.weldalix.vi_tok.activity

import adapter.ImageTransitionAdapter
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.callback.ItemActionCallback
import app.databinding.ImageTransitionActivityBinding
import app.media.StatusInfo
import app.media.VideoProject
import app.util.AppDialogUtils
import app.util.AppUtils
import app.util.AppUtils2
import app.util.Logger
import com.jet.wakau.R
import com.wakau.imagetovideo.render.GLTextureView
import listeners.ItemSelectionListener
import com.facebook.drawee.backends.pipeline.Fresco
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import locale.LocaleHelper
import transition.ImageTransitionView
import transition.SaveManager

class ImageTransitionActivity : AppCompatActivity(), View.OnClickListener, ItemSelectionListener,
    ImageTransitionView {

    private var binding: ImageTransitionActivityBinding? = null

    /**
     * Holds at most one entry, because `onEffectSelected` always writes key 0. Its size being zero
     * or non-zero decides whether leaving the screen asks about saving.
     */
    private lateinit var pendingChanges: HashMap<Int, StatusInfo>
    private lateinit var adapter: ImageTransitionAdapter

    private lateinit var prefs: Prefs
    private val saveManager: SaveManager = SaveManager()
    private lateinit var selectedItem: StatusInfo

    /**
     * The project being edited, read from the launching intent. Its `transitionName` is
     * overwritten in place when a different effect is picked, and this same object is what gets
     * saved.
     */
    private var fileMetaData: VideoProject? = null
    private var permissionGranted: Boolean = false

    /**
     * Must run after `fileMetaData` is read from the intent, since the first preview is started
     * from it here.
     */
    private fun initChanges() {
        pendingChanges = HashMap()

        loadFile(fileMetaData)


    }

    /**
     * Any exception raised while attaching this view to the save manager is only logged, so
     * `onCreate` goes on building the screen.
     */
    private fun initPrefsAndSaveManager() {
        try {
            prefs = Prefs(this)
            saveManager.attachView(this)
            setupClickListeners()


        } catch (e: Exception) {
            Logger.log("ImageTransitionActivity", e.toString())
        }

    }

    private fun setupClickListeners() {
        binding?.backButton?.setOnClickListener(this)
        binding?.doneButton?.setOnClickListener(this)
        binding!!.animatedImagePlayerView.setOnClickListener(this)
    }

    /**
     * If `fileMetaData` or `item` is null, the `!!` throws and the exception is only logged.
     * Example: a current name "A" with `item.extra` "A" leaves the project untouched and does not
     * restart the preview.
     */
    private fun applyItemChange(item: StatusInfo?) {
        try {
            val transitionName = fileMetaData!!.transitionName
            // Value comparison: only a different selected transition name triggers a reload
            if (transitionName != item!!.extra) {
                fileMetaData!!.transitionName = item.extra
                loadFile(fileMetaData)

            }
        } catch (e: Exception) {
            Logger.log("ImageTransitionActivity", e.toString())
        }
    }

    /**
     * The adapter gets the transition type of the project's current name, so the list opens with
     * the existing effect as its starting state.
     */
    private fun setupRecyclerView() {
        adapter = ImageTransitionAdapter(
            this,
            this,
            AppUtils.getTransitionType(this, fileMetaData?.transitionName)
        )

        val layoutManager: LinearLayoutManager = LinearLayoutManager(this)
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
        binding?.imageTransition?.layoutManager = layoutManager
        binding?.imageTransition?.adapter = adapter

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LocaleHelper.getInstance().updateResources(resources)
        super.onCreate(savedInstanceState)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)


        // Fresco is set up once per process, before the layout's image views are inflated.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(this)
        }
        Logger.log("ImageTransitionActivity", "onCrate")

        binding = ImageTransitionActivityBinding.inflate(layoutInflater)
        prefs = Prefs(this)

        setContentView(binding?.root)
        if (intent != null) {
            if (intent.hasExtra("FinalMeta")) {
                fileMetaData = intent.getParcelableExtra("FinalMeta")
            }
        }
        // Order matters here: the save manager gets this view attached before `initChanges` starts
        // the first preview through it.
        initPrefsAndSaveManager()
        initChanges()

        setupClickListeners()
        setupRecyclerView()
    }

    override fun onResume() {
        super.onResume()
        // Preview playback and the GL surface follow the activity lifecycle together, resuming
        // here and pausing in `onPause`.
        saveManager.resume()
        binding?.animatedImagePlayerView!!.onResume()
    }

    override fun onPause() {
        super.onPause()
        saveManager.pause()
        binding?.animatedImagePlayerView!!.onPause()

    }


    override fun setPlaceholderVisible(visible: Boolean) {
        binding!!.playPauseVideoButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun clearLegacyStorageFlag() {
        // Only applies up to Android 10 (API 29)
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            permissionGranted = false
        }
    }


    /**
     * Ends the save started in `saveChanges`. It hides the loader shown there and returns the
     * saved project to the caller with `RESULT_OK`.
     */
    override fun onFinalFileReady(finalFileMetaData: VideoProject) {
        hideLoading()
        val resultIntent = Intent()
        resultIntent.putExtra("FinalMeta", finalFileMetaData)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    override fun getActivity(): Activity {
        return this
    }

    override fun getGlTextureView(): GLTextureView {
        return binding?.animatedImagePlayerView!!
    }

    /**
     * With no pending change the screen closes at once. Otherwise the dialog's `onRefresh`
     * callback saves the change and its `onError` callback closes the screen without saving.
     */
    override fun onBackPressed() {
        if (pendingChanges.size == 0) {
            finish()
        } else {
            AppDialogUtils.showConsentDialog(
                this,
                getString(R.string.save_changes),
                getString(R.string.do_you_want_save_changes),
                getString(R.string.yes),
                getString(R.string.no),
                object : ItemActionCallback {
                    override fun onRefresh() {
                        saveChanges()
                    }

                    override fun onError() {
                        finish()
                    }


                })
        }
    }

    /**
     * A tap on the preview surface toggles playback. The done button always saves, even with
     * nothing pending, and the back button takes the same path as the system back action.
     */
    override fun onClick(view: View) {
        // Play/Pause button on top
        if (view == binding!!.animatedImagePlayerView) {
            saveManager.togglePlayback()
        }


        if (view == binding?.doneButton) {
            if (pendingChanges.size > 0) {

            }
            saveChanges()
        } else if (view == binding?.backButton) {
            onBackPressed()
        }
    }

    override fun showLoading() {
        binding?.let {
            if (it.loaderView != null) {
                it.loaderView.visibility = View.VISIBLE
                it.loadingAnimation?.let { animation ->
                    AppUtils2.setLoadingAnimation(true, animation)
                }
            }
        }
    }

    override fun hideLoading() {
        binding?.let {
            if (it.loaderView != null) {
                it.loaderView.visibility = View.GONE
                it.loadingAnimation?.let { animation ->
                    AppUtils2.setLoadingAnimation(false, animation)
                }
            }
        }
    }

    override fun onEffectSelected(item: StatusInfo?, position: Int) {
        item?.let {
            selectedItem = item
            // Writing to key 0 each time keeps only the latest choice, so picking three effects in
            // a row still leaves size 1.
            pendingChanges[0] = item
        }

        applyItemChange(item)
    }

    override fun onPositionChanged(position: Int) {}

    override fun onProgressChanged(progress: Int, max: Int) {}

    /**
     * The loader stays visible until `onFinalFileReady` hides it. `fileMetaData` must be non-null
     * here, or the `!!` throws.
     */
    fun saveChanges() {
        showLoading()
        saveManager.save(this, fileMetaData!!, fileMetaData!!.transitionName)
    }

    /**
     * Builds a list of at most one image path and starts the animation with the photo movie type
     * derived from the project's transition name, then hides the play/pause placeholder. A null
     * `metaData` makes the `!!` throw, and the exception is only logged.
     */
    fun loadFile(metaData: VideoProject?) {
        try {


            val bitmaps: MutableList<String> = mutableListOf()
            metaData?.imagePath?.let {
                bitmaps.add(it)
            }

            val type = AppUtils.getPhotoMovieType(metaData!!.transitionName)


            saveManager.startAnimation(bitmaps, 3000, type)

            setPlaceholderVisible(false)

        } catch (e: java.lang.Exception) {
            Logger.logException("ImageTransitionActivity", e)
        }
    }

    companion object
}
