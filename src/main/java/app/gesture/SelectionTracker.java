package app.gesture;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Range logic of a drag selection. The drag starts on one item and takes that item's opposite
 * state; every item the range covers takes the same state, and an item the range leaves again
 * gets back the state it had before the drag (ToggleAndUndo).
 */
public class SelectionTracker {

    public enum SelectionMode {
        ToggleAndUndo
    }

    /** The list's side: reads and changes the selected state of positions. */
    public interface SelectionListener {
        boolean isSelected(int position);

        void selectRange(int startPosition, int endPosition, boolean isSelected, boolean isLastItem);

        HashSet getSelectedPositions();
    }

    private final SelectionListener listener;
    private SelectionMode selectionMode;
    private final Map<Integer, Boolean> stateBefore = new HashMap<>();
    private boolean selecting;
    private int start;
    private int end;

    public SelectionTracker(SelectionListener listener) {
        this.listener = listener;
    }

    public SelectionTracker setSelectionMode(SelectionMode selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    void start(int position) {
        stateBefore.clear();
        selecting = !listener.isSelected(position);
        start = end = position;
        apply(position, selecting, true);
    }

    void moveTo(int position) {
        if (position == end) return;
        int from = Math.min(start, Math.min(end, position));
        int to = Math.max(start, Math.max(end, position));
        int low = Math.min(start, position);
        int high = Math.max(start, position);
        end = position;
        for (int p = from; p <= to; p++) {
            if (p >= low && p <= high) {
                apply(p, selecting, p == position);
            } else if (stateBefore.containsKey(p) && stateBefore.get(p) != listener.isSelected(p)) {
                listener.selectRange(p, p, stateBefore.remove(p), false);
            } else {
                stateBefore.remove(p);
            }
        }
    }

    private void apply(int position, boolean selected, boolean isLastItem) {
        if (!stateBefore.containsKey(position)) stateBefore.put(position, listener.isSelected(position));
        if (listener.isSelected(position) != selected) {
            listener.selectRange(position, position, selected, isLastItem);
        }
    }
}
