/*
 * Shows a two-column grid of "Ultra Pro" templates from TemplateViewModel, and when one is picked,
 * installs its asset package and turns its replaceable footage into a sorted list of FeedItem
 * clips. Data flows from the view model's list and loading LiveData into the adapter and the
 * loading overlay. A selection goes through onItemChosen and refreshSelectedTemplate to
 * loadTemplateClips, whose install callback builds the clips and opens VideoImagePickerActivity
 * with request code 200. The fields template, templateId, assetBuilder and clipList are shared
 * state that each new selection overwrites, and a RESULT_OK from the picker closes this screen
 * with RESULT_OK.
 */
package `in`.weldalix.vi_tok.jetcamera.templates.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jet.wakau.R
import com.meicam.sdk.NvsAssetPackageManager
import com.veltatix.base.utils.ToastUtils
import app.util.AppConstants
import app.util.AppUtils2
import app.util.Logger
import app.callbacks.ItemCallback
import app.collection.sheet.ShareContentBottomSheet
import util.ListUtils
import app.databinding.PhotoAlbumListBinding
import editor.EditorManager
import factory.BeautyViewModelFactory
import com.meicam.sdk.NvsAssetPackageManager.NvsTemplateFootageDesc
import app.templates.UltraProAdapter
import app.ui.TemplateSelectListener
import viewmodel.TemplateViewModel
import `in`.weldalix.vi_tok.activity.LoginBaseActivity
import app.model2.FeedItem
import app.model2.VideoItem
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Asset
import `in`.weldalix.vi_tok.model.apimodel.ContentListBean
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import `in`.weldalix.vi_tok.videoedit.pickvideo.VideoImagePickerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Collections

class UltraProListActivity : LoginBaseActivity(), ItemCallback, TemplateSelectListener {
    private var shouldRefresh = false
    /**
     * When false, loadTemplateClips calls prepareAssetPackage before installing, and onItemChosen
     * sets it back to false for every new selection.
     */
    private var packageInstalled = false
    private lateinit var viewModel: TemplateViewModel
    private lateinit var adapter: UltraProAdapter
    private lateinit var prefs: Prefs
    private var template: VideoItem? = null
    /**
     * Holds the builder of the latest loadTemplateClips call, and the install callback opens the
     * picker only while it is non-null.
     */
    private var assetBuilder: StringBuilder? = null
    /**
     * Set from the selected template's coverUrl, and it must be non-empty before the install
     * callback will open the picker.
     */
    private var templateId: String? = null
    private var binding: PhotoAlbumListBinding? = null
    /**
     * Rebuilt from scratch by each successful install callback, then sent to the picker as
     * "template.clip.list".
     */
    private var clipList: MutableList<FeedItem>? = null
    private var shareFragment: ShareContentBottomSheet? = null

    companion object {
    }

    /**
     * Throws a NullPointerException if called before onCreate has inflated the binding.
     */
    private fun getBinding(): PhotoAlbumListBinding {
        return binding!!
    }

    /**
     * Runs after every list emission, so the Asset passed in as "camera_assets" is selected again
     * after each page that is set or appended.
     */
    private fun loadCameraAssets() {
        if (intent.hasExtra("camera_assets")) {
            val assets = intent.getParcelableExtra<Asset>("camera_assets")
            CoroutineScope(Dispatchers.Main).launch {
                assets?.let {
                    Logger.info("StandardTemplateFragment", " Assets $assets")
                    adapter.selectAsset(it)
                }
                delay(500)
            }
        }
    }

    /**
     * Templates of type 1 load their clips directly. Any other type goes through selectTemplate,
     * which ignores its arguments, also loads from coverUrl, and throws if no template is set.
     */
    private fun refreshSelectedTemplate() {
        if (template?.type == 1) {

            templateId = template?.coverUrl
            loadTemplateClips(templateId)
        } else {
            selectTemplate("", true)
        }
    }

    private fun observeViewModel() {
        // The !! means a null loading value from the view model throws instead of being treated as
        // false.
        viewModel.loadingState.observe(this) { isLoading: Boolean? ->
            this.setLoading(
                isLoading!!
            )
        }
    }

    private fun loadTemplateClips(templateCoverUrl: String?) {
        // A new builder is made on each call, so an install started earlier keeps its own builder
        // even after assetBuilder points to a newer one.
        val builder = StringBuilder()
        assetBuilder = builder
        try {
            var packageId = template?.coverUrl
            // For a coverUrl ending in "dir/pack1.tpl", the part after the last slash is
            // "pack1.tpl" and the split below leaves "pack1". A null coverUrl makes the !! below
            // throw, and the catch at the end only logs it.
            packageId = packageId?.substring(packageId.lastIndexOf("/") + 1)
            // Package id is the file name without its extension
            val segments = packageId?.split("\\.".toRegex(), 0)
                ?.dropLastWhile { it.isEmpty() }!!.toTypedArray()
            packageId = segments[0]
            if (!packageInstalled) {
                // The same type value, 13, is passed to installPackage below.
                EditorManager.getInstance().prepareAssetPackage(packageId, 13)
            }
            // The builder passed here is read inside the callback, both to look up clips and as the
            // "template.id" extra, even if a later selection replaces assetBuilder.
            EditorManager.getInstance().installPackage(template?.coverUrl,
                template?.title,
                13,
                builder,
                object : NvsAssetPackageManager.AssetPackageManagerCallback {
                    override fun onFinishAssetPackageInstallation(
                        packageId: String,
                        filePath: String,
                        assetPackageType: Int,
                        errorCode: Int
                    ) {
                        // Only a fresh or existing install goes on to build clips. Any other code shows no
                        // toast and opens no picker.
                        if (errorCode == NvsAssetPackageManager.ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR || errorCode == NvsAssetPackageManager.ASSET_PACKAGE_MANAGER_ERROR_ALREADY_INSTALLED) {

                            // Counts groups of linked clips from 0 upward, while -1 means none was
                            // found. It carries over between footages, so footages whose clips
                            // aren't linked take the current value.
                            var levelCounter = -1
                            val clips: MutableList<NvsTemplateFootageDesc>? =
                                EditorManager.getInstance().getAssetItems(builder.toString())

                            if (clips != null) {
                                clipList = ArrayList()
                                for (templateClip: NvsTemplateFootageDesc in clips) {
                                    var enabled = false

                                    if (templateClip.canReplace) {
                                        val infos = templateClip.correspondingClipInfos

                                        // Worked example: footage A with 2 infos, then B with 1,
                                        // then C with 3. A's clips get level 0 and are enabled,
                                        // B's get level 0 but stay disabled, and C's get level 1
                                        // and are enabled.
                                        if (!ListUtils.isEmpty(infos) && infos.size >= 2) {
                                            levelCounter++
                                            enabled = true
                                        }

                                        // One FeedItem is added per clip info. Its generic setters
                                        // carry the clip length (outpoint - inpoint), the trim
                                        // length, the in point, the reverse flag, the track, and
                                        // the owning footage id in description.
                                        for (info in infos) {
                                            (clipList as ArrayList<FeedItem>).add(
                                                FeedItem().setCreatedAt(info.outpoint - info.inpoint)
                                                    .setUpdatedAt(info.trimOut - info.trimIn)
                                                    .setScore(info.inpoint)
                                                    .setPinned(info.needReverse)
                                                    .setWeight(info.trackIndex)
                                                    .setCategory(templateClip.type)
                                                    .setEnabled(enabled)
                                                    .setLevel(levelCounter)
                                                    .setIndex(info.clipIndex)
                                                    .setTags(templateClip.tags)
                                                    .setItems(templateClip.items)
                                                    .setDescription(templateClip.id)
                                            )
                                        }
                                    }
                                }
                                // The order comes from FeedItem's own compareTo, and it also
                                // decides the order the picker receives.
                                clipList?.let { Collections.sort(it) }
                                // Clips sharing a footage form a group when no group was found above
                                if (levelCounter == -1) {
                                    // This fallback groups clips by footage id instead. A HashMap
                                    // doesn't keep insertion order, so the level numbers follow
                                    // the map's iteration order, not the sorted clip order.
                                    // Example: if footage X has 3 clips and Y has 1, X's clips
                                    // become level 0 and are enabled, and Y's clip stays at -1.
                                    val map: MutableMap<String, MutableList<FeedItem>> =
                                        HashMap<String, MutableList<FeedItem>>()
                                    for (c: FeedItem in clipList!!) {
                                        val footageId = c.description
                                        var list = map[footageId]
                                        if (list == null) {
                                            list = ArrayList()
                                            map[footageId] = list
                                        }
                                        list.add(c)
                                    }
                                    for (list in map.values) {
                                        if (list.size > 1) {
                                            levelCounter++
                                            for (c in list) {
                                                c.setLevel(levelCounter)
                                                c.setEnabled(true)
                                            }
                                        }
                                    }
                                }
                                // The template's count becomes the number of clips built, which is
                                // 0 when no footage was replaceable.
                                template?.setCount(if (clipList != null) clipList?.size!! else 0)
                                if (!TextUtils.isEmpty(templateId) && clipList != null && assetBuilder != null) {
                                    // A template whose mode isn't "free" and that has no clips
                                    // returns here silently: no toast, no picker, and the loading
                                    // state is left unchanged.
                                    if (!TextUtils.equals(
                                            "free",
                                            template?.mode
                                        ) && clipList?.isEmpty()!!
                                    ) {
                                        return
                                    }
                                    setLoading(false)
                                    val intent = Intent(
                                        this@UltraProListActivity,
                                        VideoImagePickerActivity::class.java
                                    )
                                    intent.putExtra("template.id", builder.toString())
                                    intent.putExtra("template", template)
                                    val options = Bundle()
                                    // The mode goes in a separate Bundle that putExtras merges
                                    // into the same intent as "template.type".
                                    options.putString("template.type", template!!.mode)
                                    intent.putParcelableArrayListExtra(
                                        "template.clip.list",
                                        clipList as ArrayList<FeedItem>?
                                    )
                                    intent.putExtra(AppConstants.minCountKey, clipList?.size)
                                    intent.putExtra("template.name", template?.thumbnailUrl)
                                    intent.putExtras(options)
                                    // Request code 200 is the one onActivityResult checks before
                                    // finishing this screen.
                                    startActivityForResult(intent, 200)
                                    return
                                }
                                // Reached when templateId is empty or assetBuilder is null after
                                // the clips were built.
                                ToastUtils.showShort(R.string.template_not_ready)
                            }
                        }
                    }

                    override fun onFinishAssetPackageUpgrading(
                        assetPackageId: String,
                        packagePath: String,
                        assetPackageType: Int,
                        errorCode: Int
                    ) {
                        // Do nothing
                    }
                })
        } catch (ex: Exception) {
            // Any failure during setup, including the null coverUrl case, is only logged, so the
            // loading indicator isn't cleared here.
            Logger.info("StandardTemplateFragment", ex.toString())
        }
    }


    override fun onFlagChanged(flag: Boolean) {
    }

    override fun onToggle(position: Int, enabled: Boolean) {
        // The adapter's toggle flag drives the loading overlay directly: true shows it and false
        // hides it.
        setLoading(enabled)
    }

    override fun selectTemplate(selectedTemplateId: String?, withCountSelect: Boolean) {
        // Both parameters are ignored, and the clips always come from the current template's
        // coverUrl.
        templateId = template!!.coverUrl
        loadTemplateClips(template!!.coverUrl)
    }


    fun showShareDialog(selectedContentBean: ContentListBean?, contentType: String?) {
        try {
            // An existing sheet found by the "shareContent" tag is reused as it is, so a new
            // content bean is not applied to it. The sheet is shown only if it isn't already
            // added.
            val fragment = supportFragmentManager.findFragmentByTag("shareContent")
            shareFragment =
                if (fragment == null) ShareContentBottomSheet.newInstance(
                    selectedContentBean, contentType
                ) else fragment as ShareContentBottomSheet
            if (!shareFragment!!.isAdded && !shareFragment!!.isVisible) {
                shareFragment!!.show(supportFragmentManager, "shareContent")
            }
        } catch (e: Exception) {
            Logger.error("StandardTemplateFragment", e)
        }
    }

    /**
     * Resets the per-template flags before loading, so a new choice always goes through
     * prepareAssetPackage again.
     */
    override fun onItemChosen(selectedTemplate: VideoItem, position: Int) {
        this.template = selectedTemplate
        packageInstalled = false
        shouldRefresh = false
        refreshSelectedTemplate()
    }

    fun setLoading(loading: Boolean) {
        val b = binding
        // Does nothing before onCreate has set the binding. The UI changes are posted to the main
        // thread because install callbacks can call this off it.
        if (b == null) return
        this.runOnUiThread {
            b.loadingView.visibility = if (loading) View.VISIBLE else View.GONE
            AppUtils2.setLoadingAnimation(loading, b.progressBar)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the picker started with code 200 passes RESULT_OK back to
        // the caller and closes this screen.
        if (Activity.RESULT_OK == resultCode && requestCode == 200) {
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
         binding = PhotoAlbumListBinding.inflate(LayoutInflater.from(this))
        setContentView(binding?.root)
        var factory = BeautyViewModelFactory(this)

        // The view model must exist before observeViewModel and the adapter, since both use it.
        viewModel = ViewModelProvider(this, factory)[TemplateViewModel::class.java]
        observeViewModel()

        prefs = Prefs(this)

        getBinding().recyclerView.setHasFixedSize(true)
        getBinding().recyclerView.setLayoutManager(GridLayoutManager(this, 2))
        adapter = UltraProAdapter(
            this,
            true,
           this,
            viewModel
        )
        getBinding().recyclerView.setAdapter(adapter)
        // The adapter is created above before this observer is added, because the lateinit adapter
        // is used on every emission. The first emission, which finds the adapter empty, replaces
        // its items, and later ones append.
        viewModel.ultraProList().observe(this) { newTemplates ->
            if (adapter.getItemCount() == 0) {
                adapter.setAssets(newTemplates!!)
            } else {
                adapter.appendAssets(newTemplates!!)
            }
            loadCameraAssets()
        }
        // Requested only after the observer is attached, so the first result is received and
        // shown.
        viewModel.loadTemplates("Ultra Pro")
        getBinding().recyclerView.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Every scroll event is passed to the view model together with the RecyclerView.
                viewModel.onListScrolled(recyclerView)
            }
        })
        binding?.backButton?.setOnClickListener { onBackPressed() }
        binding?.titleText?.text="Ultra Pro Template"
    }

}
