/*
 * Shows filter items in a RecyclerView using the beauty_row layout, after copying the values of a
 * supplied map into a list at construction. Binding fills each row's image and name and attaches a
 * click handler that tells the EffectListener, marks only the tapped index as selected and redraws
 * every row. The list holds the same FilterItem references as the map, so the selected flags the
 * adapter sets are visible to anyone else holding those items.
 */
package filter.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jet.wakau.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import effect.EffectListener;
import filter.FilterItem;

public class EffectAdapter extends RecyclerView.Adapter
{

    private Context context;
    /**
     * Order follows the map's value iteration order at construction, and adapter positions index
     * into this list.
     */
    List items;
    private EffectListener listener;

    public EffectAdapter(Context context, EffectListener listener, Map filterItems)
    {
        this.context = context;
        this.listener = listener;
        items = new ArrayList(filterItems.values());
    }

    /**
     * Single selection: sets the flag on index pos and clears it on every other item, so a pos
     * outside 0..size-1 clears them all.
     */
    private void setSelectedPosition(int pos) {
        for (int index = 0; index < items.size(); index++)
        {
            FilterItem item = (FilterItem) items.get(index);
            if (pos == index)
            {
                item.setSelected(true);
            } else {
                item.setSelected(false);
            }
        }
    }

    public void bindItem(EffectViewHolder viewHolder, int position) {
        final FilterItem item = (FilterItem) items.get(position);


        viewHolder.imageView.setImageDrawable(context.getResources().getDrawable(item.getImageResId()));
        viewHolder.nameView.setText(item.getName());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called first, so while it runs the items' selected flags still
                // hold the previous choice.
                listener.onEffectSelected(item, position);
                ((FilterItem) items.get(position)).setSelected(true);
                setSelectedPosition(position);

                // A full refresh is used because both the previously selected row and the new one
                // change.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        bindItem((EffectViewHolder) holder, pos);
    }

    @Override
    public EffectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.beauty_row, parent, false);
        return new EffectViewHolder(view);
    }

    @Override
    public int getItemCount() {
        List list = items;
        // items is package-visible, so if it is set to null this reports zero rows instead of
        // throwing.
        return list != null ? list.size() : 0;
    }

    public class EffectViewHolder extends RecyclerView.ViewHolder
    {
        TextView nameView;
        ImageView imageView,checkView;

        RelativeLayout checkedLayout;

        public EffectViewHolder(View view)
        {
            super( view );
            nameView = (TextView)view.findViewById(R.id.effect_name);
            imageView = (ImageView)view.findViewById(R.id.iv_effect_image);
            checkView= view.findViewById(R.id.image_check);
            checkedLayout = view.findViewById(R.id.checked_layout);


        }
    }
}
