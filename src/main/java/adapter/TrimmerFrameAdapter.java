package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jet.wakau.R;

import frames.FrameExtractor;

/**
 * The audio trimmers' strip: a row of plain cells, one strip frame wide each, so that the strip
 * scrolls over the length of the audio like a video's frame strip.
 */
public class TrimmerFrameAdapter extends RecyclerView.Adapter<TrimmerFrameAdapter.CellViewHolder> {

    private final Context context;
    private int frameCount;

    public TrimmerFrameAdapter(Context context) {
        this.context = context;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CellViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View cell = new View(context);
        cell.setLayoutParams(new RecyclerView.LayoutParams(FrameExtractor.thumbWidth, FrameExtractor.thumbHeight));
        cell.setBackgroundColor(ContextCompat.getColor(context, R.color.secondary_background));
        return new CellViewHolder(cell);
    }

    @Override
    public void onBindViewHolder(@NonNull CellViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return frameCount;
    }

    static class CellViewHolder extends RecyclerView.ViewHolder {

        CellViewHolder(View itemView) {
            super(itemView);
        }
    }
}
