/*
 * Shows a three-column grid of device images that the user can pick, preview or range-select, and
 * reports choices to whichever of two picker activities hosts it. After onCreateView inflates the
 * layout, onViewCreated runs bindViews and then setupRecyclerView, which builds the adapter, its
 * click, touch and long-press handlers and finally the selection tracker; each step uses fields
 * the one before it set. Item lists arrive through onItemsLoaded, onItemsRefreshed and
 * onItemSelectionChanged, which update the adapter and the empty-state panel. Tapping a thumbnail
 * ends in onImagePicked, which checks the host's selection count and, below the limit, opens the
 * image preview with the counts the host holds.
 */
package app.media.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.ImagePickAdapter;
import app.collection.sheet.GridSpacingItemDecoration;
import app.gesture.SelectionHelper;
import app.gesture.SelectionTracker;
import listener.ItemClickListener;
import listener.ImagePickerView;
import app.media.LocalMediaInfo;
import app.util.Logger;

import com.jet.wakau.R;

import in.weldalix.vi_tok.videoedit.pickvideo.AddVideoImagePickerActivity;
import in.weldalix.vi_tok.videoedit.pickvideo.ImagePreviewActivity;
import in.weldalix.vi_tok.videoedit.pickvideo.VideoImagePickerActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class PickImageFragment extends Fragment implements ImagePickerView {
    private View fragmentView;
    private RecyclerView recyclerView;
    private ImagePickAdapter adapter;
    private SelectionTracker selectionTracker;
    /**
     * Created only at the end of setupRecyclerView, after the long-press listener that calls it
     * has been registered.
     */
    private SelectionHelper selectionHelper;
    /**
     * Applied to the tracker in setupSelection; changing this field later has no effect until
     * applySelectionMode runs again.
     */
    private SelectionTracker.SelectionMode selectionMode = SelectionTracker.SelectionMode.ToggleAndUndo;
    private ConstraintLayout blankStateLayout;
    private ImageView blankStateIcon;
    private TextView blankStateHeader, blankStateDescription;

    public PickImageFragment(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is kept so bindViews can find the empty-state views through it; the video
        // picker fragment inflates the same layout and uses the same grid id.
        fragmentView = inflater.inflate(R.layout.fragment_pick_video, container, false);
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try
        {
            // bindViews must run first because setupRecyclerView dereferences the grid it finds;
            // any exception is only logged, leaving later fields null.
            bindViews(view);
            setupRecyclerView();
        }
        catch (Exception e)
        {
            Logger.logError("PickImageFragment","" + e.toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Preview results are not handled here: onImagePicked starts the preview on the host
        // activity, so that activity receives the result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void bindViews(View view) {
        try
        {
            recyclerView = view.findViewById(R.id.rv_video_pick);
            blankStateLayout = fragmentView.findViewById(R.id.blank_state_layout);
            blankStateIcon = fragmentView.findViewById(R.id.blank_state_icon);
            blankStateHeader = fragmentView.findViewById(R.id.blank_state_header);
            blankStateDescription = fragmentView.findViewById(R.id.blank_state_description);
            // Hidden until updateBlankState finds no items; the icon and texts are set once here
            // and only the visibility changes later.
            blankStateLayout.setVisibility(View.GONE);
            blankStateIcon.setImageResource(R.drawable.ic_no_video_search);
            blankStateHeader.setText(R.string.no_image);
            blankStateDescription.setText(R.string.no_image_found);
        }
        catch (Exception e)
        {
            Logger.logError("PickImageFragment","" + e.toString());
        }
    }


    private void setupRecyclerView() {
        try
        {
            // Three columns; the spacing decoration below is given the same count of 3 spans.
            final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration( new GridSpacingItemDecoration(3, getResources().getDimensionPixelSize(R.dimen.dp4), false));
            adapter = new ImagePickAdapter(getActivity(),this);
            recyclerView.setAdapter(adapter);
            // The flag the adapter reports as its first argument is passed on to the host as the
            // picked state.
            adapter.setClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(boolean isBackPressed, Object object) {
                    pickItem(isBackPressed, (LocalMediaInfo) object);
                }

                public void pickItem(boolean isPicked, LocalMediaInfo file) {
                    try
                    {
                        // Only the two known host types receive the change; under any other host
                        // the tap does nothing.
                        if(getActivity() instanceof VideoImagePickerActivity)
                            ((VideoImagePickerActivity) getActivity()).updateSelectedItem(isPicked, file);
                        else if(getActivity() instanceof AddVideoImagePickerActivity)
                            ((AddVideoImagePickerActivity) getActivity()).updateSelection(isPicked, file);
                    }
                    catch (Exception e)
                    {
                        Logger.logError("PickImageFragment", "" + e);
                    }
                }
            });
            recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                @Override
                public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {

                }

                @Override
                public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
                    // On each new touch the grid asks its parent not to intercept, so an enclosing
                    // scrolling container does not take over drags inside the grid; returning
                    // false still lets the event reach the items and the selection helper.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        PickImageFragment.this.recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    return false;
                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean b) {

                }
            });
            adapter.setLongClickListener(new ImagePickAdapter.ItemLongClickListener() {
                @Override
                public boolean onItemLongClick(View v, int position) {
                    // A long press starts or flips selection at that position through the helper;
                    // returning true reports the press as handled to the adapter.
                    selectionHelper.toggleAt(position);
                    return true;
                }
            });
            // Runs last so the adapter already exists when the tracker's callbacks read its
            // selected positions.
            setupSelection();
        }
        catch (Exception e)
        {
            Logger.logError("PickImageFragment","" + e.toString());
        }
    }

    /**
     * The arguments bundle is empty; the fragment gets all its data later through the view
     * callbacks.
     */
    public static PickImageFragment newInstance() {
        PickImageFragment fragment = new PickImageFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void updateBlankState() {
        try
        {
            // A missing adapter counts as empty, so the panel still shows if setup failed before
            // the adapter was created.
            if (adapter == null || adapter.getItemCount() <= 0) {
                blankStateLayout.setVisibility(View.VISIBLE);
            } else {
                blankStateLayout.setVisibility(View.GONE);
            }
        }
        catch (Exception e)
        {
            Logger.logException("PickImageFragment", e);
        }

    }

    private void setupSelection() {
        selectionTracker = new SelectionTracker(
                new SelectionTracker.SelectionListener() {
                    @Override
                    public boolean isSelected(int position) {
                        // The tracker reads selection state from the adapter's set of positions
                        // rather than from this fragment.
                        return adapter.getSelectedPositions().contains(position);
                    }
                    @Override
                    public void selectRange(int startPosition, int endPosition, boolean isSelected, boolean isLastItem) {
                        // isLastItem is dropped; only the bounds and the target state reach the
                        // adapter.
                        adapter.selectRange(startPosition, endPosition,isSelected);
                    }
                    @Override
                    public HashSet getSelectedPositions() {
                        return adapter.getSelectedPositions();
                    }
                }).setSelectionMode(selectionMode);
        selectionHelper = new SelectionHelper().setTracker(selectionTracker);
        applySelectionMode();
        // Registered after the listener that returns false from interception, so the helper still
        // receives each touch.
        recyclerView.addOnItemTouchListener(selectionHelper);
    }

    private void applySelectionMode() {
        selectionTracker.setSelectionMode(selectionMode);
    }

    @Override
    public void onImagePicked(LocalMediaInfo item) {
        Intent i;
        try
        {
            // Without an item or an attached activity there is nothing to preview and no host to
            // report to.
            if(item == null || getActivity() == null)
                return;

            // No preview once the selection limit is reached
            boolean isSelectionExceeded = false;
            // A host list of exactly 10 blocks the preview whatever the configured maximum is; the
            // next check repeats the test against maxSelectionCount.
            if(getActivity() instanceof VideoImagePickerActivity && ((VideoImagePickerActivity) getActivity()).getDisplayedItems() != null && ((VideoImagePickerActivity) getActivity()).getDisplayedItems().size() == 10)
            {
                isSelectionExceeded = true;
            }
            else if(getActivity() instanceof AddVideoImagePickerActivity && ((AddVideoImagePickerActivity) getActivity()).getSelectedItems() != null && ((AddVideoImagePickerActivity) getActivity()).getSelectedItems().size() == 10)
            {
                isSelectionExceeded = true;
            }
            if(getActivity() instanceof VideoImagePickerActivity)
            {
                if(((VideoImagePickerActivity) getActivity()).getDisplayedItems() != null && ((VideoImagePickerActivity) getActivity()).getDisplayedItems().size() >= VideoImagePickerActivity.maxSelectionCount)
                {
                    isSelectionExceeded = true;
                }
            }
            else if(getActivity() instanceof AddVideoImagePickerActivity && (((AddVideoImagePickerActivity) getActivity()).getSelectedItems() != null && ((AddVideoImagePickerActivity) getActivity()).getSelectedItems().size() + ((AddVideoImagePickerActivity) getActivity()).fileCount >= VideoImagePickerActivity.maxSelectionCount))
            {
                // For the add-more host the earlier fileCount is added to the current selection,
                // so with fileCount 6 and 4 selected the compared total is 10.
                isSelectionExceeded = true;
            }
            if(isSelectionExceeded)
                return;
            i = new Intent(getActivity(), ImagePreviewActivity.class);
            // Stays -1 when the item is not among the host's selected items.
            int pos = -1;
            try {
                if(getActivity() instanceof VideoImagePickerActivity) {
                    i.putExtra("file_count", ((VideoImagePickerActivity) getActivity()).getDisplayedItems().size());
                    pos = ((VideoImagePickerActivity) getActivity()).findSelectedIndex(item);
                }
                else if(getActivity() instanceof AddVideoImagePickerActivity) {
                    i.putExtra("file_count", ((AddVideoImagePickerActivity) getActivity()).getSelectedItems().size() + ((AddVideoImagePickerActivity) getActivity()).fileCount);
                    pos = ((AddVideoImagePickerActivity) getActivity()).indexOfSelected(item);
                }

                if (pos != -1) {
                    // Sent one-based, so the first selected item goes out as 1; -1 means the item
                    // is not selected.
                    i.putExtra("selected_pos", pos + 1);
                } else {
                    i.putExtra("selected_pos", -1);
                }
            } catch (Exception e) {
                // A failure here is only logged and the preview still opens, possibly without
                // file_count or selected_pos.
                Logger.logError("PickImageFragment","" + e);
            }
            i.putExtra("video_file", item);
            if(getActivity() instanceof VideoImagePickerActivity) {
                // A null or empty host list is sent as 0. Request code 29 is started on the host
                // activity, so that activity's onActivityResult gets the preview's answer.
                i.putExtra("selected_count", (((VideoImagePickerActivity) getActivity()).getDisplayedItems() != null && ((VideoImagePickerActivity) getActivity()).getDisplayedItems().size() > 0) ? ((VideoImagePickerActivity) getActivity()).getDisplayedItems().size() : 0);
                ((VideoImagePickerActivity) getActivity()).startActivityForResult(i, 29);
            }
            else if(getActivity() instanceof AddVideoImagePickerActivity) {
                i.putExtra("selected_count", (((AddVideoImagePickerActivity) getActivity()).getSelectedItems() != null && ((AddVideoImagePickerActivity) getActivity()).getSelectedItems().size() > 0) ? ((AddVideoImagePickerActivity) getActivity()).getSelectedItems().size() : 0);
                ((AddVideoImagePickerActivity) getActivity()).startActivityForResult(i, 29);
            }
        }
        catch (Exception e)
        {
            Logger.logError("PickImageFragment","" + e);
        }
    }

    public void onItemsLoaded(List items) {
        try
        {
            // Replaces the grid contents, then re-evaluates the empty-state panel from the new
            // item count.
            adapter.setItems(items);
            updateBlankState();
        }
        catch (Exception e)
        {
            Logger.logError("PickImageFragment","" + e.toString());
        }
    }

    public void onItemsRefreshed() {
        try
        {
            adapter.notifyDataSetChanged();
        }
        catch (Exception e)
        {
            Logger.logError("PickImageFragment","" + e);
        }
    }

    public void onItemSelectionChanged(Object item, boolean isSelected) {
        try
        {
            // Matching uses equals, and with duplicates only the first match is updated; the full
            // refresh below runs even when the item is absent.
            if(adapter.getItems().contains(item))
            {
                List<Object> items = new ArrayList<>();
                int i = adapter.getItems().indexOf(item);
                ((LocalMediaInfo) adapter.getItems().get(i)).setSelected(isSelected);
            }
            adapter.notifyDataSetChanged();
        }
        catch (Exception e)
        {
            Logger.logError("PickImageFragment","" + e);
        }
    }
}
