/*
 * Shows video thumbnails as fixed-size tiles, each with a like count and an optional collection
 * icon, and reports tile taps to ContentListCallback2. The constructor measures the display once
 * and stores a tile size. Each view holder applies that size when it is created, which is why the
 * holder is an inner class reading the adapter's width and height. The videos list is shared by
 * binding and by setVideos and addVideos, which log failures instead of throwing.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jet.wakau.R;

import app.callback.ContentListCallback2;
import app.util.AppUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.ContentListBean;

import java.util.ArrayList;
import java.util.List;

public class PopularVideoAdapter extends RecyclerView.Adapter {

    private Context context;
    private List videos;
    private ContentListCallback2 listener;
    /**
     * Tile size in pixels: a third of the screen width, with a height in 16:9 portrait proportion.
     */
    private float width, height;

    public PopularVideoAdapter(Context context, ContentListCallback2 listener) {
        this.context = context;
        this.videos = new ArrayList();
        this.listener = listener;
        // context must be an Activity for this cast. A display 1080 pixels wide gives a width of
        // 360 and a height of 640.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x / 3.0f;
        height = (width * 16.0f / 9.0f);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only makes PopularVideoViewHolder rows, so this cast holds.
        PopularVideoViewHolder viewHolder = (PopularVideoViewHolder) holder;
        bindVideo(viewHolder, position);
    }

    /**
     * Returns the backing list itself, not a copy.
     */
    public List getVideos() {
        return videos;
    }

    public void bindVideo(PopularVideoViewHolder holder, final int position) {
        // The list is raw, so each item is cast to ContentListBean; any other element type throws
        // ClassCastException.
        final ContentListBean videoBean = (ContentListBean) videos.get(position);
        Uri uri = Uri.parse(videoBean.getThumbnailURL());
        AppUtils.setLoadingPlaceholder(context, holder.thumbnail);
        holder.likeCountText.setText(videoBean.getLikeCount());
        holder.likeIcon.setVisibility(View.VISIBLE);
        holder.thumbnail.setImageURI(uri);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the position captured at bind time.
                listener.onContentSelected(videoBean, position);
            }
        });
        // Only a value of 1 shows the collection icon. Any other value hides it, which also resets
        // a recycled tile.
        if (videoBean.getIsCollectionEnable() == 1) {
            holder.collectionIcon.setVisibility(View.VISIBLE);
        } else {
            holder.collectionIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public PopularVideoViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.popular_video_adapter, parent, false);
        return new PopularVideoViewHolder(view);
    }

    public class PopularVideoViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView thumbnail;
        CardView thumbnailLayout;
        TextView likeCountText;
        ImageView likeIcon, collectionIcon;

        public PopularVideoViewHolder(View view) {
            super(view);
            thumbnailLayout = view.findViewById(R.id.discover_category_thumbnail_layout);
            thumbnail = view.findViewById(R.id.discover_category_thumbnail);
            collectionIcon = view.findViewById(R.id.collection_icon);
            likeCountText = view.findViewById(R.id.tvLikeCount);
            likeIcon = view.findViewById(R.id.ivLikeView);

            // Every tile gets the size computed in the constructor. RelativeLayout params assume
            // the card sits in a RelativeLayout.
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                    (int) width, (int) height);
            thumbnailLayout.setLayoutParams(param);
        }
    }

    public void setVideos(List videos) {
        try {
            // Keeps the given list itself; addVideos later changes it, so it must be mutable.
            this.videos = videos;
            notifyDataSetChanged();
        } catch (Exception e) {
            Logger.logException("PopularVideoAdapter", e);
        }
    }

    public void addVideos(List videos) {
        try {
            // Inserts from the old size, so with 6 videos and 3 new ones, rows 6 to 8 are
            // inserted. A null argument throws inside the try and is only logged.
            int keysSize = this.videos.size();
            this.videos.addAll(videos);
            notifyItemRangeInserted(keysSize, videos.size());
        } catch (Exception e) {
            Logger.logException("PopularVideoAdapter", e);
        }
    }

    @Override
    public int getItemCount() {
        int itemCount = 0;
        try {
            // A null or empty list counts as zero rows.
            if (videos != null && videos.size() > 0) {
                itemCount = videos.size();
            }
        } catch (Exception ignored) {
        }
        return itemCount;
    }
}
