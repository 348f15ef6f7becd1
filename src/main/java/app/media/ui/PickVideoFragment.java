/*
 * Shows a three-column grid of device videos for picking, previewing and range selection, and
 * reports each pick to whichever of two picker activities hosts it. Setup follows a fixed order:
 * inflate, bind views, build the adapter and its listeners, then attach the selection tracker,
 * each step needing fields set by the one before. Item lists arrive through onItemsLoaded,
 * onItemsRefreshed and onItemSelectionChanged, which update the adapter and the empty-state panel.
 * Tapping a video opens the video preview with the host's counts and the item's one-based place in
 * the selection, with no selection-limit check before it opens.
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

import adapter.VideoPickAdapter;
import app.collection.sheet.GridSpacingItemDecoration;
import app.gesture.SelectionHelper;
import app.gesture.SelectionTracker;
import listener.ItemClickListener;
import listener.VideoPickerView;
import app.media.VideoItem;
import app.util.Logger;

import com.jet.wakau.R;

import in.weldalix.vi_tok.videoedit.pickvideo.AddVideoImagePickerActivity;
import in.weldalix.vi_tok.videoedit.pickvideo.VideoImagePickerActivity;
import in.weldalix.vi_tok.videoedit.pickvideo.VideoPreviewActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class PickVideoFragment extends Fragment implements VideoPickerView {
    private View fragmentView;
    private RecyclerView recyclerView;
    private VideoPickAdapter adapter;
    private SelectionTracker selectionTracker;
    private SelectionHelper selectionHelper;
    private SelectionTracker.SelectionMode selectionMode = SelectionTracker.SelectionMode.ToggleAndUndo;
    private ConstraintLayout blankStateLayout;
    private ImageView blankStateIcon;
    private TextView blankStateHeader, blankStateDescription;

    public PickVideoFragment(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try
        {
            // If inflation throws, the error is logged and null is returned, so the fragment has
            // no view and onViewCreated is not called.
            fragmentView = inflater.inflate(R.layout.fragment_pick_video, container, false);
        }
        catch (Exception e)
        {
            Logger.logError("PickVideoFragment", "" + e.toString());
        }
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try
        {
            // setupRecyclerView uses the grid found by bindViews, so this order matters; failures
            // are logged rather than rethrown.
            bindViews(view);
            setupRecyclerView();
        }
        catch (Exception e)
        {
            Logger.logError("PickVideoFragment","" + e);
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
        // Preview results go to the host activity, since onVideoPicked starts the preview through
        // it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void bindViews(View view) {
        try
        {
            recyclerView = view.findViewById(R.id.rv_video_pick);
            // Empty-state views are found through the stored root rather than the passed view;
            // when called from onViewCreated both are the same view.
            blankStateLayout = fragmentView.findViewById(R.id.blank_state_layout);
            blankStateIcon = fragmentView.findViewById(R.id.blank_state_icon);
            blankStateHeader = fragmentView.findViewById(R.id.blank_state_header);
            blankStateDescription = fragmentView.findViewById(R.id.blank_state_description);
            // Hidden until updateBlankState sees no items; the video-specific icon and texts are
            // set once here.
            blankStateLayout.setVisibility(View.GONE);
            blankStateIcon.setImageResource(R.drawable.ic_no_video_search);
            blankStateHeader.setText(R.string.no_video);
            blankStateDescription.setText(R.string.no_video_found);
        }
        catch (Exception e)
        {
            Logger.logError("PickVideoFragment","" + e.toString());
        }
    }


    private void setupRecyclerView() {
        try
        {
            final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration( new GridSpacingItemDecoration(3, getResources().getDimensionPixelSize(R.dimen.dp4), false));
            adapter = new VideoPickAdapter(getActivity(),this);
            recyclerView.setAdapter(adapter);
            adapter.setClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(boolean isBackPressed, Object object) {
                    // The adapter's first flag is passed on as the picked state; an object that is
                    // not a VideoItem makes the cast throw here, outside the try below.
                    pickItem(isBackPressed, (VideoItem) object);
                }

                public void pickItem(boolean isPicked, VideoItem file) {
                    try
                    {
                        // Hosts other than the two picker activities get no update.
                        if(getActivity() instanceof VideoImagePickerActivity)
                            ((VideoImagePickerActivity) getActivity()).updateSelectedItem(isPicked, file);
                        else if(getActivity() instanceof AddVideoImagePickerActivity)
                            ((AddVideoImagePickerActivity) getActivity()).updateSelection(isPicked, file);
                    }
                    catch (Exception e)
                    {
                        Logger.logError("PickVideoFragment","" + e);
                    }
                }
            });

            recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                @Override
                public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {

                }

                @Override
                public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        PickVideoFragment.this.recyclerView.getParent().requestDisallowInterceptTouchEvent(true); // Disallow the touch request for parent scroll on touch of child view
                    }
                    // Returning false keeps the event flowing to the items and to the selection
                    // helper added later.
                    return false;
                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean b) {

                }
            });
            adapter.setLongClickListener(new VideoPickAdapter.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(View v, int position) {
                    // Toggles selection at that position through the helper built in
                    // setupSelection.
                    selectionHelper.toggleAt(position);
                    return true;
                }
            });
            // Last step, so the adapter already exists when the tracker's callbacks query it.
            setupSelection();
        }
        catch (Exception e)
        {
            Logger.logError("PickVideoFragment","" + e);
        }
    }

    public static PickVideoFragment newInstance() {
        PickVideoFragment fragment = new PickVideoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void updateBlankState() {
        try
        {
            // A null adapter counts as empty, so the panel shows when setup failed early.
            if (adapter == null || adapter.getItemCount() <= 0) {
                blankStateLayout.setVisibility(View.VISIBLE);
            } else {
                blankStateLayout.setVisibility(View.GONE);
            }
        }
        catch (Exception e)
        {
            Logger.logException("PickVideoFragment", e);
        }

    }

    private void setupSelection() {
        selectionTracker = new SelectionTracker(
                new SelectionTracker.SelectionListener() {
                    @Override
                    public boolean isSelected(int position) {
                        // Selection state is read from the adapter's set of selected positions.
                        return adapter.getSelectedPositions().contains(position);
                    }

                    @Override
                    public void selectRange(int startPosition, int endPosition, boolean isSelected, boolean isLastItem) {
                        // isLastItem is not passed on; only the bounds and the target state reach
                        // the adapter.
                        adapter.selectRange(startPosition, endPosition,isSelected);
                    }
                    @Override
                    public HashSet getSelectedPositions() {
                        return adapter.getSelectedPositions();
                    }
                }).setSelectionMode(selectionMode);
        selectionHelper = new SelectionHelper().setTracker(selectionTracker);
        applySelectionMode();
        // Attached after the intercept-blocking listener, which returns false, so the helper still
        // receives touches.
        recyclerView.addOnItemTouchListener(selectionHelper);
    }

    private void applySelectionMode() {
        selectionTracker.setSelectionMode(selectionMode);
    }

    @Override
    public void onVideoPicked(VideoItem item) {
        Intent i;
        try
        {
            // No item or no attached activity means no preview.
            if(item == null || getActivity() == null)
                return;

            // Unlike the image picker, videos open the preview without checking the selection
            // count against any limit.
            i = new Intent(getActivity(), VideoPreviewActivity.class);
            int pos = -1;
            try {
                if(getActivity() instanceof VideoImagePickerActivity) {
                    i.putExtra("file_count", ((VideoImagePickerActivity) getActivity()).getDisplayedItems().size());
                    pos = ((VideoImagePickerActivity) getActivity()).findSelectedIndex(item);
                }
                else if(getActivity() instanceof AddVideoImagePickerActivity) {
                    // For the add-more host the count includes earlier files: fileCount 6 with 4
                    // selected sends 10.
                    i.putExtra("file_count", ((AddVideoImagePickerActivity) getActivity()).getSelectedItems().size() + ((AddVideoImagePickerActivity) getActivity()).fileCount);
                    pos = ((AddVideoImagePickerActivity) getActivity()).indexOfSelected(item);
                }

                if (pos != -1) {
                    // One-based: the first selected video is sent as 1 and an unselected one as
                    // -1.
                    i.putExtra("selected_pos", pos + 1);
                } else {
                    i.putExtra("selected_pos", -1);
                }
            } catch (Exception e) {
                // The failure is only logged and the preview still opens, possibly missing these
                // extras.
                Logger.logError("PickVideoFragment","" + e);
            }
            if(getActivity() instanceof VideoImagePickerActivity) {
                i.putExtra("selected_count", (((VideoImagePickerActivity) getActivity()).getDisplayedItems() != null && ((VideoImagePickerActivity) getActivity()).getDisplayedItems().size() > 0) ? ((VideoImagePickerActivity) getActivity()).getDisplayedItems().size() : 0);
                // The item is attached only inside each host branch, so under any other host no
                // preview is started at all.
                i.putExtra("video_file", item);
                ((VideoImagePickerActivity) getActivity()).startActivityForResult(i, 29);
            }
            else if(getActivity() instanceof AddVideoImagePickerActivity) {
                i.putExtra("selected_count", (((AddVideoImagePickerActivity) getActivity()).getSelectedItems() != null && ((AddVideoImagePickerActivity) getActivity()).getSelectedItems().size() > 0) ? ((AddVideoImagePickerActivity) getActivity()).getSelectedItems().size() : 0);
                i.putExtra("video_file", item);
                ((AddVideoImagePickerActivity) getActivity()).startActivityForResult(i, 29);
            }
        }
        catch (Exception e)
        {
            Logger.logError("PickVideoFragment","" + e);
        }
    }

    public void onItemsLoaded(List items) {
        try
        {
            // Copies the raw list into a new typed list without checking element types, so the
            // adapter gets a list separate from the caller's.
            List<VideoItem> vItems = new ArrayList<>(items);
            adapter.setItems(vItems);
            updateBlankState();
        }
        catch (Exception e)
        {
            Logger.logError("PickVideoFragment","" + e);
        }
    }

    public void onItemsRefreshed() {
        try
        {
            adapter.notifyDataSetChanged();
        }
        catch (Exception e)
        {
            Logger.logError("PickVideoFragment","" + e);
        }
    }

    public void onItemSelectionChanged(Object item, boolean isSelected) {
        try
        {
            // Lookup uses equals and updates only the first match; the grid is redrawn in full
            // whether or not the item was found.
            if(adapter.getItems().contains(item))
            {
                List<Object> items = new ArrayList<>();
                int i = adapter.getItems().indexOf(item);
                ((VideoItem)adapter.getItems().get(i)).setSelected(isSelected);
            }
            adapter.notifyDataSetChanged();
        }
        catch (Exception e)
        {
            Logger.logError("PickVideoFragment","" + e);
        }
    }
}
