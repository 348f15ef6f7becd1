/*
 * Binds PostVideoRequest items to rows that show each item's content file through Glide and send
 * the tapped row's position to an IntValueCallback. Selection lives on the items themselves, not
 * in the adapter: updateSelection clears every item's flag and setSelectedPosition sets one. Both
 * end in a full notifyDataSetChanged, so each row's background is recomputed from its flag on the
 * next bind. updateList keeps the caller's list object itself, so later changes to that list show
 * only after another notify call.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jet.wakau.R;

import in.weldalix.vi_tok.model.apimodel.request.PostVideoRequest;

import java.util.ArrayList;
import java.util.List;

import app.callback.IntValueCallback;

/**
 * Shows the videos of a collection; clicking one hands its position to the listener, which loads
 * that video's frames as cover candidates. Each item's selected flag drives its row background.
 */
public class CoverListModel extends RecyclerView.Adapter {
    private final Context context;
    private final LayoutInflater inflater;
    private final IntValueCallback listener;
    /**
     * Starts empty so getItemCount returns 0 before the first updateList.
     */
    private List<PostVideoRequest> items = new ArrayList<>();

    public CoverListModel(Context context, IntValueCallback listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false leaves adding the row to RecyclerView, which requires
        // it.
        return new VideoViewHolder(inflater.inflate(R.layout.select_cover_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PostVideoRequest item = items.get(position);
        Glide.with(context).load(item.getContentFile()).into(((VideoViewHolder) holder).thumbView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is the one captured when this row was bound. It stays current
                // because every change made through this adapter rebinds all rows.
                listener.onValueChanged(position);
            }
        });
        ((VideoViewHolder) holder).rootLayout.setBackgroundColor(context.getResources().getColor(
                item.isSelected() ? R.color.colorAccent : R.color.white));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void updateList(List<PostVideoRequest> list) {
        items = list;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        // Only sets a flag to true and clears none, so calling it directly can leave several items
        // selected. An out-of-range position throws IndexOutOfBoundsException.
        items.get(position).setSelected(true);
        notifyDataSetChanged();
    }

    // Marks only the given video as selected
    public void updateSelection(int position) {
        for (PostVideoRequest item : items) {
            item.setSelected(false);
        }
        // Every flag is cleared before the index is checked, so a bad position still leaves
        // nothing selected when the exception is thrown.
        setSelectedPosition(position);
    }

    private static final class VideoViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumbView;
        final ConstraintLayout rootLayout;

        VideoViewHolder(View view) {
            super(view);
            // findViewById returns null for an id missing from the inflated layout.
            thumbView = view.findViewById(R.id.thumb);
            rootLayout = view.findViewById(R.id.rootView);
        }
    }
}
