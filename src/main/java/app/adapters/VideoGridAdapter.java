/*
 * Shows videos in a three-column grid of portrait tiles, with a like count, like state, a
 * collection marker, a blocked overlay and a selection overlay. bindVideo draws each tile from
 * videoList and wires its clicks. In selection mode a tap toggles selection. Otherwise, a blocked
 * video opens a block-reason dialog that can start a download service, and any other video reports
 * its position to the IntCallback. The context must be an Activity, because the constructor casts
 * it to read the display size.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jet.wakau.R;

import app.util.AppDialogUtils;
import app.util.AppUtils;

import app.callback.IntCallback;
import app.callback.ItemActionCallback;

import in.weldalix.vi_tok.model.apimodel.ContentListBean;
import in.weldalix.vi_tok.services.BlockVideoDownloadService;

import java.util.ArrayList;
import java.util.List;

public class VideoGridAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ContentListBean> videoList;
    private IntCallback listener;
    /**
     * Fixed at construction. When false, no long-click listener is attached, so selection can
     * start only through selectionMode.
     */
    public boolean longClickEnabled;
    /**
     * The adapter reads this flag at click time but never sets it, so callers switch the grid into
     * or out of selection mode.
     */
    public boolean selectionMode;
    private float screenWidth;
    private float screenHeight;
    /**
     * Computed once in the constructor and applied to every holder.
     */
    private float itemWidth;
    private float itemHeight;

    public VideoGridAdapter(Context context, IntCallback listener, boolean longClickEnabled) {
        this.longClickEnabled = longClickEnabled;
        this.context = context;
        this.listener = listener;
        videoList = new ArrayList<ContentListBean>();
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
        // Three items per row, each with a 9:16 portrait aspect ratio.
        itemWidth = screenWidth / 3;
        // On a 1080-pixel-wide screen a tile is 1080/3 = 360 wide and 360*16/9 = 640 high. Floats
        // keep any fraction until the holder casts to int.
        itemHeight = (itemWidth * 16) / 9;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindVideo((VideoViewHolder) holder, position);

    }

    public List<ContentListBean> getVideoList() {
        return videoList;
    }

    public void bindVideo(VideoViewHolder holder, int position) {
        final ContentListBean data = videoList.get(position);
        holder.likeCount.setText(data.getLikeCount());
        if (!TextUtils.isEmpty(data.getThumbnailURL())) {
            Uri uri = Uri.parse(data.getThumbnailURL());
            // The placeholder is set before the URI, so the tile shows it while the image loads.
            AppUtils.setLoadingPlaceholder(context, holder.thumbnail);
            holder.thumbnail.setImageURI(uri);
        }
        // The like flag is an int where only 1 means liked. Any other value shows the default
        // heart.
        if (data.getIsContentLike() == 1) {
            holder.likeIcon.setImageResource(R.drawable.ic_heart_active);
        } else {
            holder.likeIcon.setImageResource(R.drawable.ic_heart_fill_new);
        }
        // Only a value of 1 shows the collection icon.
        if (data.getIsCollectionEnable() == 1) {
            holder.collectionIcon.setVisibility(View.VISIBLE);
        } else {
            holder.collectionIcon.setVisibility(View.GONE);
        }

        // A status of -2 marks a blocked video.
        if (data.getStatus() == -2) {
            holder.blockedLayout.setVisibility(View.VISIBLE);
            // Blocked tiles hide the like count and show the overlay instead.
            holder.likeCountContainer.setVisibility(View.GONE);
        } else {
            holder.likeCountContainer.setVisibility(View.VISIBLE);
            holder.blockedLayout.setVisibility(View.GONE);
        }

        // Selection state lives on the data item, so it survives holder recycling and rebinding.
        if (data.isSelected()) {
            holder.selectedView.setVisibility(View.VISIBLE);
        } else {
            holder.selectedView.setVisibility(View.GONE);
        }

        // The mode is checked at tap time, not at bind time, so switching selectionMode takes
        // effect without a rebind.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectionMode) {
                    toggleItemSelection(holder, data, position);
                } else {
                    // Blocked videos go through the block-reason dialog instead of the listener.
                    if (data.getStatus() == -2) {
                        downloadVideo(data);
                    } else {
                        // Taps on videos that are not blocked report the bind-time position
                        // through onItemRemoved.
                        listener.onItemRemoved(position);
                    }

                }

            }
        });
        if (longClickEnabled) {
            holder.cardView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // A long press only starts selection. Once selectionMode is on, taps handle
                    // toggling and the long press does nothing. Returning true consumes the press,
                    // so the click listener doesn't also fire.
                    if (!selectionMode) {
                        toggleItemSelection(holder, data, position);
                    }
                    return true;
                }
            });
        }
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.video_item_row, parent, false);
        return new VideoViewHolder(view);
    }

    public void setVideos(List list) {
        // Keeps the caller's list itself. appendVideos and selection changes then write into that
        // same list.
        videoList = list;
        notifyDataSetChanged();
    }

    public void appendVideos(List list) {
        // Announces only the new rows. With 30 existing videos and 15 appended, the inserted range
        // starts at 30 with a count of 15.
        final int lastSize = videoList.size();
        videoList.addAll(list);
        notifyItemRangeInserted(lastSize, list.size());
    }

    @Override
    public int getItemCount() {
        // A null list, which setVideos(null) can leave, counts as empty.
        if (videoList != null && videoList.size() > 0) {
            return videoList.size();
        }
        return 0;
    }

    /**
     * Flips the item's flag and updates the overlay directly without a rebind. It then notifies
     * the listener with the position: onItemChanged on select, onItemInserted on deselect.
     */
    private void toggleItemSelection(VideoViewHolder holder, ContentListBean data, int position) {
        if (!data.isSelected()) {
            data.setSelected(true);
            holder.selectedView.setVisibility(View.VISIBLE);
            listener.onItemChanged(position);
        } else if (data.isSelected()) {
            data.setSelected(false);
            holder.selectedView.setVisibility(View.GONE);
            listener.onItemInserted(position);
        }
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        private ImageView likeIcon;
        private ImageView blockImage;
        private FrameLayout blockedLayout;
        private SimpleDraweeView thumbnail;
        private TextView likeCount;
        private LinearLayout likeCountContainer;
        private FrameLayout selectedView;
        private View cardView;
        private ImageView collectionIcon;

        public VideoViewHolder(View itemView) {
            super(itemView);
            likeIcon = (ImageView) itemView.findViewById(R.id.user_liked_icon);
            blockedLayout = (FrameLayout) itemView.findViewById(R.id.blocked_video_layout);
            blockImage = (ImageView) itemView.findViewById(R.id.block_image);
            selectedView = (FrameLayout) itemView.findViewById(R.id.card_selected_view);
            cardView = itemView.findViewById(R.id.card_view);
            thumbnail = (SimpleDraweeView) itemView.findViewById(R.id.video_thumb);
            likeCount = (TextView) itemView.findViewById(R.id.like_count);
            likeCountContainer = (LinearLayout) itemView.findViewById(R.id.like_count_container);
            collectionIcon = (ImageView) itemView.findViewById(R.id.collection_icon);
            // Uses the fixed pixel size from the constructor, so every tile matches the
            // three-column grid whatever the layout file says.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) itemWidth, (int) itemHeight);
            cardView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Shows the block-reason dialog for the video id. Its onError callback is what starts the
     * download; onRefresh does nothing.
     */
    private void downloadVideo(final ContentListBean data) {
        AppDialogUtils.showBlockReasonDialog(context, new ItemActionCallback() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onError() {
                // Shows a toast first, then starts BlockVideoDownloadService with the video's
                // title, id, URL and owner name as extras.
                AppUtils.showToast(context, context.getString(R.string.saving_video));
                Intent service = new Intent(context, BlockVideoDownloadService.class);
                service.putExtra("videoName", data.getMusicTitle());
                service.putExtra("videoId", data.get_id());
                service.putExtra("videoUrl", data.getContentURL());
                service.putExtra("userName", data.getUserName());
                // From Android O on, a service started from the background has to be started as a
                // foreground service, so startForegroundService is used there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(service);
                } else {
                    context.startService(service);
                }

            }
        }, data.get_id());
    }
}
