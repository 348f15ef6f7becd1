/*
 * Shows the "Theme Shooting" templates in a two-column grid, fed by a TemplateViewModel built
 * through BeautyViewModelFactory. onCreate wires the adapter and observers first, then asks the
 * view model to load, so the first list emission reaches the adapter. Each emission flows from
 * themeShootList() through updateThemeList into ThemeShootAdapter, after which any asset passed in
 * the intent is selected again. Scroll events go to the view model, and its loading state toggles
 * the progress overlay.
 */
package `in`.weldalix.vi_tok.jetcamera.templates.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ItemCallback
import app.collection.sheet.ShareContentBottomSheet
import app.databinding.PhotoAlbumListBinding
import app.model2.VideoItem
import app.templates.ThemeShootAdapter
import app.util.AppUtils2
import app.util.Logger
import `in`.weldalix.vi_tok.activity.LoginBaseActivity
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Asset
import `in`.weldalix.vi_tok.model.apimodel.ContentListBean
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import viewmodel.TemplateViewModel
import factory.BeautyViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.Observer

class ThemeShootListActivity : LoginBaseActivity(), ItemCallback {
    private var binding: PhotoAlbumListBinding? = null
    private lateinit var viewModel: TemplateViewModel
    private lateinit var themeShootAdapter: ThemeShootAdapter
    private var shareContentFragment: ShareContentBottomSheet? = null
    private var prefs: Prefs? = null
    /**
     * Kept in a field so the same instance can be removed in onDestroy; with observeForever it
     * gets updates whatever the lifecycle state until removed.
     */
    private val themeShootObserver = Observer<ArrayList<Asset>> { assets ->
        updateThemeList(assets)
    }

    companion object {

    }

    /**
     * Throws IllegalStateException while binding is still null, that is before onCreate inflates
     * it.
     */
    private fun getBinding(): PhotoAlbumListBinding {
        return checkNotNull(binding)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding= PhotoAlbumListBinding.inflate(LayoutInflater.from(this))
        setContentView(getBinding().root)
        val factory = BeautyViewModelFactory(this)
        viewModel = ViewModelProvider(this, factory)[TemplateViewModel::class.java]

        prefs = Prefs(this)
        setupDefaultRecyclerView()
        setupAdapterAndObservers()
        // Runs after setupAdapterAndObservers, so themeShootAdapter is initialised before any list
        // update calls into it.
        viewModel.loadTemplates("Theme Shooting")

        getBinding().recyclerView.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Every scroll callback, whatever its dx and dy, is passed on with the
                // RecyclerView itself.
                viewModel.onListScrolled(recyclerView)
            }
        })
        getBinding().backButton.setOnClickListener { handleBackClick(it) }
        getBinding().titleText.text = "Theme Shooting"
    }

    private fun handleBackClick(v: View) {
        onBackPressed()
    }

    private fun setupAdapterAndObservers() {
        themeShootAdapter = ThemeShootAdapter(this,true, viewModel)

        getBinding().recyclerView.adapter = themeShootAdapter

        // This observer is not tied to the activity lifecycle, which is why onDestroy removes it.
        viewModel.themeShootList().observeForever(themeShootObserver)
        observeProgress()
    }

    override fun onDestroy() {
        // Removed before super.onDestroy so the view model no longer calls into this activity's
        // adapter.
        viewModel.themeShootList().removeObserver(themeShootObserver)
        super.onDestroy()
    }
    private fun updateThemeList(list: ArrayList<Asset>) {
        // First batch replaces the list, later batches are appended
        if (themeShootAdapter.itemCount == 0) {
            themeShootAdapter.setAssetList(list)
        } else {
            themeShootAdapter.addAssets(list)
        }

        // Called after every batch, so the intent's asset is selected again each time more assets
        // arrive.
        loadPassedAsset()
    }

    // Selects the asset handed over in the intent, if there is one
    private fun loadPassedAsset() {
        try {
            if (intent.hasExtra("camera_assets")) {
                val asset = intent.getParcelableExtra<Asset>("camera_assets")
                // Selection runs on the main dispatcher, so adapter changes happen on the UI
                // thread.
                CoroutineScope(Dispatchers.Main).launch {
                    asset?.let {
                        Logger.debug("StandardTemplateFragment", " Assets $asset")
                        themeShootAdapter.selectAsset(it)
                    }
                    delay(500)
                }
            }
        } catch (e: Exception) {
            // Errors are only logged and the list stays as it is.
            Logger.error("StandardTemplateFragment", e)
        }
    }

    private fun setupDefaultRecyclerView() {
        getBinding().recyclerView.setHasFixedSize(true)
        // Two columns per row.
        getBinding().recyclerView.layoutManager = GridLayoutManager(this, 2)
    }

    private fun applyProgressState(isLoading: Boolean) {
        setProgressVisible(isLoading)
    }

    fun setProgressVisible(show: Boolean) {
        // Skips the update while binding is null, because getBinding would throw.
        if (binding != null) {
            getBinding().loadingView.visibility = if (show) View.VISIBLE else View.GONE
            AppUtils2.setLoadingAnimation(show, getBinding().progressBar)
        }
    }

    private fun observeProgress() {
        viewModel.loadingState.observe(this) { isLoading ->
            applyProgressState(isLoading)
        }
    }

    fun showShareDialog(bean: ContentListBean, source: String?) {
        try {
            var frag = supportFragmentManager.findFragmentByTag(
                "shareContent"
            )
            // Looks up the tag "shareContent" so an existing sheet is reused. A reused sheet keeps
            // its earlier arguments, not this call's bean and source.
            if (frag == null) {
                shareContentFragment = ShareContentBottomSheet.newInstance(bean, source)
            } else {
                shareContentFragment = frag as ShareContentBottomSheet?
            }
            // Shows the sheet only when it is neither added nor visible, which stops a second show
            // with the same tag.
            if (!shareContentFragment!!.isAdded() && !shareContentFragment!!.isVisible()) {
                shareContentFragment!!.show(
                    supportFragmentManager,
                    "shareContent"
                )
            }
        } catch (e: Exception) {
            Logger.error("StandardTemplateFragment", e)
        }
    }

    override fun onItemChosen(template: VideoItem?, position: Int) {

    }

    override fun onToggle(
        position: Int,
        isOn: Boolean
    ) {

    }

    override fun onFlagChanged(isViewingTemplate: Boolean) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only request code 200 with RESULT_OK is handled: the OK result goes back to this
        // activity's caller and the screen closes.
        if (resultCode == Activity.RESULT_OK && requestCode == 200) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
