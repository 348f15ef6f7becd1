package app.gesture;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag selection on a RecyclerView: after toggleAt (called on a long press) the rest of the
 * touch is taken from the list, and each item the finger moves over extends the tracker's range.
 */
public class SelectionHelper implements RecyclerView.OnItemTouchListener {
    private SelectionTracker tracker;
    private boolean active;

    public SelectionHelper setTracker(SelectionTracker tracker) {
        this.tracker = tracker;
        return this;
    }

    public void toggleAt(int position) {
        if (position == RecyclerView.NO_POSITION) return;
        tracker.start(position);
        active = true;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) active = false;
        return active;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
                int position = child == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(child);
                if (position != RecyclerView.NO_POSITION) tracker.moveTo(position);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                active = false;
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
