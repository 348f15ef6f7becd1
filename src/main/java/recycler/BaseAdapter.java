/*
 * Base for list adapters whose subclasses supply one layout and a bind step. onCreateViewHolder
 * inflates the layout, and onBindViewHolder calls bind, marks the selected row and wires a click
 * that reports the adapter and the row's current position.
 */
package recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over one item layout: keeps its items and the selected position, and reports
 * taps on an item.
 */
public abstract class BaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List items = new ArrayList<>();
    /**
     * -1 marks no selection. setSelectedPosition only stores the value, so the caller must notify
     * the adapter for the rows to redraw.
     */
    private int selectedPosition = -1;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(BaseAdapter adapter, View itemView, int position);
    }

    protected abstract int getItemLayoutId();

    protected abstract void bind(View itemView, Object item, int position);

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setData(List items) {
        // The given list itself is kept rather than copied, and null becomes an empty list.
        this.items = items == null ? new ArrayList<>() : items;
        notifyDataSetChanged();
    }

    public List getItems() {
        return items;
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(), parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used.
        return new RecyclerView.ViewHolder(itemView) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        bind(holder.itemView, items.get(position), position);
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at tap time, so it follows any moves since binding. It
                    // is RecyclerView.NO_POSITION when the row is being removed.
                    onItemClickListener.onItemClick(BaseAdapter.this, v, holder.getAdapterPosition());
                }
            }
        });
    }
}
