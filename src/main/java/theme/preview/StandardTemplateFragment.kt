/*
 * Shows a vertical list of templates from the view model and, when one is picked, installs its
 * asset package through EditorManager. The install callback turns the package's replaceable clips
 * into sorted, grouped FeedItem entries and opens VideoImagePickerActivity with request code 200.
 * An OK result closes the host activity with RESULT_OK; any other result writes pinned cache items
 * back into the album list. The view model's loading state and request callbacks drive a progress
 * overlay, and the binding exists only between onCreateView and onDestroyView.
 */
package theme.preview

import app.templates.TemplateAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.IntentStateCallback
import com.jet.wakau.R
import com.meicam.sdk.NvsAssetPackageManager
import com.veltatix.base.utils.ToastUtils
import util.ListUtils
import app.databinding.StandardTemplateBinding
import editor.EditorManager
import factory.BeautyViewModelFactory
import `in`.weldalix.vi_tok.application.ContentCache
import `in`.weldalix.vi_tok.sharedPrefs.Prefs
import `in`.weldalix.vi_tok.videoedit.pickvideo.VideoImagePickerActivity
import java.util.Collections
import app.ui.TemplateSelectListener
import app.model2.FeedItem
import app.model2.VideoItem
import app.util.AppConstants
import app.util.AppUtils2
import app.util.Logger
import viewmodel.TemplateViewModel

/**
 * The adapter receives this fragment as its listener, so picks arrive in onItemPicked and request
 * callbacks arrive in onRequestResult and onIntentReceived.
 */
class StandardTemplateFragment : Fragment(), IntentStateCallback, TemplateSelectListener {
    lateinit var viewModel: TemplateViewModel
    private var _binding: StandardTemplateBinding? = null
    private var template: VideoItem? = null
    private var templatePath: String? = null
    /**
     * Reset to false on every pick; while false, installAssetPackage calls prepareAssetPackage
     * before installing.
     */
    private var assetInstalled = false
    private var pendingRefresh = false
    private var clipList: ArrayList<FeedItem>? = null
    private var prefs: Prefs? = null
    private var appPrefs: Prefs? = null
    private lateinit var standardAdapter: TemplateAdapter
    /**
     * Recreated for each install and filled by installPackage; its text is then used to look up
     * asset items and is sent as the "template.id" extra.
     */
    private var statusBuilder: StringBuilder? = null
    /**
     * Emptied in onDestroyView through clearResults.
     */
    val resultCache: MutableMap<Any, Any> = mutableMapOf()
    /**
     * Throws if read before onCreateView or after onDestroyView; showProgress reads _binding
     * instead so it can skip those cases.
     */
    private val binding: StandardTemplateBinding get() = _binding!!

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Code 200 is used both by the picker launch after install and by onIntentReceived, so
        // both results end up here.
        when (requestCode) {
            200 -> {
                handleVideoImagePickerResult(resultCode)
            }
        }
    }

    private fun handleVideoImagePickerResult(resultCode: Int) {
        when (resultCode) {
            // Passes success on to the host activity and closes it, leaving no template screen
            // behind.
            Activity.RESULT_OK -> {
                requireActivity().setResult(Activity.RESULT_OK)
                requireActivity().finish()
            }

            else -> refreshAlbumSelection()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = StandardTemplateBinding.inflate(inflater, container, false)

        // The view model is scoped to this fragment, but its factory is given the activity.
        viewModel = ViewModelProvider(
            this,
            BeautyViewModelFactory(requireActivity()),
        ).get(TemplateViewModel::class.java)

        // Uses viewLifecycleOwner, so the adapter's observers follow the view, not the fragment.
        standardAdapter = TemplateAdapter(requireActivity(), viewModel, this, viewLifecycleOwner)
        appPrefs = Prefs(activity)
        // The cast throws if loadingState emits anything other than a Boolean.
        viewModel.loadingState.observe(viewLifecycleOwner) { isLoading ->
            showProgress(isLoading as Boolean)
        }

        prefs = Prefs(activity)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearResults()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.photoAlbumList.setHasFixedSize(true)
        binding.photoAlbumList.layoutManager =
            LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        binding.photoAlbumList.adapter = standardAdapter
    }

    /**
     * Does nothing once the binding is gone; otherwise runOnUiThread runs the update at once on
     * the main thread or posts it from any other thread.
     */
    fun showProgress(isShowProgress: Boolean) {
        _binding?.let {
            requireActivity().runOnUiThread {
                updateProgress(it, isShowProgress)
            }
        }
    }

    /**
     * Visibility and the loading animation are switched together so the overlay never shows a
     * stopped spinner.
     */
    private fun updateProgress(binding: StandardTemplateBinding, isShowProgress: Boolean) {
        binding.progressBarLayout.visibility = if (isShowProgress) View.VISIBLE else View.GONE
        AppUtils2.setLoadingAnimation(isShowProgress, binding.progressBar)
    }

    fun clearResults() {
        resultCache.clear()
    }

    override fun onRequestResult(requestCode: Int, isEnabled: Boolean) {
        showProgress(isEnabled)
    }

    /**
     * Both arguments are ignored; the path always comes from template.coverUrl, and template must
     * be non-null or this throws.
     */
    fun reloadTemplate(path: String, isSelected: Boolean) {
        templatePath = template!!.coverUrl
        installAssetPackage(template!!.coverUrl)
    }

    /**
     * Type 1 installs from coverUrl directly; every other type goes through reloadTemplate, which
     * does the same install but requires a non-null template.
     */
    private fun loadTemplate() {
        if (template?.type == 1) {
            templatePath = template?.coverUrl
            installAssetPackage(templatePath)
        } else {
            reloadTemplate("", true)
        }
    }

    private fun installAssetPackage(path: String?) {
        statusBuilder = StringBuilder()

        try {
            // Package id is the file name of the template path without its extension
            val fileName = template?.coverUrl?.let { it.substring(it.lastIndexOf("/") + 1) }
            val packageId = fileName?.split("\\.".toRegex())?.dropLastWhile { it.isEmpty() }!!.toTypedArray()[0]
            if (!assetInstalled) {
                // The same value 13 is passed here and to installPackage, so preparation and
                // installation use the same setting.
                EditorManager.getInstance().prepareAssetPackage(packageId, 13)
            }

            EditorManager.getInstance().installPackage(
                template?.coverUrl,
                template?.title,
                13,
                statusBuilder,
                object : NvsAssetPackageManager.AssetPackageManagerCallback {
                    // An upgrade only clears the overlay; it does not build a clip list or launch
                    // the picker.
                    override fun onFinishAssetPackageUpgrading(
                        packagId: String,
                        packageFilePath: String,
                        newVersion: Int,
                        status: Int,
                    ) {
                        showProgress(false)
                    }

                    override fun onFinishAssetPackageInstallation(
                        packagId: String,
                        packageFilePath: String,
                        newVersion: Int,
                        status: Int,
                    ) {
                        // Any other status returns before the clip list is rebuilt.
                        if (status != NvsAssetPackageManager.ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR && status != NvsAssetPackageManager.ASSET_PACKAGE_MANAGER_ERROR_ALREADY_INSTALLED) return

                        // Items are looked up by the id that installPackage wrote into
                        // statusBuilder; a null result ends the callback here.
                        val assetPackageArr = EditorManager.getInstance().getAssetItems(statusBuilder.toString())
                            ?: return

                        // Each install replaces the clip list from any earlier pick.
                        clipList = ArrayList()

                        // Starts at -1 and goes up once for each replaceable asset with two or
                        // more clips. Example: assets A (3 clips), B (1), C (2) in that order give
                        // A level 0 enabled, B level 0 disabled, C level 1 enabled.
                        var group = -1

                        for (assetItem in assetPackageArr) {
                            val canReplace = assetItem.canReplace
                            // Assets that cannot be replaced add no items.
                            if (canReplace) {
                                var isReplace = false

                                val list = assetItem.correspondingClipInfos
                                if (!ListUtils.isEmpty(list) && list.size >= 2) {
                                    group++
                                    isReplace = true
                                }

                                for (i in list.indices) {
                                    val clip = list[i]
                                    // Each item stores the clip's timeline length (outpoint minus
                                    // inpoint), its trimmed length (trimOut minus trimIn), its
                                    // position fields, and the asset id as its description, which
                                    // the fallback grouping below uses.
                                    val item = FeedItem()
                                        .setCreatedAt((clip.outpoint - clip.inpoint))
                                        .setUpdatedAt((clip.trimOut - clip.trimIn))
                                        .setScore(clip.inpoint)
                                        .setPinned(clip.needReverse)
                                        .setWeight(clip.trackIndex)
                                        .setCategory(assetItem.type)
                                        .setEnabled(isReplace)
                                        .setLevel(group)
                                        .setIndex(clip.clipIndex)
                                        .setTags(assetItem.getTags())
                                        .setItems(assetItem.getItems())
                                        .setDescription(assetItem.id)
                                    clipList?.add(item)
                                }
                            }
                        }

                        clipList?.let {
                            // Uses FeedItem's own compareTo, so the order depends on that class,
                            // not on insertion.
                            Collections.sort(it)
                        }

                        // Runs only when no asset had two or more clips. Items are grouped by
                        // asset id, and each id with more than one item gets the next level and is
                        // enabled. Example: two items described "x" both become level 0 and
                        // enabled. Level numbers follow HashMap iteration order.
                        if (group == -1) {
                            val clips = HashMap<String?, MutableList<FeedItem>>()
                            for (item in clipList!!) {
                                val key = item.description
                                var list = clips[key]
                                if (list == null) {
                                    list = ArrayList()
                                    clips[key] = list
                                }
                                list.add(item)
                            }
                            for (list in clips.values) {
                                if (list.size > 1) {
                                    group++
                                    for (item in list) {
                                        item.setLevel(group)
                                        item.setEnabled(true)
                                    }
                                }
                            }
                        }

                        // Records how many clip slots the template has, 0 when there is no list.
                        template?.setCount(clipList?.size ?: 0)

                        if (!TextUtils.isEmpty(templatePath) && clipList != null && statusBuilder != null) {
                            // Templates whose mode is not "free" need at least one clip; an empty
                            // list returns here without launching the picker.
                            if (!TextUtils.equals("free", template?.mode)) {
                                if (clipList?.isEmpty()!!) return
                            }
                            val intent = Intent(
                                activity,
                                VideoImagePickerActivity::class.java,
                            )
                            // The picker receives the package id, the whole template, its mode in
                            // a separate bundle, the clip list, the clip count as the minimum, and
                            // thumbnailUrl as the name.
                            intent.putExtra("template.id", statusBuilder.toString())
                            intent.putExtra("template", template)
                            val bundle = Bundle()
                            bundle.putString("template.type", template!!.mode)
                            intent.putParcelableArrayListExtra("template.clip.list", clipList)
                            intent.putExtra(AppConstants.minCountKey, clipList?.size)
                            intent.putExtra("template.name", template?.thumbnailUrl)
                            intent.putExtras(bundle)
                            // The result comes back to onActivityResult with code 200.
                            startActivityForResult(intent, 200)
                        } else {
                            ToastUtils.showShort(R.string.template_not_ready)
                        }

                        // Reached after a launch or the toast, clearing the overlay that the
                        // loading flow showed.
                        showProgress(false)
                    }
                },
            )

        } catch (e: Exception) {
            showProgress(false)
            Logger.log("StandardTemplateFragment", e.toString())
        }
    }

    /**
     * Copies the current album list and, for each pinned item, replaces the first equal element
     * with the pinned instance, then writes the list back. A null album list throws and is logged;
     * a null pinned list leaves the LiveData unchanged.
     */
    private fun refreshAlbumSelection() {
        try {
            val list: MutableList<Any?> = mutableListOf()
            val listAlbums = standardAdapter.viewModel.getAlbumList().value
            list.addAll(listAlbums!!)

            val pinnedGlamourList = ContentCache.getInstance().pinnedList
            pinnedGlamourList?.let {
                for (item in it) {
                    // A new iterator for each pinned item, so every search starts at the front of
                    // the list.
                    var itr = list.iterator()
                    var index = -1
                    var i = 0
                    while (itr.hasNext()) {
                        val itm = itr.next()
                        if (itm == item) {
                            index = i
                            break
                        }
                        i++
                    }
                    // An index of -1 means no equal element was found, and nothing is replaced.
                    if (index >= 0) {
                        list[index] = item
                        Logger.log(
                            "StandardTemplateFragment",
                            "change position $index",
                        )
                    }
                }

                standardAdapter.viewModel.getAlbumList().value = list
            }
        } catch (e: Exception) {
            Logger.logException("StandardTemplateFragment", e)
        }
    }

    fun setFavoriteAlbums(favAlbums: ArrayList<Any?>) {
        viewModel.updateFavAlbums(favAlbums)
    }

    /**
     * Uses the same request code as the picker, so an OK result from this intent also closes the
     * host activity.
     */
    override fun onIntentReceived(intent: Intent) {
        startActivityForResult(intent, 200)
    }

    /**
     * Resetting the flags first makes each pick prepare its package again before installing;
     * position is not used.
     */
    override fun onItemPicked(item: VideoItem, position: Int) {
        template = item
        assetInstalled = false
        pendingRefresh = false
        loadTemplate()
    }

    companion object
}
