/*
 * Settings variant of the effect list: it renders FilterItem rows from the filter_row_setting
 * layout, built from a map's values, and keeps a single selected item on tap. Besides the image
 * and name, each row shows or hides a check overlay according to the item's checked flag, which is
 * separate from the selected flag that the click handler changes. The constructor also reads the
 * stored app config through the DBManager singleton to choose a filter base URL, falling back to a
 * fixed one.
 */
package filter.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jet.wakau.R;

import app.database.DBManager;

import in.weldalix.vi_tok.model.apimodel.response.AppConfigResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import effect.EffectListener;
import filter.FilterItem;

public class FilterSettingAdapter extends  RecyclerView.Adapter
{

    private Context context;
    List items;
    private EffectListener listener;
    private AppConfigResponse appConfig;
    private String filterUrl;
    private DBManager preferences;

    public FilterSettingAdapter(Context context, EffectListener listener, Map filterItems)
    {
        this.context = context;
        this.listener = listener;
        items = new ArrayList(filterItems.values());

        preferences = DBManager.getInstance(context);
        appConfig = preferences.getAppConfig();
        // Each link of the config chain is null-checked before the URL is read, so a missing
        // config, data object or camera setting, or an empty URL, takes the fallback branch.
        if (appConfig != null && appConfig.getData() != null && appConfig.getData().getCameraSetting() != null && !TextUtils.isEmpty(appConfig.getData().getCameraSetting().getFilterURL()))
        {
            filterUrl = appConfig.getData().getCameraSetting().getFilterURL();
        } else {
            filterUrl = "http://filters.example/cameraFilter/";
        }
    }

    /**
     * Marks only index pos as selected and clears the rest, so at most one item is selected after
     * a tap.
     */
    private void setSelectedPosition(int pos) {
        for (int index = 0; index < items.size(); index++)
        {
            FilterItem item = (FilterItem) items.get(index);
            if (pos == index) {
                item.setSelected(true);
            } else {
                item.setSelected(false);
            }
        }
    }

    public void bindItem(FilterViewHolder viewHolder, int position) {
        final FilterItem item = (FilterItem) items.get(position);



        viewHolder.imageView.setImageDrawable(context.getResources().getDrawable(item.getImageResId()));
        viewHolder.nameView.setText(item.getName());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the flags are updated and before the rows are redrawn.
                listener.onEffectSelected(item, position);
                ((FilterItem) items.get(position)).setSelected(true);
                setSelectedPosition(position);
                // Redraws every row because the previously selected row also changes.
                notifyDataSetChanged();
            }
        });

        // The overlay follows the item's checked flag; a tap here changes only the selected flag,
        // not this one.
        boolean isCheck= ((FilterItem) items.get(position)).isChecked();

        // Both branches are needed because holders are recycled; without the GONE branch a reused
        // row would keep the previous item's check overlay.
        if(isCheck)
        {
            viewHolder.filterChecked.setVisibility(View.VISIBLE);
        }else
        {
            viewHolder.filterChecked.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        bindItem((FilterSettingAdapter.FilterViewHolder) holder, pos);
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_row_setting, parent, false);
        return new FilterViewHolder(view);
    }

    @Override
    public int getItemCount() {
        List list = items;
        // A null items list yields zero rows.
        return list != null ? list.size() : 0;
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder
    {
        TextView nameView;
        ImageView imageView;
        RelativeLayout filterChecked;

        RelativeLayout checkedLayout;

        public FilterViewHolder(View view)
        {
            super( view );
            nameView = (TextView)view.findViewById(R.id.effect_name);
            imageView = (ImageView)view.findViewById(R.id.iv_effect_image);
             filterChecked = view.findViewById(R.id.checked_layout_filter);
            checkedLayout = view.findViewById(R.id.checked_layout);


        }
    }
}
