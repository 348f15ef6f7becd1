/*
 * Shows the chosen clips as a strip of thumbnails followed by one trailing cell for adding more
 * files. Each clip cell shows a thumbnail from the project's video, or else its image, a duration
 * label, and a playing indicator on the selected position. Taps go to a SelectedItemListener,
 * which is asked to trim, remove a clip or add files, or is told about a newly selected position.
 * setItems keeps the caller's list by reference, so later changes to it need setItems or a notify
 * call to show.
 */
package adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jet.wakau.R;

import listeners.SelectedItemListener;
import app.media.VideoProject;
import app.util.AppUtils;
import app.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class SelectedMediaAdapter extends RecyclerView.Adapter {
    private List items;
    private Context context;
    private SelectedItemListener listener;
    private int previousPosition;
    /**
     * Both positions start at 0, so the first clip shows the indicator before setSelectedPosition
     * is ever called.
     */
    private int selectedPosition;

    public SelectedMediaAdapter(Context context, SelectedItemListener listener) {
        try {
            this.context = context;
            this.items = new ArrayList();
            this.listener = listener;
        } catch (Exception e) {
            Logger.logError("SelectedVideoAdapter", e.toString());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // Type 0 is a clip cell; the other type is the trailing add-more cell handled after
            // this block.
            if (getItemViewType(position) == 0) {
                ((SoundViewHolder) holder).durationText.setVisibility(View.VISIBLE);
                if (((VideoProject) this.items.get(position)).getVideo() != null) {
                    AppUtils.loadImageBasic(this.context, ((SoundViewHolder) holder).thumbnailView, ((VideoProject) this.items.get(position)).getVideo().getKey());
                } else if (((VideoProject) this.items.get(position)).getImage() != null) {
                    AppUtils.loadImageWithPlaceholder(this.context, ((SoundViewHolder) holder).thumbnailView, ((VideoProject) this.items.get(position)).getImage().getKey(), R.drawable.ic_place_holder);
                }
                // The label is getTrimStart() minus getId() of the project, formatted by
                // formatSecondsSuffix, and an empty result shows "0s".
                String durationString = AppUtils.formatSecondsSuffix(((VideoProject) this.items.get(position)).getTrimStart() - ((VideoProject) this.items.get(position)).getId());
                if (!TextUtils.isEmpty(durationString)) {
                    ((SoundViewHolder) holder).durationText.setText(durationString);
                } else {
                    ((SoundViewHolder) holder).durationText.setText("0s");
                }
                // Only the cell at selectedPosition shows the playing indicator, and GONE takes it
                // out of the layout on the others.
                if (this.selectedPosition == position) {
                    ((SoundViewHolder) holder).playingIndicator.setVisibility(View.VISIBLE);
                } else {
                    ((SoundViewHolder) holder).playingIndicator.setVisibility(View.GONE);
                }
                ((SoundViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the position captured when the cell was bound.
                        SelectedMediaAdapter.this.listener.onTrimRequested(position, SelectedMediaAdapter.this.items.get(position));
                    }
                });
                ((SoundViewHolder) holder).removeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SelectedMediaAdapter.this.listener.onClipRemoved(position, (VideoProject) SelectedMediaAdapter.this.items.get(position), false);
                    }
                });
                // Clip cells stop here so they never get the add-more click handler.
                return;
            }
            // The add-more cell has no data, and tapping it only asks the listener for more files.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SelectedMediaAdapter.this.listener.onAddFilesRequested();
                }
            });
        } catch (Exception e) {
            Logger.logError("SelectedVideoAdapter", e.toString());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // Clip cells reuse the item_original_sound_play layout, while the add-more cell has
            // its own.
            return new SoundViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_original_sound_play, parent, false));
        }
        return new AddMoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_more, parent, false));
    }

    public List getItems() {
        return this.items;
    }

    public void setItems(List items) {
        try {
            if (this.items == null) {
                this.items = new ArrayList();
            }
            // Keeps the caller's list itself, not a copy, and redraws every cell.
            this.items = items;
            notifyDataSetChanged();
        } catch (Exception e) {
            Logger.logError("SelectedVideoAdapter", e.toString());
        }
    }

    // One extra trailing cell for the "add more" button
    @Override
    public int getItemCount() {
        // With 3 clips the count is 4: positions 0 to 2 are clips and 3 is the add-more cell, and
        // an empty or null list shows just that cell.
        if (this.items == null || this.items.size() <= 0) {
            return 1;
        }
        return this.items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The position one past the last clip is the add-more cell.
        if (this.items.size() == position) {
            return 1;
        }
        return 0;
    }

    public void setSelectedPosition(int position) {
        try {
            // Both the old and new positions are refreshed so the indicator moves from one cell to
            // the other; equal positions refresh the same cell twice.
            this.previousPosition = this.selectedPosition;
            this.selectedPosition = position;
            notifyItemChanged(this.selectedPosition);
            notifyItemChanged(this.previousPosition);
            // The listener is told with the fixed label "Original".
            this.listener.onTabTapped(position, "Original");
        } catch (Exception e) {
            Logger.logError("SelectedVideoAdapter", e.toString());
        }
    }

    public class SoundViewHolder extends RecyclerView.ViewHolder {
        FrameLayout thumbnailLayout;
        ImageView thumbnailView;
        ImageView removeButton;
        TextView durationText;
        View playingIndicator;

        public SoundViewHolder(View itemView) {
            super(itemView);
            try {
                this.thumbnailLayout = (FrameLayout) itemView.findViewById(R.id.thumbnail_layout);
                this.thumbnailView = (ImageView) itemView.findViewById(R.id.thumbnail);
                this.playingIndicator = itemView.findViewById(R.id.current_playing_indicator);
                this.durationText = (TextView) itemView.findViewById(R.id.duration);
                this.removeButton = (ImageView) itemView.findViewById(R.id.remove);
            } catch (Exception e) {
                Logger.logError("SelectedVideoAdapter", e.toString());
            }
        }
    }

    /**
     * Holds no views; its click handler is set on itemView in onBindViewHolder.
     */
    public class AddMoreViewHolder extends RecyclerView.ViewHolder {
        public AddMoreViewHolder(View itemView) {
            super(itemView);
        }
    }
}
