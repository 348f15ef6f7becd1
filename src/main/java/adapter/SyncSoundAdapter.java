/*
 * Shows the project's clips as a horizontal strip of thumbnails with durations, and adds one "add
 * more" tile at the end. View type 0 is a clip row; type 1 is the extra tile at position
 * items.size(). Each clip row sends trim and remove taps, and the tile sends add-files taps, to
 * the SelectedItemListener. selectPosition moves a single playing indicator by rebinding the old
 * and new rows. Most methods catch any exception and log it under the class tag instead of
 * throwing.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jet.wakau.R;

import app.media.MediaInfo;
import app.media.VideoProject;
import app.util.AppUtils;
import app.util.Logger;
import listeners.SelectedItemListener;

import java.util.ArrayList;
import java.util.List;

public class SyncSoundAdapter extends RecyclerView.Adapter {
    private Context   context;
    /**
     * A list of VideoProject items, never null after setItems, since null is replaced by an empty
     * list.
     */
    private List      items;
    private SelectedItemListener listener;
    /**
     * Starts at 0, so the first clip shows the playing indicator until selectPosition is called.
     */
    private int       selectedPosition;
    /**
     * Kept so the row that loses the indicator can be rebound.
     */
    private int       previousPosition;

    public SyncSoundAdapter(Context context, SelectedItemListener listener) {
        try {
            this.context = context;
            items = new ArrayList();
            this.listener = listener;
        } catch (Exception e) {
            Logger.error("SyncSoundAdapter", e.toString());
        }
    }

    // The position after the last sound is the "add more" item.
    @Override
    public int getItemViewType(int position) {
        return items.size() == position ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        try {
            if (getItemViewType(position) == 0) {
                final OriginalSoundViewHolder originalSoundViewHolder = (OriginalSoundViewHolder) holder;
                originalSoundViewHolder.duration.setVisibility(View.VISIBLE);
                // A video thumbnail is preferred over an image. With neither, the drawable is
                // cleared so a recycled holder doesn't keep another clip's picture.
                if (((VideoProject) items.get(position)).getVideo() != null) {
                    MediaInfo mediaInfo = ((VideoProject) items.get(position)).getVideo();
                    AppUtils.loadImageBasic(context, originalSoundViewHolder.thumbnail, mediaInfo.getKey());
                } else if (((VideoProject) items.get(position)).getImage() != null) {
                    MediaInfo mediaInfo = ((VideoProject) items.get(position)).getImage();
                    AppUtils.loadImageWithPlaceholder(context, originalSoundViewHolder.thumbnail, mediaInfo.getKey(), R.drawable.ic_place_holder);
                } else {
                    originalSoundViewHolder.thumbnail.setImageDrawable(null);
                }

                // The label is offset minus trimEnd, made into a seconds string. For example, an
                // offset of 12 and a trimEnd of 4 give the value 8.
                originalSoundViewHolder.duration.setText(AppUtils.formatSecondsSuffix(((VideoProject) items.get(position)).getOffset() - ((VideoProject) items.get(position)).getTrimEnd()));
                if (selectedPosition == position) {
                    originalSoundViewHolder.currentPlayingIndicator.setVisibility(View.VISIBLE);
                } else {
                    originalSoundViewHolder.currentPlayingIndicator.setVisibility(View.GONE);
                }

                originalSoundViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // The position captured at bind time is passed back with the raw item, so
                        // the listener can find the clip in its own list.
                        listener.onTrimRequested(position, items.get(position));
                    }
                });
                originalSoundViewHolder.removeButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // The trailing true is passed to the listener unchanged.
                        listener.onClipRemoved(position, (VideoProject) items.get(position), true);
                    }
                });
            } else {
                // Only the tile's click is set; its layout needs no data.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        listener.onAddFilesRequested();
                    }
                });
            }
        } catch (Exception e) {
            Logger.error("SyncSoundAdapter", e.toString());
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Type 0 builds a clip row; any other type builds the "add more" tile.
        if (i == 0) {
            return new OriginalSoundViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_original_sound_play, viewGroup, false));
        }
        return new AddMoreViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_add_more, viewGroup, false));
    }

    public List getItems() {
        // Returns the adapter's own list reference, so changes made by the caller show up on the
        // next bind.
        return items;
    }

    public void setItems(List list) {
        try {
            items = list;
            if (items == null) {
                items = new ArrayList();
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            Logger.error("SyncSoundAdapter", e.toString());
        }
    }

    public void selectPosition(int position) {
        try {
            previousPosition = selectedPosition;
            selectedPosition = position;
            // Both the new row and the old row are rebound, so only one indicator stays visible.
            // If both are the same row, it is just rebound twice.
            notifyItemChanged(position);
            notifyItemChanged(previousPosition);
            // The listener gets the new position and the fixed "SyncSound" tag to know which strip
            // sent the tap.
            listener.onTabTapped(position, "SyncSound");
        } catch (Exception e) {
            Logger.error("SyncSoundAdapter", e.toString());
        }
    }

    public int getItemCount() {
        // Count is clips plus one for the tile. An empty or null list still shows the tile alone
        // at position 0, and 3 clips give 4 rows with the tile at 3.
        if (items == null || items.size() <= 0) {
            return 1;
        }
        return items.size() + 1;
    }

    public class AddMoreViewHolder extends RecyclerView.ViewHolder {
        public AddMoreViewHolder(View view) {
            super(view);
        }
    }

    public class OriginalSoundViewHolder extends RecyclerView.ViewHolder {
        FrameLayout thumbnailLayout;
        public ImageView removeButton;
        ImageView thumbnail;
        View currentPlayingIndicator;
        TextView duration;

        public OriginalSoundViewHolder(View view) {
            super(view);
            try {
                thumbnailLayout = (FrameLayout) view.findViewById(R.id.thumbnail_layout);
                removeButton = (ImageView) view.findViewById(R.id.remove);
                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                currentPlayingIndicator = view.findViewById(R.id.current_playing_indicator);
                duration = (TextView) view.findViewById(R.id.duration);

            } catch (Exception e) {
                Logger.error("SyncSoundAdapter", e.toString());
            }
        }
    }
}
