/*
 * Base RecyclerView adapter that holds the backing list, the context and the click listener shared
 * by subclasses. setItems refills the list in place, so the list passed to the constructor stays
 * the one getItems returns.
 */
package adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import listener.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter extends RecyclerView.Adapter {
    protected ArrayList items;
    protected ItemClickListener clickListener;
    protected Context context;

    public BaseListAdapter(Context mActivity, ArrayList items) {
        this.context = mActivity;
        this.items = items;
    }

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
