/*
 * Keeps an ordered list of bitmaps and shows each in an ImageView built in code, sized to
 * FrameExtractor's thumbnail width and height and center-cropped. addFrame appends one frame and
 * announces only that row, so a strip can fill while frames are still being produced; setFrames
 * and clearFrames replace or empty the list and redraw it all.
 */
package adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import frames.FrameExtractor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The trimmers' frame strip: one image a frame, each one strip frame wide, in the order added.
 */
public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {

    private final Context context;
    private final List<Bitmap> frames = new ArrayList<>();

    public FrameAdapter(Context context) {
        this.context = context;
    }

    public void addFrame(Bitmap frame) {
        frames.add(frame);
        notifyItemInserted(frames.size() - 1);
    }

    /** Replaces the strip with the given frames, in index order. */
    public void setFrames(Map<Integer, Bitmap> indexedFrames) {
        frames.clear();
        // The TreeMap orders frames by their integer key, e.g. keys {2, 0, 1} show as frames 0, 1,
        // 2; missing keys leave no gap, so {0, 3} gives two neighbouring cells.
        frames.addAll(new TreeMap<>(indexedFrames).values());
        notifyDataSetChanged();
    }

    public void clearFrames() {
        frames.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FrameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row has the same view and size, so viewType is not used.
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(FrameExtractor.thumbWidth, FrameExtractor.thumbHeight));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new FrameViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull FrameViewHolder holder, int position) {
        holder.frameView.setImageBitmap(frames.get(position));
    }

    @Override
    public int getItemCount() {
        return frames.size();
    }

    static class FrameViewHolder extends RecyclerView.ViewHolder {

        final ImageView frameView;

        FrameViewHolder(ImageView frameView) {
            super(frameView);
            this.frameView = frameView;
        }
    }
}
