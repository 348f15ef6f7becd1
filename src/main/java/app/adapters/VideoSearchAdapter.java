/*
 * Backs a three-column grid of video search results, each cell a 9:16 thumbnail card showing a
 * description, a like count, the liked state and a collection marker. The cell size is computed
 * once from the display width in the constructor and applied to each card as its view holder is
 * created. Results arrive through setItems, which swaps in the given list, and addItems, which
 * appends a further page and announces only the inserted range. Tapping a cell reports the item
 * and its adapter position to the ContentListCallback2.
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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jet.wakau.R;

import app.util.AppUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.ContentListBean;
import app.callback.ContentListCallback2;

import java.util.ArrayList;
import java.util.List;

public class VideoSearchAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ContentListBean> items;
    private int VIEW_TYPE_ITEM = 1, VIEW_TYPE_LOADING = 0;
    private ContentListCallback2 listener;
    private float itemWidth;
    private float itemHeight;

    public VideoSearchAdapter(Context context,
                               ContentListCallback2 listener) {
        this.context = context;
        this.items = new ArrayList<>();
        this.listener = listener;
        // The Context has to be an Activity, because the display is reached through its
        // WindowManager; any other Context fails this cast.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        // Three columns with a 9:16 thumbnail each
        itemWidth = (width / 3.0F);
        // For a 1080 px wide display this gives cells 360 px wide and 16 × 360 / 9 = 640 px tall;
        // the values stay float here and are truncated to int when applied to a card.
        itemHeight = (16 * itemWidth / 9);
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is reported as view type 0 and any real item as type 1.
        ContentListBean item = items.get(position);
        if (item == null)
            return VIEW_TYPE_LOADING;
        else
            return VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        bindVideoItem((VideoViewHolder) holder, position);
    }

    public List<ContentListBean> getItems() {
        // Returns the very list the adapter renders from, so changes made through it only show
        // after a notify call.
        return items;
    }

    public void bindVideoItem(final VideoViewHolder videoHolder, final int position) {
        try {
            final ContentListBean item = items.get(position);
            final Uri uri = AppUtils.getUriForImage(item.getThumbnailURL());
            AppUtils.setLoadingPlaceholder(context, videoHolder.thumbnail);
            videoHolder.thumbnail.setImageURI(uri);
            com.facebook.imagepipeline.request.ImageRequest imageRequest = com.facebook.imagepipeline.request.ImageRequest.fromUri(uri);
            PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest);
            // Passing the recycled view's current controller to setOldController lets Fresco reuse
            // it while switching the cell to this item's image.
            com.facebook.drawee.interfaces.DraweeController draweeController = controller.setOldController(videoHolder.thumbnail.getController()).build();
            videoHolder.thumbnail.setController(draweeController);
            videoHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured at bind time, so a cell that later moves without
                    // being rebound reports its old position.
                    listener.onContentSelected(item, position);
                }
            });
            videoHolder.title.setText(item.getContentDescription());
            videoHolder.likeCount.setText(item.getLikeCount());
            // A like flag of 1 shows the active heart, and any other value shows the plain one.
            if (item.getIsContentLike() == 1){
                videoHolder.likedIcon.setImageResource(R.drawable.ic_heart_active);
            } else {
                videoHolder.likedIcon.setImageResource(R.drawable.ic_heart_fill_new);
            }

            // A collection flag of 1 shows the marker, and any other value hides it; both cases
            // are set because cells are recycled.
            if (item.getIsCollectionEnable() == 1){
                videoHolder.collectionIcon.setVisibility(View.VISIBLE);
            } else {
                videoHolder.collectionIcon.setVisibility(View.GONE);
            }


        } catch (Exception e) {
            Logger.logException("VideoSearchAdapter", e);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.video_search_adapter, parent, false);
            return new VideoViewHolder(v);
    }

    public void setItems(List<ContentListBean> al) {
        try {
            // The adapter keeps the passed list itself, so later addItems calls append to the
            // caller's list as well.
            this.items = al;
            notifyDataSetChanged();
        } catch (Exception e) {
            Logger.logException("VideoSearchAdapter", e);
        }
    }

    public void addItems(List<ContentListBean> al) {
        try {
            // New rows are announced as a range starting at the old size: with 20 items and a page
            // of 10, rows 20 to 29 are inserted and the first 20 are not rebound.
            int prevSize = this.items.size();
            this.items.addAll(al);
            notifyItemRangeInserted(prevSize, al.size());
        } catch (Exception e) {
            Logger.logException("VideoSearchAdapter", e);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty list, so a cleared or not-yet-loaded result set shows no
        // cells.
        if (items != null && items.size() > 0) {
            return items.size();
        } else {
            return 0;
        }
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        SimpleDraweeView thumbnail;
        TextView likeCount;
        TextView title;
        ImageView likedIcon;
        ImageView collectionIcon;

        public VideoViewHolder(View itemView) {
            super(itemView);
            likedIcon = itemView.findViewById(R.id.user_liked_icon);
            title = itemView.findViewById(R.id.song_name);
            cardView = itemView.findViewById(R.id.card_view);
            thumbnail = itemView.findViewById(R.id.discover_category_thumbnail);
            likeCount = itemView.findViewById(R.id.like_count);
            collectionIcon = itemView.findViewById(R.id.collection_icon);
            // itemWidth and itemHeight come from the enclosing adapter and are already set by its
            // constructor, so every card receives the same fixed size.
            RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                    (int) itemWidth,
                    (int) itemHeight);
            cardView.setLayoutParams(rp);
        }
    }
}
