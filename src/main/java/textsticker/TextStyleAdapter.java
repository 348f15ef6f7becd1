/*
 * Shows six fixed samples in a RecyclerView row: each position picks the same slot of a font-asset
 * array and a colour-resource array, and a click on an item hands its current position to the
 * IndexCallback2 given at construction.
 */
package textsticker;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jet.wakau.R;

import app.callback.IndexCallback2;

/**
 * The text-sticker style row: one sample per font t1..t6 in its colour. A click reports the
 * style's index, which the preview screens map to the same font and colour.
 */
public class TextStyleAdapter extends RecyclerView.Adapter<TextStyleAdapter.StyleViewHolder> {

    /**
     * FONTS and COLORS are read at the same position, so they must stay the same length and in
     * matching order; the item count comes from FONTS alone.
     */
    private static final String[] FONTS = {
            "fonts/t1.ttf", "fonts/t2.ttf", "fonts/t3.ttf", "fonts/t4.ttf", "fonts/t5.ttf", "fonts/t6.ttf"};
    private static final int[] COLORS = {
            R.color.t1_color, R.color.t2_color, R.color.t3_color, R.color.t4_color, R.color.t5_color, R.color.t6_color};

    private final Context context;
    private final IndexCallback2 callback;

    public TextStyleAdapter(Context context, IndexCallback2 callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public StyleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; the parent only
        // supplies the layout parameters.
        return new StyleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tv, parent, false));
    }

    @Override
    public void onBindViewHolder(StyleViewHolder holder, int position) {
        holder.text.setText("Aa");
        holder.text.setTextColor(ContextCompat.getColor(context, COLORS[position]));
        holder.text.setTypeface(Typeface.createFromAsset(context.getAssets(), FONTS[position]));
        // The position is read when the click happens, not when the item was bound, so it follows
        // items that have moved; getAdapterPosition can return RecyclerView.NO_POSITION (-1) while
        // the adapter has pending changes.
        holder.itemView.setOnClickListener(v -> callback.onIndexChanged(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return FONTS.length;
    }

    static class StyleViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        StyleViewHolder(View view) {
            super(view);
            text = view.findViewById(R.id.text);
        }
    }
}
