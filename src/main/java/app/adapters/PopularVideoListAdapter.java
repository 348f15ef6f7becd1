/*
 * Shows video thumbnails as fixed-size tiles with a like count and an optional collection icon,
 * and reports tile taps to ContentListCallback2. The constructor works out one tile size from the
 * display. Each holder applies that size when it is created, reading the adapter's fields as an
 * inner class. setVideos and addVideos change the shared list without catching anything, so their
 * failures reach the caller.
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

import in.weldalix.vi_tok.model.apimodel.ContentListBean;

import java.util.ArrayList;
import java.util.List;

public class PopularVideoListAdapter extends RecyclerView.Adapter {

    private Context context;
    private List videos;
    private ContentListCallback2 listener;
    /**
     * Tile size in pixels: one third of the screen width, with a height in 16:9 portrait
     * proportion.
     */
    private float width, height;

    public PopularVideoListAdapter(Context context, ContentListCallback2 listener) {
        this.context = context;
        this.videos = new ArrayList();
        this.listener = listener;
        // context must be an Activity for this cast. A 720-pixel-wide display gives a width of 240
        // and a height of about 426.67, which becomes 426 when the holder converts it to int.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x / 3.0f;
        height = (width * 16.0f / 9.0f);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only makes PopularVideoListViewHolder rows, so this cast holds.
        PopularVideoListViewHolder viewHolder = (PopularVideoListViewHolder) holder;
        bindVideo(viewHolder, position);
    }

    /**
     * Returns the backing list itself, not a copy.
     */
    public List getVideos() {
        return videos;
    }

    public void bindVideo(PopularVideoListViewHolder holder, final int position) {
        // The raw list is cast per item, so elements must be ContentListBean.
        final ContentListBean videoBean = (ContentListBean) videos.get(position);
        Uri uri = Uri.parse(videoBean.getThumbnailURL());
        AppUtils.setLoadingPlaceholder(context, holder.thumbnail);
        holder.thumbnail.setImageURI(uri);
        holder.likeCountText.setText(videoBean.getLikeCount());
        holder.likeIcon.setVisibility(View.VISIBLE);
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
    public PopularVideoListViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.popular_video_adapter, parent, false);
        return new PopularVideoListViewHolder(view);
    }

    public class PopularVideoListViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView thumbnail;
        CardView thumbnailLayout;
        TextView likeCountText;
        ImageView likeIcon, collectionIcon;

        public PopularVideoListViewHolder(View view) {
            super(view);
            thumbnailLayout = view.findViewById(R.id.discover_category_thumbnail_layout);
            thumbnail = view.findViewById(R.id.discover_category_thumbnail);
            likeCountText = view.findViewById(R.id.tvLikeCount);
            likeIcon = view.findViewById(R.id.ivLikeView);

            // Sizes the card from the constructor's width and height; RelativeLayout params assume
            // a RelativeLayout parent.
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                    (int) width, (int) height);
            thumbnailLayout.setLayoutParams(param);
            collectionIcon = view.findViewById(R.id.collection_icon);
        }
    }

    public void setVideos(List videos) {
        // Keeps the given list itself, which addVideos later changes, so it must be mutable.
        this.videos = videos;
        notifyDataSetChanged();
    }

    public void addVideos(List videos) {
        // Notifies from the old size, so with 4 videos and 2 new ones, rows 4 and 5 are inserted.
        // A null argument throws a NullPointerException back to the caller.
        int keysSize = this.videos.size();
        this.videos.addAll(videos);
        notifyItemRangeInserted(keysSize, videos.size());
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
