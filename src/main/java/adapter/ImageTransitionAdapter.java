/*
 * Shows a grid of effects as named rows, each with a circular image, and keeps one row marked as
 * chosen. onBindViewHolder passes each row to bindItem, which loads the image and wires the tap. A
 * tap tells the ItemSelectionListener, flips the success flag so only the tapped StatusInfo holds
 * it, then rebinds every row. The checked overlay is drawn from that flag, so the flags inside the
 * items are the only record of which row is chosen.
 */
package adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jet.wakau.R;

import app.media.StatusInfo;
import listeners.ItemSelectionListener;

import java.util.List;

public class ImageTransitionAdapter extends RecyclerView.Adapter {
    private Context                   context;
    private ItemSelectionListener     listener;
    /**
     * Items are cast to StatusInfo when read, so every element must be one; null gives an empty
     * grid.
     */
    List items;

    public ImageTransitionAdapter(Context context, ItemSelectionListener listener, List items) {
        this.context = context;
        this.listener = listener;
        this.items = items;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((EffectViewHolder) holder, position);
    }

    /**
     * The image comes from one of two sources: a local drawable whose resource id is the item's
     * code, or a URI in the detail string loaded through Fresco.
     */
    public void bindItem(final EffectViewHolder holder, final int position) {
        final StatusInfo info = (StatusInfo) items.get(position);
        holder.nameView.setText(info.getMessage());

        if (TextUtils.isEmpty(info.getDetail())) {
            holder.gifView.setImageDrawable(context.getResources().getDrawable(info.getCode()));
        } else {
            Uri uri = Uri.parse(info.getDetail());
            // Autoplay lets an animated image such as a GIF start as soon as it loads, with no
            // extra call.
            PipelineDraweeControllerBuilder networkRequest = Fresco.newDraweeControllerBuilder().setUri(uri);
            networkRequest.setAutoPlayAnimations(true);
            DraweeController request = networkRequest.build();
            holder.gifView.setController(request);
        }
        // Re-enabling here undoes the disable done on tap, because every row is rebound after a
        // selection.
        holder.itemView.setEnabled(true);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Disabling the row blocks repeat taps until the full rebind below enables it
                // again.
                holder.itemView.setEnabled(false);
                listener.onEffectSelected(info, position);
                // The flags change before the refresh so the rebind draws the new state. If 2 of 4
                // is tapped, only item 2 keeps success = true, and the other three are cleared.
                updateSelection(position);
                notifyDataSetChanged();
            }
        });

        // The overlay follows only the stored flag, which keeps a recycled view from showing an
        // older row's check.
        if (((StatusInfo) items.get(position)).isSuccess()) {
            holder.filterCheckedLayout.setVisibility(View.VISIBLE);
        } else {
            holder.filterCheckedLayout.setVisibility(View.GONE);
        }

    }

    public EffectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_transition_row, parent, false);
        return new EffectViewHolder(view);
    }

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows, so no bind is attempted.
        return items != null ? items.size() : 0;
    }

    private void updateSelection(int position) {
        for (int i = 0; i < items.size(); i++) {
            StatusInfo info = (StatusInfo) items.get(i);
            if (position == i)
                info.setSuccess(true);
            else
                info.setSuccess(false);
        }
    }

    public class EffectViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        SimpleDraweeView gifView;
        RelativeLayout   filterCheckedLayout;
        RelativeLayout   checkedLayout;

        public EffectViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.effect_name);
            gifView = (SimpleDraweeView) itemView.findViewById(R.id.gif);
            filterCheckedLayout = (RelativeLayout) itemView.findViewById(R.id.checked_layout_filter);
            checkedLayout = (RelativeLayout) itemView.findViewById(R.id.checked_layout);

            // The OVERLAY_COLOR method paints the area outside the circle in the default
            // suggestion background color instead of clipping the image, so the color must match
            // what lies behind the row.
            RoundingParams builder =  RoundingParams.asCircle().setRoundingMethod(RoundingParams.RoundingMethod.OVERLAY_COLOR).setOverlayColor(context.getResources().getColor(R.color.suggested_default_bg));
            GenericDraweeHierarchy hierarchy = gifView.getHierarchy();
            hierarchy.setRoundingParams(builder);
        }
    }
}
