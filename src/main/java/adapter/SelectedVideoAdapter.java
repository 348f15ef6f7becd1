/*
 * Shows a row of selected clips, each a VideoProject that holds a video, an image or neither. A
 * cell gets its thumbnail and, for videos, a formatted duration, while a titled project with no
 * media shows its title in the duration label and no remove button. Tapping remove reports the
 * position and project to an ObjectActionCallback. The adapter does not remove the item itself;
 * its list changes only through setItems.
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

import app.callback.ObjectActionCallback;
import app.media.MediaInfo;
import app.media.VideoProject;
import app.util.AppUtils;
import app.util.Logger;

import music.util.MediaUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectedVideoAdapter extends RecyclerView.Adapter {

    private List items;
    private Context context;
    private ObjectActionCallback listener;

    public SelectedVideoAdapter(Context context, ObjectActionCallback listener) {
        this.context = context;
        items = new ArrayList();
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SelectedMediaViewHolder) holder, position);

    }


    public void bindItem(SelectedMediaViewHolder holder, final int position) {
        try {
            // Hidden first because holders are recycled, so an image cell does not keep a duration
            // left by a video cell; only the video and titled branches show it again.
            holder.durationText.setVisibility(View.GONE);

            if (((VideoProject) items.get(position)).getVideo() != null) {
                holder.removeButton.setVisibility(View.VISIBLE);
                MediaInfo data = ((VideoProject) items.get(position)).getVideo();
                AppUtils.loadImageBasic(context, holder.thumbnailView, data.getKey());
                // The duration comes from the video's getDuration(), formatted by
                // MediaUtils.formatDuration.
                holder.durationText.setText(MediaUtils.formatDuration(((VideoProject) items.get(position)).getVideo().getDuration()));
                holder.durationText.setVisibility(View.VISIBLE);
            } else if (((VideoProject) items.get(position)).getImage() != null) {
                holder.removeButton.setVisibility(View.VISIBLE);
                MediaInfo data = ((VideoProject) items.get(position)).getImage();
                AppUtils.loadImageWithPlaceholder(context, holder.thumbnailView, data.getKey(), R.drawable.ic_place_holder);
            } else {
                // A project with neither video nor image but a non-empty title gets the dummy-clip
                // drawable and cannot be removed from this cell.
                if (((VideoProject) items.get(position)).getTitle() != null && !((VideoProject) items.get(position)).getTitle().isEmpty()) {
                    holder.removeButton.setVisibility(View.GONE);
                    holder.durationText.setText(((VideoProject) items.get(position)).getTitle());
                    holder.durationText.setVisibility(View.VISIBLE);
                    AppUtils.loadImageWithPlaceholder(context, holder.thumbnailView, "", R.drawable.ic_dummy_clip);
                } else {
                    // An untitled project with no media gets the generic placeholder, and
                    // removeButton visibility is left as it was on the reused holder.
                    AppUtils.loadImageWithPlaceholder(context, holder.thumbnailView, "", R.drawable.ic_place_holder);
                }
            }

            holder.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Reports the position from bind time with the false flag as given, and a
                        // failing callback is only logged.
                        listener.onObjectAction(position, (VideoProject) items.get(position), false);
                    } catch (Exception e) {
                        Logger.logException("SelectedVideoAdapter", e);
                    }
                }
            });
        } catch (Exception e) {
            Logger.logError("SelectedVideoAdapter", e.toString());
        }
    }

    @Override
    public SelectedMediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selected_video, parent, false);
        return new SelectedMediaViewHolder(view);

    }

    public void setItems(List list) {
        try {
            // Copies the given entries into the adapter's own list, so later changes to the
            // caller's list do not show until setItems is called again; a null list throws inside
            // the try and is logged, leaving the list cleared.
            if (items == null)
                items = new ArrayList();
            else
                items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        } catch (Exception e) {
            Logger.logError("SelectedVideoAdapter", e.toString());
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list shows no cells.
        if (items != null && items.size() > 0)
            return items.size();
        return 0;
    }


    public class SelectedMediaViewHolder extends RecyclerView.ViewHolder {

        FrameLayout thumbnailLayout;
        ImageView thumbnailView;
        ImageView removeButton;
        private TextView durationText;

        public SelectedMediaViewHolder(View itemView) {
            super(itemView);
            try {
                this.thumbnailLayout = (FrameLayout) itemView.findViewById(R.id.thumbnail_layout);
                this.thumbnailView = (ImageView) itemView.findViewById(R.id.thumbnail);
                this.removeButton = (ImageView) itemView.findViewById(R.id.remove);
                durationText = (TextView) itemView.findViewById(R.id.duration);
            } catch (Exception e) {
                Logger.logError("SelectedVideoAdapter", e.toString());
            }


        }
    }
}
