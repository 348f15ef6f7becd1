/*
 * Backs a RecyclerView grid of video items in a picker whose host Activity is either
 * VideoImagePickerActivity or AddVideoImagePickerActivity, and routes selection changes to
 * whichever of them hosts the list. bindItem draws each row from its VideoItem and the host's
 * selection list. It then wires three things: a check-area tap that toggles selection, numbers it
 * and reports it through the inherited clickListener; a thumbnail tap that hands the item to the
 * VideoPickerView; and a long press that goes to an optional OnItemLongClickListener.
 * VideoImagePickerActivity.maxSelectionCount caps new selections, and for the Add host the count
 * also includes its fileCount. Paths queued by loadPendingPaths are auto-tapped when a matching
 * row first binds, and selectRange applies bulk selection through the host's update methods.
 */
package adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jet.wakau.R;

import in.weldalix.vi_tok.videoedit.pickvideo.AddVideoImagePickerActivity;
import in.weldalix.vi_tok.videoedit.pickvideo.VideoImagePickerActivity;
import listener.VideoPickerView;
import app.media.VideoItem;
import app.media.VideoProject;
import music.util.MediaUtils;
import app.util.AppUtils;
import app.util.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Uses the items list and clickListener inherited from BaseListAdapter; items are read as
 * VideoItem wherever their state is checked.
 */
public class VideoPickAdapter extends BaseListAdapter {

    /**
     * Receives onVideoPicked from thumbnail taps that pass the cap check.
     */
    private VideoPickerView selectionListener;
    /**
     * Also serves as the host Activity: selection behaviour branches on instanceof against the two
     * picker Activities, and a context of another type skips the cap checks and is ignored by
     * selectRange.
     */
    private Context hostContext;
    /**
     * Adapter positions added by selectRange when it selects a row and removed when it deselects
     * one; taps on single rows do not change this set.
     */
    private HashSet selectedPositions;
    private RecyclerView recyclerView;

    /**
     * Optional; while null, long presses on a thumbnail are not consumed.
     */
    private OnItemLongClickListener longClickListener;
    private int count=0;
    /**
     * Video paths still waiting to be preselected; each is removed the first time a row with that
     * path binds.
     */
    private ArrayList pendingPaths = new ArrayList();

    /**
     * Uses the given list as items; pendingPaths starts empty and is filled only by
     * loadPendingPaths.
     */
    public VideoPickAdapter(Context context, ArrayList videoItem, VideoPickerView clickListener) {
        super(context, videoItem);
        this.hostContext = context;
        selectionListener = clickListener;
        selectedPositions = new HashSet();
    }

    /**
     * Starts with no items and reads preselected paths from the host Activity's intent, so rows
     * matching them get ticked once the list is filled and bound.
     */
    public VideoPickAdapter(Context context, VideoPickerView clickListener) {
        this(context, new ArrayList(), clickListener);
        loadPendingPaths();
    }

    /**
     * The position passed is the holder's adapter position at press time, and the returned value
     * becomes the consumed flag of the thumbnail long press.
     */
    public static interface OnItemLongClickListener {
        public boolean onItemLongClick(View view, int position);
    }

    /**
     * Keeps the RecyclerView this adapter is attached to.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    /**
     * Every holder is treated as a VideoViewHolder, which is what onCreateViewHolder creates.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((VideoViewHolder) holder, position);
    }

    /**
     * Returns the live set, not a copy, so a caller's changes and selectRange's changes are seen
     * by each other.
     */
    public HashSet getSelectedPositions() {
        return selectedPositions;
    }

    // Paths handed over in the intent get preselected once they are bound
    public ArrayList loadPendingPaths(){
        // hostContext must be an AppCompatActivity, or this cast throws. A missing extra or a null
        // list leaves pendingPaths unchanged.
        if (((AppCompatActivity) hostContext).getIntent().hasExtra("selected_files")) {
            // Only each VideoProject's video path is kept; calling this method again appends the
            // same paths a second time.
            ArrayList<VideoProject> videoProjects = ((AppCompatActivity) hostContext).getIntent().getParcelableArrayListExtra("selected_files");
            if (videoProjects != null)
                for (VideoProject videoProject : videoProjects) {
                    pendingPaths.add(videoProject.getVideoPath());
                }
        }
        // Returns the list the adapter keeps, not a copy.
        return pendingPaths;
    }
    /**
     * Redraws one row from its VideoItem and the host's selection state, then replaces its three
     * listeners; any exception anywhere in the bind is logged and leaves the row partly drawn.
     */
    public void bindItem(final VideoViewHolder holder, final int position) {
        try {
            // These parts are reset on each bind so that no state from an earlier row, carried by
            // a recycled holder, remains visible.
            VideoViewHolder.getCameraIcon(holder).setVisibility(View.INVISIBLE);
            VideoViewHolder.getThumbnail(holder).setVisibility(View.VISIBLE);
            VideoViewHolder.getDurationLayout(holder).setVisibility(View.VISIBLE);
            VideoViewHolder.getCheckBadge(holder).setVisibility(View.VISIBLE);
            final VideoItem data = (VideoItem) items.get(position);
            // Unselected rows get a blank badge on the unselected background; selected rows take
            // their badge number from the host's own selection order.
            if (!data.isSelected()) {
                VideoViewHolder.getShadow(holder).setVisibility(View.INVISIBLE);
                VideoViewHolder.getCheckLayout(holder).setSelected(false);
                VideoViewHolder.getCheckBadge(holder).setText("");
                VideoViewHolder.getCheckBadge(holder).setBackground(ContextCompat.getDrawable(hostContext, R.drawable.text_view_round_us));
            } else {

                VideoViewHolder.getShadow(holder).setVisibility(View.VISIBLE);
                VideoViewHolder.getCheckLayout(holder).setSelected(true);
                VideoViewHolder.getCheckBadge(holder).setBackground(ContextCompat.getDrawable(hostContext, R.drawable.text_view_round));
                try {
                    // Stays -1 when the host is neither picker Activity, which then draws the row
                    // as unselected in this branch.
                    int index = -1;
                    if (hostContext instanceof VideoImagePickerActivity) {
                        index = ((VideoImagePickerActivity) hostContext).findSelectedIndex(data);
                    } else if(hostContext instanceof AddVideoImagePickerActivity){
                        index = ((AddVideoImagePickerActivity) hostContext).indexOfSelected(data);
                    }
                    // A selected item the host does not list gets the unselected shadow, check and
                    // badge.
                    if (index == -1) {
                        VideoViewHolder.getShadow(holder).setVisibility(View.INVISIBLE);
                        VideoViewHolder.getCheckLayout(holder).setSelected(false);
                        VideoViewHolder.getCheckBadge(holder).setText("");
                        VideoViewHolder.getCheckBadge(holder).setBackground(ContextCompat.getDrawable(hostContext, R.drawable.text_view_round_us));

                    } else {
                        // Badge numbers are 1-based: index 0 in the host's list shows "1", index 3
                        // shows "4".
                        VideoViewHolder.getCheckBadge(holder).setText("" + (index + 1));
                    }
                } catch (Exception e) {
                    Logger.log("VideoPickAdapter", "" + e);
                }
            }


            AppUtils.loadImageBasic(hostContext, VideoViewHolder.getThumbnail(holder), data.getPath());
            // Re-applies the check state and shadow from data.isSelected(), so for a selected item
            // the host did not find, these two views end up selected while the badge stays blank
            // from the branch above.
            if (data.isSelected()) {
                VideoViewHolder.getCheckLayout(holder).setSelected(true);
                VideoViewHolder.getShadow(holder).setVisibility(View.VISIBLE);
            } else {
                VideoViewHolder.getCheckLayout(holder).setSelected(false);
                VideoViewHolder.getShadow(holder).setVisibility(View.INVISIBLE);
            }

            // The limit shadow is hidden while the host's count is below maxSelectionCount or when
            // the row itself is selected, so selected rows never show it.
            if (hostContext instanceof VideoImagePickerActivity) {
                if (((VideoImagePickerActivity) hostContext).getDisplayedItems().size() < VideoImagePickerActivity.maxSelectionCount || data.isSelected()) {
                    VideoViewHolder.getLimitShadow(holder).setVisibility(View.INVISIBLE);
                } else {
                    VideoViewHolder.getLimitShadow(holder).setVisibility(View.VISIBLE);
                }
            } else if (hostContext instanceof AddVideoImagePickerActivity) {
                // The Add host counts its selected items plus fileCount against the same cap; with
                // 6 selected and fileCount 4 the sum is 10, and unselected rows show the shadow
                // once the sum reaches maxSelectionCount.
                if (data.isSelected() || (((AddVideoImagePickerActivity) hostContext).getSelectedItems().size() + ((AddVideoImagePickerActivity) hostContext).fileCount < VideoImagePickerActivity.maxSelectionCount)) {
                    VideoViewHolder.getLimitShadow(holder).setVisibility(View.INVISIBLE);
                } else {
                    VideoViewHolder.getLimitShadow(holder).setVisibility(View.VISIBLE);
                }
            }


            // Toggles this row's selection; a new selection is refused when the cap is already
            // reached, while a deselection is never blocked by the cap because v.isSelected() is
            // true then.
            VideoViewHolder.getCheckLayout(holder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {


                        // For this host the cap is measured with getDisplayedItems() rather than a
                        // list of VideoItems.
                        if (hostContext instanceof VideoImagePickerActivity) {
                            if (!v.isSelected() && ((VideoImagePickerActivity) hostContext).getDisplayedItems().size() >= VideoImagePickerActivity.maxSelectionCount) {
                                if (hostContext instanceof VideoImagePickerActivity) {
                                    ((VideoImagePickerActivity) hostContext).showMoreThanTenMessage();
                                }
                                return;
                            }
                        } else if (hostContext instanceof AddVideoImagePickerActivity && !v.isSelected() && (((AddVideoImagePickerActivity) hostContext).getSelectedItems().size() + ((AddVideoImagePickerActivity) hostContext).fileCount >= VideoImagePickerActivity.maxSelectionCount)) {
                            AppUtils.showCancelableToast(hostContext, hostContext.getString(R.string.up_to_10_video_images_can_be_selected_at_a_time));
                            return;
                        }

                        // Any over-limit message already shown is hidden once a tap gets past the
                        // cap check.
                        if (hostContext instanceof VideoImagePickerActivity) {
                            ((VideoImagePickerActivity) hostContext).hideMoreThanTenMessage();
                        }

                        // Read at tap time rather than taken from the bound position, since the
                        // holder may have moved; if it is no longer bound this is
                        // RecyclerView.NO_POSITION (-1), items.get throws, and the catch below
                        // logs it.
                        int itemPosition = holder.getAdapterPosition();
                        // The check layout's own selected state decides which way the toggle goes.
                        if (v.isSelected()) {
                            VideoViewHolder.getShadow(holder).setVisibility(View.INVISIBLE);
                            VideoViewHolder.getCheckLayout(holder).setSelected(false);
                            VideoViewHolder.getCheckBadge(holder).setText("");
                            VideoViewHolder.getCheckBadge(holder).setBackground(ContextCompat.getDrawable(hostContext, R.drawable.text_view_round_us));

                        } else {
                            VideoViewHolder.getShadow(holder).setVisibility(View.VISIBLE);
                            VideoViewHolder.getCheckLayout(holder).setSelected(true);
                            VideoViewHolder.getCheckBadge(holder).setBackground(ContextCompat.getDrawable(hostContext, R.drawable.text_view_round));
                            // The new badge number is the host's current count plus one, read
                            // before the host hears of this item: with 2 already selected the
                            // badge shows "3", with none or a null list it shows "1".
                            if (hostContext instanceof VideoImagePickerActivity) {
                                List<VideoProject> selectedItems = ((VideoImagePickerActivity) hostContext).getDisplayedItems();
                                if (selectedItems != null && selectedItems.size() > 0) {
                                    VideoViewHolder.getCheckBadge(holder).setText("" + (selectedItems.size() + 1));
                                } else {
                                    VideoViewHolder.getCheckBadge(holder).setText("1");
                                }
                            } else if (hostContext instanceof AddVideoImagePickerActivity) {
                                List<VideoItem> selectedItems = ((AddVideoImagePickerActivity) hostContext).getSelectedItems();
                                if (selectedItems != null && selectedItems.size() > 0) {
                                    VideoViewHolder.getCheckBadge(holder).setText("" + (selectedItems.size() + 1));
                                } else {
                                    VideoViewHolder.getCheckBadge(holder).setText("1");
                                }
                            }

                        }

                        ((VideoItem) items.get(itemPosition)).setSelected(VideoViewHolder.getCheckLayout(holder).isSelected());
                        // The badge text becomes the item's selection number; a deselect blanks
                        // the badge, so the item keeps its previous number, and for a host of
                        // another type the badge is not set here, so whatever text it held is
                        // parsed.
                        if (!TextUtils.isEmpty(VideoViewHolder.getCheckBadge(holder).getText())) {
                            ((VideoItem) items.get(itemPosition)).setSelectionNumber(Integer.parseInt(VideoViewHolder.getCheckBadge(holder).getText().toString()));
                        }
                        // The selected flag and number are written to the item first, so the
                        // listener receives the updated VideoItem.
                        if (clickListener != null) {
                            clickListener.onItemClick(VideoViewHolder.getCheckLayout(holder).isSelected(), (VideoItem) items.get(itemPosition));
                        }

                    } catch (NumberFormatException e) {
                        Logger.logException("VideoPickAdapter", e);
                    } catch (Exception e) {
                        Logger.logException("VideoPickAdapter", e);
                    }

                }
            });
            // Removing the path before performClick means the row is auto-ticked only once,
            // however often it binds again; performClick runs the listener installed just above,
            // so that must come first, and the tap goes through the same cap check.
            if (pendingPaths.contains(data.getPath())) {
                pendingPaths.remove(data.getPath());
                VideoViewHolder.getCheckLayout(holder).performClick();
            }

            // Previews this bind's data rather than the item at the current adapter position; for
            // the VideoImage host the cap check tests the check layout's state, and in template
            // mode the over-limit message is not shown.
            VideoViewHolder.getThumbnail(holder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (hostContext instanceof VideoImagePickerActivity) {
                            if (!VideoViewHolder.getCheckLayout(holder).isSelected() && ((VideoImagePickerActivity) hostContext).getDisplayedItems().size() >= VideoImagePickerActivity.maxSelectionCount) {
                                if (hostContext instanceof VideoImagePickerActivity && !((VideoImagePickerActivity) hostContext).isTemplateMode()) {
                                    ((VideoImagePickerActivity) hostContext).showMoreThanTenMessage();
                                }
                                return;
                            }

                        } else if (hostContext instanceof AddVideoImagePickerActivity && !v.isSelected() && (((AddVideoImagePickerActivity) hostContext).getSelectedItems().size() + ((AddVideoImagePickerActivity) hostContext).fileCount >= VideoImagePickerActivity.maxSelectionCount)) {
                            AppUtils.showCancelableToast(hostContext, hostContext.getString(R.string.up_to_10_video_images_can_be_selected_at_a_time));
                            return;
                        }
                        // The preview callback runs only while under the limit or when the tapped
                        // row is selected.
                        selectionListener.onVideoPicked(data);
                    } catch (Exception e) {
                        Logger.logException("VideoPickAdapter", e);
                    }
                }
            });

            // Returns the listener's result, or false when no listener is set or it throws, so the
            // press is not consumed in those cases.
            VideoViewHolder.getThumbnail(holder).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    try {
                        if (longClickListener != null)
                            return longClickListener.onItemLongClick(v, holder.getAdapterPosition());
                    } catch (Exception e) {
                        Logger.log("VideoPickAdapter", e.toString());
                    }
                    return false;
                }
            });

            // The label shows MediaUtils.formatDuration of the item's duration.
            VideoViewHolder.getDurationText(holder).setText(MediaUtils.formatDuration(data.getDuration()));
        } catch (Exception e) {
            Logger.log("VideoPickAdapter", e.toString());
        }

    }


    /**
     * Holds the views of one picker row, looked up once by id; the static getters take a holder
     * and return its fields.
     */
    static class VideoViewHolder extends RecyclerView.ViewHolder {
        private ImageView cameraIcon;
        private ImageView thumbnail;
        private View shadow;
        private View limitShadow;
        private TextView checkBadge;
        private TextView durationText;
        private RelativeLayout durationLayout;
        private FrameLayout checkLayout;

        public VideoViewHolder(View itemView) {
            super(itemView);
            // A failed lookup or cast is logged and leaves the fields after it null.
            try {
                cameraIcon = (ImageView) itemView.findViewById(R.id.iv_camera);
                thumbnail = (ImageView) itemView.findViewById(R.id.iv_thumbnail);

                shadow = itemView.findViewById(R.id.shadow);
                limitShadow = itemView.findViewById(R.id.shadow_limit_reach);
                checkBadge = (TextView) itemView.findViewById(R.id.cbx);
                durationText = (TextView) itemView.findViewById(R.id.txt_duration);
                durationLayout = (RelativeLayout) itemView.findViewById(R.id.layout_duration);
                checkLayout = (FrameLayout) itemView.findViewById(R.id.cbx_layout);
            } catch (Exception e) {
                Logger.log("VideoPickAdapter", e.toString());
            }
        }

        static RelativeLayout getDurationLayout(VideoViewHolder holder) {
            return holder.durationLayout;
        }

        static ImageView getCameraIcon(VideoViewHolder holder) {
            return holder.cameraIcon;
        }

        static ImageView getThumbnail(VideoViewHolder holder) {
            return holder.thumbnail;
        }

        static View getShadow(VideoViewHolder holder) {
            return holder.shadow;
        }

        static View getLimitShadow(VideoViewHolder holder) {
            return holder.limitShadow;
        }

        static FrameLayout getCheckLayout(VideoViewHolder holder) {
            return holder.checkLayout;
        }

        static TextView getCheckBadge(VideoViewHolder holder) {
            return holder.checkBadge;
        }

        static TextView getDurationText(VideoViewHolder holder) {
            return holder.durationText;
        }
    }

    /**
     * Inflates a row against parent without attaching it, so the row gets LayoutParams from parent
     * whose height is then overwritten.
     */
    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        try {
            itemView = LayoutInflater.from(hostContext).inflate(R.layout.vw_layout_item_video_pick, parent, false);

            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            if (layoutParams != null) {
                // Row height is a third of the screen width
                Display display = ((WindowManager) hostContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                // Display.getWidth() is in pixels, so a 1080-pixel-wide display gives rows 360
                // pixels high; integer division drops the remainder, so 1081 also gives 360.
                layoutParams.height = display.getWidth() / 3;
            }

        } catch (Exception e) {
            Logger.log("VideoPickAdapter", e.toString());
        }
        return new VideoViewHolder(itemView);
    }

    /**
     * Applies a bulk selection to positions start through end, both inclusive, through the host's
     * update methods, then asks RecyclerView to rebind that range so bindItem redraws badges and
     * shadows from the new state; every position in the range must exist in items.
     */
    public void selectRange(int start, int end, boolean isSelect) {
        // Inclusive count: selectRange(4, 7, ...) covers positions 4 to 7, so 4 items.
        int itemCount = end - start + 1;

        for (int position = start; position <= end; position++) {
            if (isSelect) {
                if (hostContext instanceof VideoImagePickerActivity) {
                    // At the cap this host gets the over-limit message and the loop goes on, so
                    // later positions are still visited but none are added.
                    if (((VideoImagePickerActivity) hostContext).getDisplayedItems().size() >= VideoImagePickerActivity.maxSelectionCount) {
                        ((VideoImagePickerActivity) hostContext).showMoreThanTenMessage();
                        continue;
                    }
                    // An unselected row is added and its position recorded; an already selected
                    // row goes on to updateSelectedItem(false, ...) and has its position removed.
                    if (!((VideoItem) items.get(position)).isSelected()) {
                        ((VideoImagePickerActivity) hostContext).updateSelectedItem(true, items.get(position));
                        selectedPositions.add(position);
                        continue;
                    }
                    ((VideoImagePickerActivity) hostContext).updateSelectedItem(false, items.get(position));
                } else if (hostContext instanceof AddVideoImagePickerActivity) {
                    // For the Add host, reaching the cap shows a toast and ends the method at
                    // once, so no later position is visited and notifyItemRangeChanged is not
                    // called for this range.
                    if (((AddVideoImagePickerActivity) hostContext).getSelectedItems().size() + ((AddVideoImagePickerActivity) hostContext).fileCount >= VideoImagePickerActivity.maxSelectionCount) {
                        if (((AddVideoImagePickerActivity) hostContext).getSelectedItems().size() + ((AddVideoImagePickerActivity) hostContext).fileCount >= VideoImagePickerActivity.maxSelectionCount) {
                            AppUtils.showCancelableToast(hostContext, hostContext.getString(R.string.up_to_10_video_images_can_be_selected_at_a_time));
                            return;
                        }
                        continue;
                    }
                    if (!((VideoItem) items.get(position)).isSelected()) {
                        ((AddVideoImagePickerActivity) hostContext).updateSelection(true, items.get(position));
                        selectedPositions.add(position);
                        continue;
                    }
                    ((AddVideoImagePickerActivity) hostContext).updateSelection(false, items.get(position));
                } else {
                    // A host of any other type leaves the row unchanged and its position
                    // untouched.
                    continue;
                }

            } else {
                // Deselecting tells the host about each row in the range, whether or not it was
                // selected, and then drops its position.
                if (hostContext instanceof VideoImagePickerActivity) {
                    ((VideoImagePickerActivity) hostContext).updateSelectedItem(false, items.get(position));
                } else if (hostContext instanceof AddVideoImagePickerActivity) {
                    ((AddVideoImagePickerActivity) hostContext).updateSelection(false, items.get(position));
                } else {
                    continue;
                }
            }
            // Reached only after the host was told to deselect the row; newly selected rows skip
            // this through continue.
            selectedPositions.remove(position);
        }

        // Also notifies when the loop changed nothing, such as when every row was skipped at the
        // cap.
        notifyItemRangeChanged(start, itemCount);

    }

    /**
     * Replaces any earlier listener; null turns long-press handling off.
     */
    public void setLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * Counts every entry in items, selected or not.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }


}
