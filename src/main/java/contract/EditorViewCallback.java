package contract;

import java.util.List;

/**
 * What the template editor's presenter tells its view (CutEditorFragment): the clips and captions
 * it loaded, a changed caption row and the playback time.
 */
public interface EditorViewCallback {
    void onClipListLoaded(List clips);

    void onCaptionListUpdated(List captions);

    void notifyItem(int position);

    void onTimeChanged(long timestamp, List segments);
}
