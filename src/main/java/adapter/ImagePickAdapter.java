/*
 * Binds a grid of local media thumbnails for a picker screen and lets the user select items up to
 * the limit in VideoImagePickerActivity.maxSelectionCount. The selection itself lives in the host
 * activity, which is one of two picker activity types. Each bind and click checks hostContext's
 * type and asks that activity for its selected list, order index and count, so the adapter only
 * mirrors that state in the cell. A checkbox tap flips the item's selected flag, stores its
 * 1-based order through setType and reports to clickListener. A thumbnail tap reports the item to
 * the ImagePickerView listener, and selectRange pushes bulk changes straight into the host.
 */
package adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jet.wakau.R;

import listener.ImagePickerView;
import app.media.LocalMediaInfo;
import app.util.AppUtils;
import app.util.Logger;

import in.weldalix.vi_tok.videoedit.pickvideo.AddVideoImagePickerActivity;
import in.weldalix.vi_tok.videoedit.pickvideo.VideoImagePickerActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ImagePickAdapter extends BaseListAdapter {

    private ItemLongClickListener longClickListener;
    /**
     * Also the host activity: its runtime type decides which selection API every bind and click
     * calls, and with neither picker type no order number or limit dimming is applied.
     */
    private Context hostContext;
    /**
     * Receives thumbnail taps; may be null, which the click handler checks before calling it.
     */
    private final ImagePickerView selectionListener;
    private int position = 0;
    /**
     * Holds Integer positions that are added and removed only by selectRange.
     */
    private HashSet selectedPositions;

    public ImagePickAdapter(Context context, ImagePickerView listener) {
        // Starts with a new empty item list.
        this(context, new ArrayList<>(), listener);

    }

    public ImagePickAdapter(Context context, ArrayList items, ImagePickerView listener) {
        super(context, items);
        selectionListener = listener;
        this.hostContext = context;
        selectedPositions = new HashSet();


    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, so the cast holds.
        bindItem((ImageViewHolder) holder, position);
    }

    public HashSet getSelectedPositions() {
        // Returns the set itself, not a copy, so callers see later selectRange changes.
        return selectedPositions;
    }

    public void bindItem(ImageViewHolder holder, int position) {
        try {
            // Holders are recycled, so each view state is set here rather than taken from the
            // layout.
            holder.cameraIcon.setVisibility(View.INVISIBLE);
            holder.thumbnailView.setVisibility(View.VISIBLE);
            holder.orderText.setVisibility(View.VISIBLE);

            LocalMediaInfo info = (LocalMediaInfo) items.get(position);
            if (!info.isSelected()) {

                // Unselected look: no shadow, an empty order badge and the unselected round
                // background.
                holder.shadowView.setVisibility(View.INVISIBLE);
                holder.checkboxLayout.setSelected(false);
                holder.orderText.setText("");
                holder.orderText.setBackground(ContextCompat.getDrawable(hostContext, R.drawable.text_view_round_us));
            } else {
                holder.shadowView.setVisibility(View.VISIBLE);
                holder.checkboxLayout.setSelected(true);
                holder.orderText.setBackground(ContextCompat.getDrawable(hostContext, R.drawable.text_view_round));
                // -1 stays when the host is neither picker type or has no record of this item.
                int index = -1;
                try {
                    if (hostContext instanceof VideoImagePickerActivity) {
                        index = ((VideoImagePickerActivity) hostContext).findSelectedIndex(info);
                    } else if (hostContext instanceof AddVideoImagePickerActivity) {
                        index = ((AddVideoImagePickerActivity) hostContext).indexOfSelected(info);
                    }
                    // The item's flag says selected but the host list lacks it, so the badge falls
                    // back to the unselected look.
                    if (index == -1) {
                        holder.shadowView.setVisibility(View.INVISIBLE);
                        holder.checkboxLayout.setSelected(false);
                        holder.orderText.setText("");
                        holder.orderText.setBackground(ContextCompat.getDrawable(hostContext, R.drawable.text_view_round_us));
                    } else {
                        // The host index is 0-based and shown 1-based, so index 2 becomes "3".
                        holder.orderText.setText("" + (index + 1));
                    }
                } catch (Exception e) {
                    // A failed lookup is only logged, and the cell keeps whatever was set above.
                    Logger.logError("ImagePickAdapter", "" + e);
                }
            }
            AppUtils.loadImageBasic(hostContext, holder.thumbnailView, info.getKey());

            // Checkbox and shadow end up following the item's own flag whatever the index lookup
            // decided; only the badge keeps that result.
            if (info.isSelected()) {
                holder.checkboxLayout.setSelected(true);
                holder.shadowView.setVisibility(View.VISIBLE);
            } else {
                holder.checkboxLayout.setSelected(false);
                holder.shadowView.setVisibility(View.INVISIBLE);
            }

            // Dim items that can no longer be picked once the selection limit is reached
            if (hostContext instanceof VideoImagePickerActivity) {
                // With a limit of 10, a list of 10 dims every unselected cell and a list of 9 dims
                // none.
                if (((VideoImagePickerActivity) hostContext).getDisplayedItems().size() >= VideoImagePickerActivity.maxSelectionCount && !info.isSelected())
                    holder.limitShadowView.setVisibility(View.VISIBLE);
                else
                    holder.limitShadowView.setVisibility(View.INVISIBLE);
            } else if (hostContext instanceof AddVideoImagePickerActivity) {

                // Here fileCount shares the limit: with a limit of 10, fileCount 3 and 7 selected,
                // 10 is not below 10, so unselected cells are dimmed, while selected cells are
                // never dimmed.
                if (info.isSelected() || ((AddVideoImagePickerActivity) hostContext).getSelectedItems().size() + ((AddVideoImagePickerActivity) hostContext).fileCount < VideoImagePickerActivity.maxSelectionCount)
                    holder.limitShadowView.setVisibility(View.INVISIBLE);
                else
                    holder.limitShadowView.setVisibility(View.VISIBLE);
            }


            // The listener sits on checkboxLayout, so view.isSelected() is the cell's current
            // state, and false means this tap tries to add the item.
            holder.checkboxLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        if (hostContext instanceof VideoImagePickerActivity) {
                            if (!view.isSelected()) {
                                int selectedCount = ((VideoImagePickerActivity) hostContext).getDisplayedItems().size();
                                // At or over the limit the tap is refused and nothing changes; a
                                // limit of exactly 10 uses the activity's own message and any
                                // other limit a toast.
                                if (selectedCount >= VideoImagePickerActivity.maxSelectionCount) {
                                    if (VideoImagePickerActivity.maxSelectionCount == 10) {
                                        if (hostContext instanceof VideoImagePickerActivity)
                                            ((VideoImagePickerActivity) hostContext).showMoreThanTenMessage();
                                    } else {
                                        AppUtils.showCancelableToast(hostContext, hostContext.getString(R.string.selection_limit_reached));
                                    }
                                    return;
                                }
                            }
                        } else if (hostContext instanceof AddVideoImagePickerActivity) {

                            if (!view.isSelected()) {
                                int before = ((AddVideoImagePickerActivity) hostContext).getSelectedItems().size() + ((AddVideoImagePickerActivity) hostContext).fileCount;
                                if (before >= VideoImagePickerActivity.maxSelectionCount) {
                                    AppUtils.showCancelableToast(hostContext, hostContext.getString(R.string.up_to_10_video_images_can_be_selected_at_a_time));
                                    return;
                                }
                            }
                        }
                        // Reached only when the tap is allowed, so an earlier over-limit message
                        // is cleared.
                        if (hostContext instanceof VideoImagePickerActivity) {
                            ((VideoImagePickerActivity) hostContext).hideMoreThanTenMessage();
                        }

                        // Read at click time, because the position given to bindItem can be stale
                        // after items are inserted or removed.
                        int adapterPosition = holder.getAdapterPosition();

                        // Deselecting clears the badge text, so setType below is skipped and the
                        // item keeps its earlier type value.
                        if (view.isSelected()) {
                            holder.shadowView.setVisibility(View.INVISIBLE);
                            holder.checkboxLayout.setSelected(false);
                            holder.orderText.setText("");
                            holder.orderText.setBackground(ContextCompat.getDrawable(hostContext, R.drawable.text_view_round_us));
                        } else {
                            holder.shadowView.setVisibility(View.VISIBLE);
                            holder.checkboxLayout.setSelected(true);
                            holder.orderText.setBackground(ContextCompat.getDrawable(hostContext, R.drawable.text_view_round));
                            // The new pick is numbered one past the host's current count, e.g. 4
                            // picked gives "5"; a null or empty list gives "1".
                            if (hostContext instanceof VideoImagePickerActivity) {
                                List arrItems = ((VideoImagePickerActivity) hostContext).getDisplayedItems();
                                if (arrItems == null || arrItems.size() <= 0) {
                                    holder.orderText.setText("1");
                                } else {
                                    holder.orderText.setText("" + (arrItems.size() + 1));
                                }
                            } else if (hostContext instanceof AddVideoImagePickerActivity) {
                                List arrItems = ((AddVideoImagePickerActivity) hostContext).getSelectedItems();
                                if (arrItems == null || arrItems.size() <= 0) {
                                    holder.orderText.setText("1");
                                } else {
                                    holder.orderText.setText("" + (arrItems.size() + 1));
                                }
                            }
                        }

                        ((LocalMediaInfo) items.get(adapterPosition)).setSelected(holder.checkboxLayout.isSelected());
                        // The badge number is stored on the item through setType; the text here is
                        // either empty or a number this adapter wrote.
                        if (!TextUtils.isEmpty(holder.orderText.getText()))
                            ((LocalMediaInfo) items.get(adapterPosition)).setType(Integer.parseInt(holder.orderText.getText().toString()));
                        // clickListener is inherited from BaseListAdapter and is called after the
                        // item's flag and type are updated.
                        if (clickListener != null) {
                            clickListener.onItemClick(holder.checkboxLayout.isSelected(), (LocalMediaInfo) items.get(adapterPosition));
                        }

                    } catch (Exception e) {
                        // Any failure during the tap is logged and the tap is dropped.
                        Logger.logException("ImagePickAdapter", e);
                    }
                }
            });
            holder.thumbnailView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Uses the position at press time, and returns false without a listener so the
                    // press is not consumed.
                    return longClickListener != null ? longClickListener.onItemLongClick(view, holder.getAdapterPosition()) : false;
                }
            });
            // Applies the same limit check as the checkbox before passing the item to
            // selectionListener.
            holder.thumbnailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        // In this branch the limit message is shown but control falls through to
                        // the listener call; only the AddVideoImagePickerActivity branch returns.
                        if (hostContext instanceof VideoImagePickerActivity) {
                            if (!view.isSelected()) {
                                int selectedCount = ((VideoImagePickerActivity) hostContext).getDisplayedItems().size();
                                if (selectedCount >= VideoImagePickerActivity.maxSelectionCount) {
                                    if (VideoImagePickerActivity.maxSelectionCount == 10) {
                                        if (hostContext instanceof VideoImagePickerActivity)
                                            ((VideoImagePickerActivity) hostContext).showMoreThanTenMessage();
                                    } else
                                        AppUtils.showCancelableToast(hostContext, hostContext.getString(R.string.selection_limit_reached));
                                }
                            }
                        } else if (hostContext instanceof AddVideoImagePickerActivity) {

                            if (!view.isSelected()) {
                                int before = ((AddVideoImagePickerActivity) hostContext).getSelectedItems().size() + ((AddVideoImagePickerActivity) hostContext).fileCount;
                                if (before >= VideoImagePickerActivity.maxSelectionCount) {
                                    AppUtils.showCancelableToast(hostContext, hostContext.getString(R.string.up_to_10_video_images_can_be_selected_at_a_time));
                                    return;
                                }
                            }
                        }
                        if (selectionListener != null) {
                            // Passes the item captured at bind time, not one looked up again by
                            // position.
                            selectionListener.onImagePicked(info);
                        }
                    } catch (Exception e) {
                        Logger.logException("ImagePickAdapter", e);
                    }
                }
            });


        } catch (Exception e) {
            Logger.logException("ImagePickAdapter", e);
        }
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        try {
            // attachToRoot is false so the layout params come from parent while RecyclerView
            // attaches the view itself.
            view = LayoutInflater.from(hostContext).inflate(R.layout.vw_layout_item_image_pick, parent, false);

            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null) {

                // Three cells per row
                int w = ((WindowManager) hostContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
                // Sets height only: a display 1080 px wide gives rows 360 px tall, and width is
                // left to the layout.
                layoutParams.height = (w / 3);
            }
        } catch (Exception e) {
            Logger.logError("ImagePickAdapter", e.toString());
        }

        return new ImageViewHolder(view);


    }

    /**
     * Selects or deselects positions startPosition through endPosition inclusive by calling the
     * host's update method for each item, then refreshes the range once.
     */
    public void selectRange(int startPosition, int endPosition, boolean select) {
        for (int i = startPosition; i <= endPosition; i++) {
            if (select) {
                if (hostContext instanceof VideoImagePickerActivity) {

                    int selectedCount = ((VideoImagePickerActivity) hostContext).getDisplayedItems().size();
                    // The count is read again on each pass, so adding stops once the host reaches
                    // the limit, but the loop goes on and shows the message for each remaining
                    // position.
                    if (selectedCount >= VideoImagePickerActivity.maxSelectionCount) {
                        if (VideoImagePickerActivity.maxSelectionCount == 10) {
                            if (hostContext instanceof VideoImagePickerActivity)
                                ((VideoImagePickerActivity) hostContext).showMoreThanTenMessage();
                        } else
                            AppUtils.showCancelableToast(hostContext, hostContext.getString(R.string.selection_limit_reached));
                        continue;
                    } else
                        ((VideoImagePickerActivity) hostContext).updateSelectedItem(true, items.get(i));
                } else if (hostContext instanceof AddVideoImagePickerActivity) {
                    // Hitting the limit here ends the whole call, so the range refresh at the end
                    // does not run.
                    int selectedCount = ((AddVideoImagePickerActivity) hostContext).getSelectedItems().size() + ((AddVideoImagePickerActivity) hostContext).fileCount;
                    if (selectedCount >= VideoImagePickerActivity.maxSelectionCount) {
                        AppUtils.showCancelableToast(hostContext, hostContext.getString(R.string.up_to_10_video_images_can_be_selected_at_a_time));
                        return;
                    } else
                        ((AddVideoImagePickerActivity) hostContext).updateSelection(true, items.get(i));
                } else
                    continue;
                // Only positions handed to a host are recorded.
                selectedPositions.add(i);
            } else {
                // Deselection has no limit check, and a host that is not VideoImagePickerActivity
                // is treated as AddVideoImagePickerActivity.
                if (hostContext instanceof VideoImagePickerActivity) {
                    ((VideoImagePickerActivity) hostContext).updateSelectedItem(false, items.get(i));
                } else
                    ((AddVideoImagePickerActivity) hostContext).updateSelection(false, items.get(i));
                // i is boxed to the same Integer value that add stored, so the position is removed
                // by value.
                selectedPositions.remove(i);
            }
        }
        // The count is inclusive: start 4 and end 7 refresh 4 items.
        notifyItemRangeChanged(startPosition, endPosition - startPosition + 1);
    }

    public void setLongClickListener(ItemLongClickListener listener) {
        longClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty grid.
        return this.items != null ? this.items.size() : 0;
    }


    public interface ItemLongClickListener {
        /**
         * Return true to consume the long press.
         */
        boolean onItemLongClick(View view, int position);
    }

    /**
     * Looks up each cell's views once; a failed lookup is logged and leaves the fields after it
     * null.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder {

        private ImageView thumbnailView;
        private View shadowView;
        private View limitShadowView;
        private TextView orderText;
        private FrameLayout checkboxLayout;
        private ImageView cameraIcon;

        public ImageViewHolder(View itemView) {
            super(itemView);
            try {
                cameraIcon = (ImageView) itemView.findViewById(R.id.iv_camera);
                thumbnailView = (ImageView) itemView.findViewById(R.id.iv_thumbnail);
                shadowView = itemView.findViewById(R.id.shadow);
                limitShadowView = itemView.findViewById(R.id.shadow_limit_reach);
                orderText = (TextView) itemView.findViewById(R.id.cbx);
                checkboxLayout = (FrameLayout) itemView.findViewById(R.id.cbx_layout);
            } catch (Exception e) {
                Logger.logError("ImagePickAdapter", e.toString());
            }


        }

    }
}
