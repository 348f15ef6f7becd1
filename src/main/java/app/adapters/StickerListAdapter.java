/*
 * Shows stickers as a grid of fixed-size tiles and hands the tapped sticker's bitmap back to a
 * BitmapCallback. The constructor sizes the tiles from the screen. bindSticker loads each sticker
 * URL as a bitmap with Glide into its holder, and the click handler reads that bitmap back from
 * the thumbnail view. Stickers come in through addStickers, which appends and redraws everything.
 * The context must be an Activity, because the constructor casts it to one to read the display
 * size.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jet.wakau.R;

import app.util.Logger;
import app.database.DBManager;
import app.callback.BitmapCallback;

import in.weldalix.vi_tok.model.apimodel.response.StickersResponse;

import java.util.ArrayList;
import java.util.List;

public class StickerListAdapter extends RecyclerView.Adapter {

    private int itemWidth;
    private int itemHeight;
    private Context context;
    /**
     * Holds StickersResponse.Data.StickersList items in display order.
     */
    private List stickers;
    /**
     * Read from the stored app config. It stays null if any step of that lookup throws, because
     * the exception is swallowed.
     */
    String filterURL;

    private BitmapCallback listener;

    public StickerListAdapter(Context context, BitmapCallback bitmapCallback) {
        this.context = context;
        this.stickers = new ArrayList<StickersResponse.Data.StickersList>();
        this.listener = bitmapCallback;
        try {
            filterURL = DBManager.getInstance(this.context).getAppConfig().getData().getCameraSetting().getFilterURL();
        } catch (Exception e) {

        }
        // Reads the display size once. Every holder then uses the resulting tile size.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        itemWidth = width;
        itemHeight = height;
        // Item size as a percentage of the screen size.
        itemWidth = itemWidth * 34 / 100;
        // Integer math truncates. On a 1080 by 1920 screen a tile is 1080*34/100 = 367 wide and
        // 1920*24/100 = 460 high.
        itemHeight = itemHeight * 24 / 100;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindSticker((StickerViewHolder) holder, position);
    }

    public List getStickers() {
        return stickers;
    }

    public void bindSticker(StickerViewHolder holder, int position) {
        StickersResponse.Data.StickersList data =
                (StickersResponse.Data.StickersList) stickers.get(position);
        try {
            // Clears the old image first, so a recycled tile doesn't show the previous sticker
            // while the new one loads.
            holder.thumbnail.setImageDrawable(null);
            // A recycled holder may still have a request in flight. Clearing it stops that earlier
            // load from landing on this tile.
            if (holder.target != null) {
                Glide.with(context).clear(holder.target);
            }
            // Keeps the target in the holder so the next bind can clear it.
            holder.target = Glide.with(context)
                    .asBitmap()
                    .load(data.getStickerUrl())
                    .into(new CustomTarget() {
                        @Override
                        public void onResourceReady(Object resource, @Nullable Transition transition) {
                            showBitmap((Bitmap) resource, transition);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }

                        public void showBitmap(Bitmap bitmap, Transition transition) {
                            holder.thumbnail.setImageBitmap(bitmap);
                        }
                    });
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback gets whatever bitmap the thumbnail holds at tap time. Before
                    // the load finishes the drawable is null, so the tap is ignored.
                    holder.thumbnail.invalidate();
                    BitmapDrawable drawable = (BitmapDrawable) holder.thumbnail.getDrawable();
                    if (drawable != null) {
                        Bitmap bitmap = drawable.getBitmap();
                        // The position is the one captured when the row was bound.
                        listener.onBitmapReady(bitmap, position);
                    }

                }
            });

        } catch (Exception e) {
            // Any failure while binding is logged, and the tile is left as it is.
            Logger.log("StickersAdapter", "error");
        }

    }

    @NonNull
    @Override
    public StickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_row, parent, false);
        return new StickerViewHolder(view);
    }

    public void addStickers(List list) {
        // Recreates the list if it is null before appending.
        if (stickers == null) {
            stickers = new ArrayList<StickersResponse.Data.StickersList>();
        }
        stickers.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (stickers != null && stickers.size() > 0) {
            return stickers.size();
        }
        return 0;
    }


    public class StickerViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout cardView;
        private ImageView thumbnail;
        private RelativeLayout loadingLayout;
        /**
         * Glide target of this holder's current load, cleared on the next bind.
         */
        private CustomTarget target;

        public StickerViewHolder(View itemView) {
            super(itemView);
            cardView = (RelativeLayout) itemView.findViewById(R.id.card_view);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            loadingLayout = (RelativeLayout) itemView.findViewById(R.id.loading_layout);
            // Applies the screen-based tile size to each card as it is inflated, in place of the
            // size from the layout file.
            ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            cardView.setLayoutParams(layoutParams);
        }
    }
}
