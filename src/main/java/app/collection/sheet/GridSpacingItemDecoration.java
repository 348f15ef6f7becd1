/*
 * Gives each grid cell in a RecyclerView offsets so that columns share one gap evenly. The column
 * is the adapter position modulo spanCount, falling back to the layout position when the adapter
 * position is missing, and includeEdge decides whether the outer edges also get the full gap.
 */
package app.collection.sheet;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private boolean includeEdge;
    private int spacing, spanCount;


    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int mPosition = parent.getChildAdapterPosition(view);
        if (mPosition == RecyclerView.NO_POSITION) {
            mPosition = parent.getChildLayoutPosition(view);
        }
        // Example: spanCount 3, spacing 30, position 4 is column 1; integer division truncates
        // each share.
        int mColLayout = mPosition % spanCount;

        if (includeEdge) {

            // Column 1 gets left 20 and right 20, and column 0 gets left 30 and right 10, so each
            // outer edge and each gap totals 30.
            outRect.left = (spacing - mColLayout * spacing / spanCount); // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (mColLayout + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            if (mPosition < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom

        } else {

            // Column 1 gets left 10 and right 10 while column 0 gets right 20, so gaps still sum
            // to 30 and the outer edges get nothing.
            outRect.left = mColLayout * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (mColLayout + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)

            if (mPosition >= spanCount) {
                outRect.top = spacing; // item top
            }

        }
    }
}
