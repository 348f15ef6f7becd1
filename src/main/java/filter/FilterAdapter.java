/*
 * Lists filter items for a RecyclerView, one row per map value in the map's iteration order,
 * copied into a list when the adapter is built. Each row shows the item's thumbnail, its name and
 * a check mark while it is selected. A click first reports the item and its position to the
 * FilterListener, then marks only that row as selected and rebinds the whole list.
 */
package filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jet.wakau.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import effect.FilterListener;

/** The filter list: one row per catalog item, in map order; a click selects only that row. */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

    private final Context context;
    private final FilterListener listener;
    private final List<FilterItem> items;

    public FilterAdapter(Context context, FilterListener listener, Map<String, FilterItem> items) {
        this.context = context;
        this.listener = listener;
        // The values are copied once, so later changes to the map's entries don't reach the
        // adapter. The FilterItem objects themselves are shared, and their selected flag is
        // changed in place.
        this.items = new ArrayList<>(items.values());
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.beauty_row, parent, false);
        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        final FilterItem item = items.get(position);
        holder.imageView.setImageDrawable(context.getResources().getDrawable(item.getImageResId()));
        holder.nameView.setText(item.getName());
        // GONE rather than INVISIBLE, so an unselected row keeps no space for the check mark.
        holder.checkView.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            listener.onFilterSelected(item, position);
            // Clears the flag on every other item, so at most one row stays selected.
            // notifyDataSetChanged then rebinds all rows, so the old row's check mark disappears.
            for (int index = 0; index < items.size(); index++) {
                items.get(index).setSelected(index == position);
            }
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class FilterViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final ImageView imageView;
        final ImageView checkView;

        FilterViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.effect_name);
            imageView = view.findViewById(R.id.iv_effect_image);
            checkView = view.findViewById(R.id.image_check);
        }
    }
}
