/*
 * Lists hashtag search results in a RecyclerView, where a null entry in items is drawn as a "no
 * result" row and any other entry is cast to HashTagSearchResultResponse.DataBeanX.DataBean.
 * getItemViewType picks the row type from the entry, and onCreateViewHolder inflates the matching
 * layout. onBindViewHolder then fills either the fixed no-result texts or, through bindHashTag,
 * the tag name, post count and Glide-loaded thumbnail. Items are added with addItems or
 * appendItemsSafely, and a tap on a tag row goes to HashTagSearchCallback.onHashTagSelected.
 */
package app.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jet.wakau.R;

import app.util.AppUtils;
import app.callback.HashTagSearchCallback;
import in.weldalix.vi_tok.model.apimodel.response.HashTagSearchResultResponse;

import java.util.ArrayList;
import java.util.List;

public class HashTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private HashTagSearchCallback listener;
    /**
     * Raw list that can hold both null placeholders and DataBean entries.
     */
    private List items;

    /**
     * View type codes: TYPE_EMPTY marks a null entry, and TYPE_ITEM marks any other entry.
     */
    private int TYPE_EMPTY = 0, TYPE_ITEM = 1;

    public HashTagAdapter(Context context, HashTagSearchCallback listener) {
        this.context = context;
        this.listener = listener;
        this.items = new ArrayList<>();
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public List getItems() {
        return items;
    }


    public void addItems(List itemsNew) {
        // Redraws every row after adding; a null argument makes addAll throw.
        items.addAll(itemsNew);
        notifyDataSetChanged();
    }

    public void appendItemsSafely(List itemList) {

        // A null or empty page leaves the list untouched
        if (itemList == null || itemList.size() <= 0) {
            return;
        }

        // Recreates the list if it has been set to null, so the append can still proceed.
        if (items == null) {
            items = new ArrayList<>();
        }

        // For example, 20 existing items plus a page of 10 notify rows 20..29 as inserted.
        int startPosition = items.size();   // Previous list size
        items.addAll(itemList);
        notifyItemRangeInserted(startPosition, itemList.size());
    }


    @Override
    public int getItemCount() {
        return items != null && items.size() > 0 ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry stands for the "no result" row
        if (items.get(position) == null)
            return TYPE_EMPTY;
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The view type is read again from the entry, so a null entry is bound with the no-result
        // texts and image.
        if (getItemViewType(position) == TYPE_ITEM) {
            bindHashTag(position, (HashTagViewHolder) holder);
        } else if (getItemViewType(position) == TYPE_EMPTY) {
            ((NoResultViewHolder) holder).heading.setText(R.string.hashtag_heading_no_result);
            ((NoResultViewHolder) holder).subHeading.setText(R.string.hashtag_sub_heading_no_result);
            ((NoResultViewHolder) holder).popularText.setText(R.string.hashtag_popular_no_result);
            ((NoResultViewHolder) holder).blankImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_no_hashtag));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A null entry inflates the no-result layout, and every other entry inflates the hashtag
        // row.
        if (viewType == TYPE_EMPTY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommended_top_layout_row, parent, false);
            return new NoResultViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hastag_search_adapter, parent, false);
            return new HashTagViewHolder(view);
        }
    }

    private void bindHashTag(int position, HashTagViewHolder holder) {
        // An entry of any other type throws ClassCastException here.
        HashTagSearchResultResponse.DataBeanX.DataBean bean = (HashTagSearchResultResponse.DataBeanX.DataBean) items.get(position);

        holder.hashTags.setSelected(true);

        // A challenge type equal to "Challenge", ignoring case, colors the tag with the accent
        // color; every other value, including empty, uses the title color.
        if (!TextUtils.isEmpty(bean.getChallengeType()) && bean.getChallengeType().equalsIgnoreCase("Challenge")) {
            holder.hashTags.setTextColor(context.getResources().getColor(R.color.colorAccent));
        } else {
            holder.hashTags.setTextColor(context.getResources().getColor(R.color.text_title));
        }


        holder.hashTags.setText(bean.getHashTagName());

        // The count is shown only when isVisibleCount is 1. Abbreviated counts take the plural;
        // otherwise 0 or 1 take the singular, e.g. "1 post" or "3 posts".
        if (bean.getIsVisibleCount() == 1) {
            holder.postCount.setVisibility(View.VISIBLE);
            if (AppUtils.isAbbreviatedCount(bean.getUsedCount())) {
                holder.postCount.setText(bean.getUsedCount() + " " + context.getString(R.string.posts));
            } else {
                if (AppUtils.parseIntSafe(bean.getUsedCount()) <= 1) {
                    holder.postCount.setText(bean.getUsedCount() + " " + context.getString(R.string.post));
                } else {
                    holder.postCount.setText(bean.getUsedCount() + " " + context.getString(R.string.posts));
                }
            }
        } else {
            holder.postCount.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(bean.getThumbnailURL())) {
            Glide
                    .with(context)
                    .load(bean.getThumbnailURL())
                    .centerInside()
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
                            holder.defaultImageLayout.setVisibility(View.VISIBLE);
                            holder.hashTagIcon.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                            holder.defaultImageLayout.setVisibility(View.GONE);
                            holder.hashTagIcon.setVisibility(View.VISIBLE);
                            return false;
                        }
                    })
                    .into(holder.hashTagIcon);

        } else {
            // Clears any earlier request on this recycled view, so an image meant for another row
            // does not arrive here.
            Glide.with(context).clear(holder.hashTagIcon);
            holder.defaultImageLayout.setVisibility(View.VISIBLE);
            holder.hashTagIcon.setVisibility(View.GONE);
        }


        holder.rootView.setEnabled(true);
        holder.rootView.setOnClickListener(view -> {
            // The row is disabled only while onHashTagSelected runs and is enabled again as soon
            // as the callback returns.
            holder.rootView.setEnabled(false);
            listener.onHashTagSelected(bean);
            holder.rootView.setEnabled(true);
        });

    }

    public class HashTagViewHolder extends RecyclerView.ViewHolder {
        protected LinearLayout rootView;
        protected SimpleDraweeView hashTagIcon;
        protected TextView hashTags;
        protected TextView postCount;
        private final ConstraintLayout defaultImageLayout;

        public HashTagViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.rootView);
            hashTagIcon = itemView.findViewById(R.id.hash_tags_icon);
            hashTags = itemView.findViewById(R.id.hash_tags);
            postCount = itemView.findViewById(R.id.post);
            defaultImageLayout = itemView.findViewById(R.id.default_image_view_layout);
        }
    }

    /**
     * Holds the views of the row shown for a null entry, which onBindViewHolder fills with fixed
     * strings and an image.
     */
    public class NoResultViewHolder extends RecyclerView.ViewHolder {

        private ImageView blankImage;
        private TextView heading, subHeading, popularText;

        public NoResultViewHolder(@NonNull View itemView) {
            super(itemView);
            blankImage = itemView.findViewById(R.id.blank_image);
            heading = itemView.findViewById(R.id.heading);
            subHeading = itemView.findViewById(R.id.sub_heading);
            popularText = itemView.findViewById(R.id.popular_text);
        }
    }
}
