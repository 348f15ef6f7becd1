/*
 * Shows a three-column grid of content items for a collection, pages them in from the view model
 * as the user scrolls, and lets the user select items for the collection or, in edit mode, for
 * removal. onCreate builds the binding and view model. initViews then copies intent extras into
 * the view model, binds the adapters, requests page 1 and attaches the scroll listener, and
 * observeViewModel maps LiveData onto views. The view model holds all shared state: the response,
 * loading flag, edit mode, selection and collection id. That state drives list replacement, the
 * loading overlay, labels and the footer. Back presses go through the view model's pending-result
 * check before the activity closes.
 */
package `in`.weldalix.vi_tok.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.collection.UsersPostToAddCollectionViewModel
import app.databinding.ProfileBinding
import factory.UsersPostToAddCollectionViewModelFactory
import com.facebook.drawee.backends.pipeline.Fresco
import app.util.AppUtils2
import app.util.Logger
import com.jet.wakau.R
import `in`.weldalix.vi_tok.model.apimodel.response.CollectionContentListResponse

class UsersPostToAddCollectionActivity : AppCompatActivity() {

    // Remaining items below the first visible one that trigger loading the next page
    private val spanCount = 5

    /**
     * Assigned in onCreate before initViews and observeViewModel touch it; reading it earlier
     * throws because it is lateinit.
     */
    lateinit var usersPostToAddCollectionBinding: ProfileBinding
    /**
     * Holds every piece of screen state; the activity only reads and writes its LiveData.
     */
    lateinit var usersPostToAddCollectionViewModel: UsersPostToAddCollectionViewModel


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Fresco is set up once per process, before the layout's image views are inflated.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(this)
        }
        setContentView(R.layout.activity_users_post_to_add_collection)

        // Initialize binding using DataBindingUtil
        usersPostToAddCollectionBinding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_users_post_to_add_collection
        )
        // Lets LiveData-bound expressions in the layout refresh while this activity is started.
        usersPostToAddCollectionBinding.lifecycleOwner = this

        val factory = UsersPostToAddCollectionViewModelFactory(this)
        // ViewModelProvider keeps one instance per activity store, so state survives configuration
        // changes.
        usersPostToAddCollectionViewModel =
            ViewModelProvider(this, factory)[UsersPostToAddCollectionViewModel::class.java]

        // Initialize views and observe LiveData
        initViews()
        // initViews requests page 1 before observers exist; LiveData hands its latest value to
        // each new active observer, so that response still reaches onContentListLoaded.
        observeViewModel()
    }

    /**
     * Initialize views and set up listeners
     */
    private fun initViews() {
        // Any failure here is logged and swallowed, which can leave the screen partly wired.
        try {
            usersPostToAddCollectionBinding.apply {
                closeButton.setOnClickListener { handleBackClick(it) }

                // Without the extra, the view model's own collection id is kept;
                // updateActionButtonAlpha treats null or empty as "no collection".
                if (intent.hasExtra("collection_post_collection_id")) {
                    usersPostToAddCollectionViewModel.getCollectionId().value =
                        intent.getStringExtra("collection_post_collection_id")
                }

                // Edit mode is turned on only for this exact string; any other value leaves it
                // unchanged.
                if (intent.getStringExtra("collection_post_thumbnail")
                        == "UsersPostRemoveFromCollection"
                ) {
                    usersPostToAddCollectionViewModel.getEditMode().value = true
                }

                val layoutManager = GridLayoutManager(this@UsersPostToAddCollectionActivity, 3)
                recyclerPrimary.layoutManager = layoutManager
                setViewModel(usersPostToAddCollectionViewModel)
                setPresenter(usersPostToAddCollectionViewModel.getContentAdapter())
                setViewState(usersPostToAddCollectionViewModel.getSelectedAdapter())
                // Only a true value relabels the screen; switching back to false does not restore
                // the labels.
                usersPostToAddCollectionViewModel.getEditMode().observe(this@UsersPostToAddCollectionActivity) { onRemoveStateChanged(it) }
                // Pages are 1-based; page 1 is what onContentListLoaded treats as a fresh list.
                usersPostToAddCollectionViewModel.submitChange(1)
                setupPagination(layoutManager)
            }

        } catch (ex: Exception) {
            Logger.logException("UsersPostToAddCollectionActivity", ex)
        }
    }

    /**
     * Null and false are ignored.
     */
    private fun onRemoveStateChanged(removeMode: Boolean?) {
        if (removeMode == true) {
            showRemoveLabels()
        }
    }

    /**
     * Alpha is recomputed on every change. A null or false value hides the footer, and the
     * subtitle then depends on edit mode.
     */
    private fun onSelectionStateChanged(enabled: Boolean?) {
        updateActionButtonAlpha()
        if (enabled == true){
            showActionButton()
        }else{
            updateActionButtonVisibility()
        }

    }

    /**
     * Page 1 replaces the adapter contents and later pages append. A null contentList is skipped,
     * but a null data throws.
     */
    private fun onContentListLoaded(response: CollectionContentListResponse) {
        if (response.data!!.currentPage == 1) {
            usersPostToAddCollectionViewModel.getContentAdapter().let { adapter ->
                response.data!!.contentList?.let { adapter.replaceItems(it) }
            }
        } else {
            usersPostToAddCollectionViewModel.getContentAdapter().let { adapter ->
                response.data!!.contentList?.let { adapter.appendItems(it) }
            }
        }
    }

    /**
     * Driven by getLimitReached; only the title visibility changes before the adapter is redrawn.
     */
    private fun updateListVisibility(hasData: Boolean) {
        if (hasData) showList() else hideList()
    }

    private fun observeViewModel() {
        try {
            usersPostToAddCollectionViewModel.apply {
                getLimitReached().observe(this@UsersPostToAddCollectionActivity) { updateListVisibility(it) }
                // Null responses are skipped so the adapter keeps its items.
                getContentResponse().observe(this@UsersPostToAddCollectionActivity) { it?.let { onContentListLoaded(it) } }
                getHasSelection().observe(this@UsersPostToAddCollectionActivity) { enabled -> onSelectionStateChanged(enabled) }
                getLoading().observe(this@UsersPostToAddCollectionActivity) { updateLoadingState(it) }
            }

        } catch (ex: Exception) {
            Logger.logException("UsersPostToAddCollectionActivity", ex)
        }

    }

    /**
     * Null counts as not loading, so the overlay is hidden.
     */
    private fun updateLoadingState(isLoading: Boolean?) {

        if (isLoading == true) {
            usersPostToAddCollectionBinding.apply {
                rootLayout.visibility = View.VISIBLE
                AppUtils2.setLoadingAnimation(true, lottieAnimation)

            }
        } else {
            usersPostToAddCollectionBinding.apply {
                rootLayout.visibility = View.GONE
                AppUtils2.setLoadingAnimation(false, lottieAnimation)
            }
        }
    }

    private fun setupPagination(layoutManager: GridLayoutManager) {
        try {
            usersPostToAddCollectionBinding.recyclerPrimary.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // childCount is the number of item views currently attached, roughly what is
                    // on screen.
                    val itemCount = usersPostToAddCollectionBinding.recyclerPrimary.childCount
                    val totalItemCount = layoutManager.itemCount
                    val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                    // Loading must be non-null here. The check stops a second page request while
                    // one is in flight, since this runs on every scroll tick.
                    if (!usersPostToAddCollectionViewModel.getLoading().value!!) {

                        // Example: 30 items, 12 attached, first visible at 14 gives 18 <= 19, so
                        // the next page is requested.
                        if (totalItemCount - itemCount <= (firstVisibleItem + spanCount)) {
                            // Uses the last delivered response's page numbers; nothing is
                            // requested before a first response exists.
                            usersPostToAddCollectionViewModel.getContentResponse().value?.let {
                                val curPage = it.data!!.currentPage
                                val lastPage = it.data!!.lastPage
                                // Stops at the last page: with current 3 and last 3, no request is
                                // made.
                                if (curPage!! < lastPage!!) {
                                    usersPostToAddCollectionViewModel.submitChange(curPage + 1)
                                }
                            }
                        }
                    }
                }
            })
        } catch (ex: Exception) {
            Logger.logException("UsersPostToAddCollectionActivity", ex)
        }
    }

    /**
     * Outside edit mode, the subtitle is dimmed when fewer than 2 items are selected and there is
     * no collection id, or when nothing is selected and an id is set. With an id and 1 selected,
     * it is fully opaque. In edit mode it is always opaque.
     */
    private fun updateActionButtonAlpha() {

        if (!usersPostToAddCollectionViewModel.getEditMode().value!!) {
            if ((usersPostToAddCollectionViewModel.getSelectedContents().value!!.size < 2) &&
                usersPostToAddCollectionViewModel.getCollectionId().value.isNullOrEmpty()
            ) {
                usersPostToAddCollectionBinding.subtitleText.alpha = 0.5f
            } else {
                val hasCaptionAndSelection = usersPostToAddCollectionViewModel.getSelectedContents().value!!.isEmpty() &&
                        !usersPostToAddCollectionViewModel.getCollectionId().value.isNullOrBlank()
                usersPostToAddCollectionBinding.subtitleText.alpha = if (hasCaptionAndSelection) 0.5f else 1.0f
            }
        } else {
            usersPostToAddCollectionBinding.subtitleText.alpha = 1f
        }
    }

    private fun showActionButton() {
        usersPostToAddCollectionBinding.apply {
            footerLayout.visibility = View.VISIBLE
            subtitleText.visibility = View.VISIBLE
        }
    }

    /**
     * Swaps the header and subtitle to the removal strings; nothing resets them.
     */
    private fun showRemoveLabels() {
        usersPostToAddCollectionBinding.apply {
            headerText.text = getString(R.string.remove_video)
            subtitleText.text = getString(R.string.remove)
        }
    }

    /**
     * The footer is always hidden; the subtitle stays only outside edit mode.
     */
    private fun updateActionButtonVisibility() {
        usersPostToAddCollectionBinding.apply {
            footerLayout.visibility = View.GONE
            subtitleText.visibility = if (!usersPostToAddCollectionViewModel.getEditMode().value!!)
                View.VISIBLE else View.GONE
        }
    }

    private fun hideList() {
        usersPostToAddCollectionBinding.apply {
            titleText.visibility = View.GONE
            // Redraws every item so per-item views follow the new state.
            usersPostToAddCollectionViewModel.getContentAdapter().notifyDataSetChanged()
        }
    }

    private fun showList() {
        usersPostToAddCollectionBinding.apply {
            titleText.visibility = View.VISIBLE
            usersPostToAddCollectionViewModel.getContentAdapter().notifyDataSetChanged()
        }
    }


    /**
     * Handle a click on the close button
     */
    private fun handleBackClick(it: View) {
        // The view argument is unused; the click is routed through onBackPressed so the
        // pending-result check applies.
        onBackPressed()
    }

    override fun onBackPressed() {
        // While a result is pending, back calls onSaveClicked instead of finishing; the activity
        // is not closed here.
        if (usersPostToAddCollectionViewModel.isResultPending()) {
            usersPostToAddCollectionViewModel.onSaveClicked()
        } else{
            super.onBackPressed()
        }
    }


    companion object {
    }
}
