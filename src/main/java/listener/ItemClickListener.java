package listener;

/** Told when a grid item is picked (true) or unpicked (false). */
public interface ItemClickListener {
    void onItemClick(boolean isSelected, Object item);
}
