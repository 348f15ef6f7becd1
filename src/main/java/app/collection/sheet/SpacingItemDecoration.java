/*
 * RecyclerView item decoration holding a spacing value; getItemOffsets looks up the child's
 * adapter position but writes nothing to the rect, so offsets stay as passed in.
 */
package app.collection.sheet;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.State state) {
        recyclerView.getChildAdapterPosition(view);
    }
}
