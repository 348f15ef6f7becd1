package frames;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Pads a frame strip of a known frame count at both ends, so its first and last frames can be
 * scrolled under the edges of the range bar.
 */
public class FrameRequest extends RecyclerView.ItemDecoration {

    private final int padding;
    private final int frameCount;

    public FrameRequest(int padding, int frameCount) {
        this.padding = padding;
        this.frameCount = frameCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.left = position == 0 ? padding : 0;
        outRect.right = position == frameCount - 1 ? padding : 0;
    }
}
