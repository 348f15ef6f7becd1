/*
 * Shows a bottom sheet with the user's collections in a four-column grid, loaded one page at a
 * time. A fragment-scoped view model supplies pages and a loading flag, and a scroll listener asks
 * it for the next page near the end of the list. The sheet is the adapter's callback: it clears
 * the old selection, shows or hides the add button, and forwards each event to the hosting
 * activity. That activity must implement CollectionListCallback. Every way of closing the sheet
 * tells the host through that callback.
 */
package app.collection.sheet

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jet.wakau.R
import app.adapters.CollectionAdapter
import app.callback.CollectionListCallback
import app.collection.CollectionBottomSheetViewModel
import app.databinding.CollectionFragmentBinding
import app.factory.CollectionViewModelFactory2
import app.util.AppUtils2
import `in`.weldalix.vi_tok.model.apimodel.response.UserCollectionListResponse

/**
 * Acts as the callback handed to CollectionAdapter, and relays each event to the host listener
 * kept in listener.
 */
class CollectionBottomSheet : BottomSheetDialogFragment(), CollectionListCallback {

    private lateinit var collectionBottomSheetBinding: CollectionFragmentBinding
    /**
     * The hosting activity, set in onAttach; every outgoing event goes through it.
     */
    private var listener: CollectionListCallback? = null
    /**
     * Assigned in onCreateDialog, which runs before the view is set up, so the click handlers can
     * dismiss it.
     */
    private lateinit var dialog: BottomSheetDialog
    private var adapter: CollectionAdapter? = null
    /**
     * Holds the latest page response; its currentPage and lastPage decide whether scrolling may
     * request more.
     */
    private var collectionResponse: UserCollectionListResponse? = null
    /**
     * Set before a page request and cleared when data or a false loading state arrives, so
     * repeated onScrolled calls during one request trigger only one load.
     */
    private var loading: Boolean = false

    companion object {
        /**
         * Keeps the screen name in the fragment arguments, which Android restores if the fragment
         * is recreated.
         */
        fun newInstance(screenName: String): CollectionBottomSheet {
            return CollectionBottomSheet().apply {
                val bundle = Bundle()
                bundle.putString("SourceScreen", screenName)
                arguments = bundle
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        collectionBottomSheetBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.collection_bottom_sheet,
            container,
            false
        )
        return collectionBottomSheetBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpViews()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setUpViews() {
        val factory = CollectionViewModelFactory2(requireContext())
        val collectionViewModel = ViewModelProvider(this, factory)[CollectionBottomSheetViewModel::class.java]
        adapter = activity?.let { CollectionAdapter(it, this) }
        collectionBottomSheetBinding.setAdapter(adapter)

        val collectionLayoutManager = GridLayoutManager(
            activity,
            4
        )

        collectionBottomSheetBinding.recyclerView.layoutManager = collectionLayoutManager
        // Requests the first page; later pages come only from the scroll listener.
        collectionViewModel.loadCollections(1)

        collectionViewModel.getCollectionList().observe(this) { response ->
            loading = false
            collectionResponse = response

            // Page 1 replaces the adapter's list and any later page is appended, so reloading page
            // 1 resets the grid.
            if (response.data.currentPage == 1) {
                adapter?.setCollections(response.data.collectionList)
            } else {
                adapter?.appendCollections(response.data.collectionList)
            }

        }

        // Mirrors the view model's loading state into the local flag and toggles the overlay and
        // its animation together.
        collectionViewModel.getLoading().observe(this) { aBoolean ->
            if (aBoolean) {
                loading = true
                collectionBottomSheetBinding.contentLoadingLayout.visibility = View.VISIBLE
                AppUtils2.setLoadingAnimation(true, collectionBottomSheetBinding.videoCreateAnimation)
            } else {
                loading = false
                collectionBottomSheetBinding.contentLoadingLayout.visibility = View.GONE
                AppUtils2.setLoadingAnimation(false, collectionBottomSheetBinding.videoCreateAnimation)
            }
        }

        // Keep the bottom sheet from taking over the list's scroll gestures
        collectionBottomSheetBinding.recyclerView.setOnTouchListener { view: View, motionEvent: MotionEvent ->
            view.parent.requestDisallowInterceptTouchEvent(true)
            // The RecyclerView still scrolls because its own onTouchEvent is called here;
            // returning true then marks the event consumed.
            view.onTouchEvent(motionEvent)
            true
        }

        collectionBottomSheetBinding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = collectionBottomSheetBinding.recyclerView.layoutManager
                val visibleItemCount = collectionBottomSheetBinding.recyclerView.childCount
                val totalItemCount = collectionLayoutManager.itemCount
                val firstVisibleItemPosition = collectionLayoutManager.findFirstVisibleItemPosition()

                // Loads ahead when at most three rows' worth remain past the visible ones. For
                // example, with 20 items, 8 children visible and the first visible at 10: 20 - 8 =
                // 12 <= 13, so the next page is requested.
                if (!loading && totalItemCount - visibleItemCount <= firstVisibleItemPosition + 3) {
                    if (collectionResponse != null) {
                        // Stops at the last page; with currentPage 3 and lastPage 3 no request is
                        // made.
                        if (collectionResponse!!.data.currentPage < collectionResponse!!.data.lastPage) {
                            loading = true
                            collectionViewModel.loadCollections(collectionResponse!!.data.currentPage + 1)

                        }
                    }
                }

            }
        }
        )

        collectionBottomSheetBinding.addToCollectionButton.setOnClickListener {

            // The button is made visible only after an item is selected in onVideoSelected, so a
            // tap acts only when a collection is chosen. With no listener, nothing happens and the
            // sheet stays open.
            if (collectionBottomSheetBinding.addToCollectionButton.visibility == View.VISIBLE) {
                if (listener != null) {
                    listener!!.onLoadStarted()
                    dialog.dismiss()
                }
            }

        }
        // The handle line closes the sheet the same way as back press and swiping down.
        collectionBottomSheetBinding.lineView.setOnClickListener {
            dialog.dismiss()
            listener?.onEmptyStateShown()
        }
    }

    /**
     * The adapter calls this for each tap. When an item becomes selected, the previous one is
     * found from the adapter's string selectedPosition. Its isSelected is set to 0 and it is
     * redrawn, so only one item shows as chosen.
     */
    override fun onVideoSelected(collection: UserCollectionListResponse.Collection, position: Int, selected: Boolean) {
        if (listener != null) {
            if (selected) {
                if (adapter != null && adapter!!.selectedPosition != null) {
                    if (adapter!!.collections != null && adapter!!.collections!!.size > 0) {
                        val pos: String = adapter!!.selectedPosition!!
                        val previouslySelectedCollectionPosition = pos.toInt()
                        adapter!!.collections!![previouslySelectedCollectionPosition - 1].isSelected = 0
                        adapter!!.notifyItemChanged(previouslySelectedCollectionPosition)
                    }
                }
            }
            // Forwards the event even when it deselects, then shows the add button only while
            // something is selected.
            listener!!.onVideoSelected(collection, position, selected)
            if (selected) {
                collectionBottomSheetBinding.addToCollectionButton.visibility = View.VISIBLE
            } else {
                collectionBottomSheetBinding.addToCollectionButton.visibility = View.GONE
            }
        }
    }

    override fun getTheme() = R.style.Theme_NoWiredStrapInNavigationBar

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host activity does not implement
        // CollectionListCallback.
        listener = context as CollectionListCallback
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Back press dismisses the sheet and calls onEmptyStateShown, so closing it this way
        // reports the same as swiping it away.
        dialog = object : BottomSheetDialog(requireContext(), theme) {
            override fun onBackPressed() {
                dialog.dismiss()
                listener?.onEmptyStateShown()
            }
        }
        // The design_bottom_sheet view exists only once the dialog is shown, so sizing waits for
        // the show callback.
        dialog.setOnShowListener { onDialogShown(it) }
        return dialog
    }

    private fun onDialogShown(dialogInterface: DialogInterface) {
        setUpBottomSheet(dialog)
    }

    /**
     * Forwards the empty list to the host, closes the sheet, and then also calls
     * onEmptyStateShown.
     */
    override fun onListEmpty() {
        if (listener != null) {
            listener!!.onListEmpty()
            dialog.dismiss()
            if (listener != null) {
                listener!!.onEmptyStateShown()
            }
        }
    }

    fun setUpBottomSheet(bottomSheetDialog: BottomSheetDialog) {
        val bottomSheet =
            bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            val behavior = BottomSheetBehavior.from(bottomSheet)
            val layoutParams = bottomSheet.layoutParams
            // Fixes the sheet height to the dp350 dimension and opens it fully expanded.
            layoutParams.height = requireActivity().resources.getDimension(R.dimen.dp350).toInt()
            bottomSheet.layoutParams = layoutParams
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Swiping the sheet to hidden closes the dialog and tells the host, as back
                    // press does.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        // Handle the dismiss action
                        dialog.dismiss()
                        listener?.onEmptyStateShown()
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            })
        }
    }
}
