/*
 * Lets the user edit an existing collection passed in the intent under "collection_object": its
 * values seed the view model's LiveData, and its name pre-fills the first input field. onCreate
 * must build the binding and view model before setupViews, because setupViews and the observers it
 * registers use both lateinit fields. Content is fetched page by page into a horizontal list, and
 * observers turn LiveData changes into UI updates: appending content, showing or hiding the
 * progress card, filtering tagged users and showing the remaining description length. A global
 * layout listener detects the soft keyboard and moves focus to the description field.
 */
package `in`.weldalix.vi_tok.activity

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ScrollView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.EditCollectionContentAdapter
import app.adapters.TaggedUserListAdapter
import app.callback.ItemActionCallback
import app.collection.EditCollectionViewModel
import factory.EditCollectionViewModelFactory
import app.databinding.ContentScreenBinding
import app.util.AppDialogUtils
import app.util.AppUtils
import app.util.Logger
import com.tooltip.Tooltip
import com.jet.wakau.R
import `in`.weldalix.vi_tok.customview.CustomLinearLayoutManager
import `in`.weldalix.vi_tok.model.apimodel.ContentListBean
import `in`.weldalix.vi_tok.model.apimodel.response.CollectionContentListResponse
import `in`.weldalix.vi_tok.model.apimodel.response.UserCollectionListResponse

class EditCollectionActivity : AppCompatActivity() {
    private lateinit var binding: ContentScreenBinding
    private lateinit var viewModel: EditCollectionViewModel

    companion object {
        private const val TAG = "PostCollectionActivity"
    }

    /**
     * Basis of the remaining-character count: a 150-character description shows 200 - 150 = 50.
     */
    private val maxDescriptionLength = 200
    /**
     * Holds the tooltip from showPrivacyTooltip so onBackPressed can dismiss it before finishing.
     */
    private var balloon: Tooltip? = null
    /**
     * Set while the keyboard is judged open, so the scroll and focus step runs once per opening;
     * cleared when the layout shows no keyboard.
     */
    private var keyboardShown = false

    private fun setupViews() {
        val model = intent.getParcelableExtra<UserCollectionListResponse.Collection>("collection_object")
        // A missing extra leaves the privacy value unset and sets the collection, suggestions and
        // name LiveData to null.
        model?.let {
            // The int flag maps to private only when it is 1; any other value means public.
            viewModel.privateLiveData.value = model.isPrivate == 1
        }
        viewModel.collectionLiveData.value = model
        binding.setViewModel(viewModel)
        viewModel.suggestionsLiveData.value = model?.thumbnail
        viewModel.collectionNameLiveData.value = model?.collectionName
        if (model != null) {
            val collectionName = model.collectionName
            if (collectionName != null) {
                if (collectionName.isNotEmpty()) {
                    binding.inputFieldOne.setText(collectionName)
                }
            }
        }
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.listView.layoutManager = layoutManager
        binding.setListener(viewModel.contentAdapter)
        // Page 1 is requested before bindObservers runs; an observer still receives the latest
        // value once the activity is active, so this result reaches onContentLoaded.
        viewModel.loadContentPage(1)
        bindObservers()
        setupCustomLayoutManager()
        // Loads the next page when the list is scrolled close to its end
        binding.listView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int
            ) {
                super.onScrolled(recyclerView, dx, dy)
                val visibleItemCount: Int = binding.listView.childCount
                val totalItemCount: Int = layoutManager.itemCount
                val firstVisibleItem: Int = layoutManager.findFirstVisibleItemPosition()
                // The flag guards against duplicate requests: it is set true before the next page
                // is asked for, and only an explicit false, not null, lets another load start.
                if (viewModel.isTaggingLiveData.value == false) {
                    // Example: 20 items, 3 attached children and first visible position 13 gives
                    // 17 <= 17, so the next page is requested.
                    if (totalItemCount - visibleItemCount <= firstVisibleItem + 4) {
                        val data = viewModel.contentListLiveData.value!!
                        // No request once the last page is reached, e.g. currentPage 3 with
                        // lastPage 3.
                        if (data.data!!.currentPage!! < data.data!!.lastPage!!) {
                            viewModel.isTaggingLiveData.value = true
                            viewModel.loadContentPage(data.data!!.currentPage!! + 1)
                        }
                    }
                }
            }
        })
        binding.headerIcon.setOnClickListener {
            onBackPressed()
        }
    }

    private fun bindObservers() {
        viewModel.collectionNameLiveData.observe(this) {
            onNameChanged(it)
        }
        binding.checkBoxFirst.setOnClickListener {
            onDownloadToggleClicked(it)
        }
        viewModel.userAdapterLiveData.observe(this) {
            bindAdapter(it)
        }
        viewModel.contentListLiveData.observe(this) {
            onContentLoaded(it)
        }
        viewModel.progressLiveData.observe(this) {
            onLoadingChanged(it)
        }
        viewModel.tagQueryLiveData.observe(this) {
            onSearchTextChanged(it)
        }
        viewModel.allowDownloadLiveData.observe(this, {
            updateAllowDownload(it)
        })

        // The emitted string is taken as the description text, and its length drives the remaining
        // count.
        viewModel.saveStatusLiveData.observe(this) { description ->
            onDescriptionChanged(description)
        }

        binding.checkBoxSecond.setOnClickListener {
            onPrivacyClicked()
        }
    }

    fun hideProgress() {
        binding.cardView.visibility = View.GONE
    }

    fun showProgress() {
        binding.cardView.visibility = View.VISIBLE
    }

    fun showPrivacyTooltip() {
        balloon = Tooltip.Builder(binding.tertiaryIcon)
            .setText(getString(R.string.public_to_private_collection_msg))
            .setDismissOnClick(true)
            .setCancelable(true)
            .setTextSize(R.dimen.sp12)
            .setBackgroundColor(resources.getColor(R.color.highlighted_text_color))
            .setPadding(R.dimen.dp5)
            .setTextColor(resources.getColor(R.color.white))
            .show()
    }

    private fun onNameChanged(s: String?) {
    }

    private fun onDownloadToggleClicked(view: View) {
        // Pushing the state into allowDownloadLiveData lets updateAllowDownload copy it onto the
        // current content bean.
        viewModel.allowDownloadLiveData.value = (view as CheckBox).isChecked
        if (!view.isChecked) AppUtils.showToast(
            this,
            getString(R.string.turned_off_your_video_will_not_be_downloadable_by_other_users)
        )
        // positionString is parsed as the adapter position; the row is redrawn only the first time
        // the bean is marked edited.
        val pos = viewModel.positionString
        if (pos != null) {
            val adapter: EditCollectionContentAdapter? = viewModel.contentAdapter
            if (adapter != null) {
                val contentBean: ContentListBean? = viewModel.contentBean
                contentBean?.let {
                    if (!it.isEdited) {
                        it.isEdited = true
                        adapter.notifyItemChanged(Integer.parseInt(pos))
                    }
                }
            }
        }
    }

    private fun onContentLoaded(it: CollectionContentListResponse) {
        // An empty page changes nothing; a non-empty page replaces the list when the adapter is
        // empty and is appended otherwise.
        if (it.data!!.contentList!!.size > 0) {
            if (viewModel.contentAdapter!!.itemCount <=
                0
            ) viewModel.contentAdapter!!.setContentList(it.data!!.contentList!!)
            else viewModel.contentAdapter!!.appendContentList(it.data!!.contentList!!)
        }
    }

    private fun onLoadingChanged(it: Boolean?) {
        // Null is treated as not loading, so the progress card is hidden.
        if (it == true) showProgress()
        else hideProgress()
    }

    private fun onSearchTextChanged(query: String) {
        applyFilter(query)
    }

    private fun updateAllowDownload(isChecked: Boolean?) {
        viewModel.contentBean?.let {
            // Only an explicit false yields 0; true or null both yield 1.
            it.isAllowDownload = if (isChecked == false) 0 else 1
        }
    }

    private fun onDescriptionChanged(s: String) {
        Logger.debug(TAG, s)
        updateCharCount(maxDescriptionLength - s.length)
    }

    private fun onPrivacyClicked() {
        // The dialog appears only when the click has just unchecked the box; its onError callback
        // checks the box again.
        if (!binding.checkBoxSecond.isChecked) {
            AppDialogUtils.showCollectionPrivateDialog(this, object : ItemActionCallback {
                override fun onRefresh() {}

                override fun onError() {
                    binding.checkBoxSecond.isChecked = true
                }
            })
        }
    }

    override fun onBackPressed() {
        // With a tooltip showing, the first back press only closes it and a second press finishes
        // the activity.
        if (balloon != null && balloon!!.isShowing) {
            balloon!!.dismiss()
        } else {
            finish()
        }
    }

    /**
     * Initializes activity.
     *
     * @param savedInstanceState previously saved state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_edit_collection)
        binding.lifecycleOwner = this
        // The factory receives the description field along with the activity.
        val factory = EditCollectionViewModelFactory(this, binding.inputFieldTwo)
        viewModel = ViewModelProvider(this, factory).get(EditCollectionViewModel::class.java)
        registerKeyboardListener()
        // Intial setup.
        setupViews()
    }

    private fun scheduleScroll(): Boolean {
        val scrollView: ScrollView = binding.scrollContainer
        // Waits 200 ms, then scrolls by the field's y offset within its parent; returns whether
        // the runnable was posted.
        return scrollView.postDelayed({
            scrollView.smoothScrollBy(0, binding.inputFieldTwo.y.toInt())
        }, 200L)
    }

    private fun applyFilter(query: String) {
        // The adapter is set on the binding by bindAdapter when userAdapterLiveData emits, so
        // filtering depends on that emission having happened.
        binding.taggedUserAdapter!!.filter.filter(query)
    }

    private fun updateCharCount(remaining: Int) {
        binding.headerTitle.text = "$remaining character"
    }

    // Scrolls to the description field and focuses it when the soft keyboard opens
    private fun registerKeyboardListener() {
        try {
            binding.contentLayoutFour.viewTreeObserver.addOnGlobalLayoutListener {
                val r = Rect()
                binding.contentLayoutFour.getWindowVisibleDisplayFrame(r)
                val height = binding.contentLayoutFour.context.resources.displayMetrics.heightPixels
                // Example: a 2000 px screen with the visible frame ending at 1200 gives 800, which
                // is read as the keyboard being open.
                val diff = height - r.bottom
                if (diff > 0) {
                    // Runs once per keyboard opening. Skipped while the other input has focus, so
                    // that field keeps its focus.
                    if (!keyboardShown && !binding.inputFieldOne.hasFocus()) {
                        scheduleScroll()
                        // The 500 ms delay follows the 200 ms scroll, so focus lands after
                        // scrolling; the cursor goes to the end of any existing text.
                        binding.inputFieldTwo.postDelayed({
                            val et: EditText = binding.inputFieldTwo
                            et.requestFocus()
                            val pos: Int =
                                if (et.length() > 0) et.length() else 0
                            et.setSelection(pos)
                            et.isCursorVisible = true
                        }, 500L)
                    }
                    keyboardShown = true
                } else {
                    keyboardShown = false
                    // With the keyboard closed, the progress card is hidden unless a load is in
                    // progress.
                    if (viewModel.progressLiveData.value != true) hideProgress()
                }
            }
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }

    private fun setupCustomLayoutManager() {
        // The second list gets its own layout manager, separate from the horizontal one used for
        // content.
        val layoutManager = CustomLinearLayoutManager(this)
        binding.recyclerTwo.layoutManager = layoutManager
    }

    private fun bindAdapter(adapter: TaggedUserListAdapter) {
        // Stored on the binding, where applyFilter reads it when the tag query changes.
        binding.taggedUserAdapter = adapter
    }
}
