/*
 * Shows cover-frame bitmaps in a RecyclerView with a single selection. addCover appends a bitmap
 * and its selected state. A tap reports the bitmap and its position through BitmapItemCallback,
 * then marks that cover as the only one selected. Both paths redraw the whole list.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jet.wakau.R;

import in.weldalix.vi_tok.model.CoverSelectedBean;

import java.util.ArrayList;
import java.util.List;

import app.callback.BitmapItemCallback;

public class CoverSelectAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * A raw list; every entry is a CoverSelectedBean because addCover is the only method that adds
     * to it, and the casts below depend on that.
     */
    private List coverItems=new ArrayList();
    private final BitmapItemCallback listener;
    public CoverSelectAdapter(Context context, BitmapItemCallback bitimapItemlistener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listener = bitimapItemlistener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CoverViewHolder(inflater.inflate(R.layout.select_cover_item_layout, parent, false));
    }

    /**
     * The click listener captures position at bind time. Every change redraws all rows, so the
     * captured positions are refreshed.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((CoverViewHolder) holder).thumbView.setImageBitmap(((CoverSelectedBean) coverItems.get(position)).getBitmap());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onBitmapItemReady(((CoverSelectedBean) coverItems.get(position)).getBitmap(), position);
                setSelectedPosition(position);
            }
        });
        // A selected cover gets the accent background and every other cover gets white.
        if(((CoverSelectedBean) coverItems.get(position)).isSelected())
            ((CoverViewHolder) holder).rootLayout.setBackgroundColor(context.getResources().getColor(R.color.colorAccent));
        else
            ((CoverViewHolder) holder).rootLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
    }

    @Override
    public int getItemCount() {
        return coverItems.size();
    }

    /**
     * Other covers are not cleared here, so adding several with selected true highlights all of
     * them until a tap resets the selection.
     */
    public void addCover(Bitmap bitmap,boolean selected) {
        CoverSelectedBean model = new CoverSelectedBean();
        model.setSelected(selected);
        model.setBitmap(bitmap);
        coverItems.add(model);
        notifyDataSetChanged();
    }

    // Marks only the clicked cover as selected
    private void setSelectedPosition(int clickedPosition) {
        // Example: with three covers, a click on 1 leaves the flags as false, true, false.
        for (int i = 0; i < coverItems.size(); i++) {
            if (clickedPosition == i) {
                ((CoverSelectedBean) coverItems.get(clickedPosition)).setSelected(true);
            } else {
                ((CoverSelectedBean) coverItems.get(i)).setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    public List getItems() {
        return coverItems;
    }

    private final class CoverViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbView;
        ConstraintLayout rootLayout;

        CoverViewHolder(View view) {
          super(view);
          thumbView = view.findViewById(R.id.thumb);
          rootLayout = view.findViewById(R.id.rootView);
        }
    }

}
