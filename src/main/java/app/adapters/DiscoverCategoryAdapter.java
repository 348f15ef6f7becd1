/*
 * Shows sound categories as tappable cards, each with a name and a thumbnail whose size comes from
 * the screen dimensions. Callers fill the backing list through addCategories or appendCategories.
 * Binding reads each entry as a CategoryListBean. A card tap briefly disables the card and then
 * passes the category and its position to the SoundCategoryCallback.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.jet.wakau.R;

import app.callback.SoundCategoryCallback;
import app.util.AppUtils;

import in.weldalix.vi_tok.model.apimodel.response.DiscoverSoundCategoryResponse;

import java.util.ArrayList;
import java.util.List;

public class DiscoverCategoryAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Raw list filled only by addCategories and appendCategories; entries must be
     * DiscoverSoundCategoryResponse.DataBean.CategoryListBean or the cast in bindCategory throws
     * ClassCastException.
     */
    private List categories;
    private SoundCategoryCallback listener;
    private int thumbWidth;
    private int thumbHeight;

    public DiscoverCategoryAdapter(Context context, SoundCategoryCallback listener) {
        this.context=context;
        this.listener=listener;
        categories=new ArrayList();
        // The context is cast to Activity to reach the window manager, so the constructor requires
        // an Activity context; any other Context throws ClassCastException.
        Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        thumbWidth=width;
        thumbHeight=height;

        // Thumbnails take 32% of screen width and 16% of screen height, and integer division
        // truncates: a 1080x1920 display gives 345x307 pixels.
        int scaledWidth = (thumbWidth * 32)/100;
        int scaledHeight = (thumbHeight * 16)/100;
        thumbWidth=scaledWidth;
        thumbHeight=scaledHeight;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCategory((CategoryViewHolder) holder, position);
    }

    public void bindCategory(final CategoryViewHolder holder, final int position) {
        final DiscoverSoundCategoryResponse.DataBean.CategoryListBean model = (DiscoverSoundCategoryResponse.DataBean.CategoryListBean) this.categories.get(position);
        holder.titleView.setText(model.getCategoryName());
        AppUtils.loadImageWithPlaceholder(context, holder.thumbnailView, model.getThumbnailURL(), R.drawable.ic_place_holder);
        holder.titleView.setSelected(true);
        holder.itemCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The card stays disabled for 500 ms so a quick double tap cannot fire the
                // callback twice. The Handler posts the re-enable to the looper of the thread that
                // creates it, which is the UI thread handling this click.
                holder.itemCard.setEnabled(false);
                holder.itemCard.setClickable(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        View view = holder.itemCard;
                        if (view != null) {
                            view.setEnabled(true);
                            holder.itemCard.setClickable(true);
                        }
                    }
                }, 500);
                listener.onSoundCategoryClicked(model, position);
            }
        });
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.discover_adapter_layout, parent, false);
        return new CategoryViewHolder(itemView);
    }

    public void addCategories(List categories) {
        this.categories.addAll(categories);
        notifyDataSetChanged();
    }

    public void appendCategories(List categories) {
        int size = this.categories.size();
        this.categories.addAll(categories);
        // Only the new tail is announced: with 10 existing categories and 5 added, items 10 to 14
        // are reported inserted and existing rows are not rebound, unlike addCategories, which
        // redraws everything.
        notifyItemRangeInserted(size, categories.size());
    }


    @Override
    public int getItemCount() {
        List list = this.categories;
        if (list == null || list.size() <= 0) {
            return 0;
        }
        return this.categories.size();
    }

    /**
     * Inner (non-static) so it can read the adapter's computed thumbWidth and thumbHeight. The
     * thumbnail card's layout params are replaced once per holder, so every row gets the same
     * fixed size whatever the layout XML sets.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        CardView itemCard;
        CardView thumbnailCard;
        ImageView thumbnailView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.discover_category);
            this.itemCard = itemView.findViewById(R.id.card_view);
            this.thumbnailCard = (CardView) itemView.findViewById(R.id.discover_category_thumbnail_layout);
            this.thumbnailView = (ImageView) itemView.findViewById(R.id.discover_category_thumbnail);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(thumbWidth, thumbHeight);
            thumbnailCard.setLayoutParams(layoutParams);
        }
    }
}
