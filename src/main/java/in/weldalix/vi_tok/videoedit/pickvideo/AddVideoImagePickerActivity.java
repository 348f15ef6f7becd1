package in.weldalix.vi_tok.videoedit.pickvideo;

import android.os.Bundle;

import java.util.List;

/**
 * The gallery picker opened from the sound-sync screen to add clips to the ones it already has.
 * Those clips ("file_count") count toward the selection limit; the picked items, images made into
 * videos first, go back to the caller as "selected_files" the way the add-more-draft flow returns
 * them.
 */
public class AddVideoImagePickerActivity extends VideoImagePickerActivity {

    /** Clips the calling screen already holds. */
    public int fileCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        fileCount = getIntent().getIntExtra("file_count", 0);
        getIntent().putExtra("collection_add_more_video_draft", true);
        super.onCreate(savedInstanceState);
    }

    public List getSelectedItems() {
        return getDisplayedItems();
    }

    public void updateSelection(boolean isSelected, Object item) {
        updateSelectedItem(isSelected, item);
    }
}
