package listeners;

import app.media.VideoProject;

/**
 * Receives actions on the picked clips listed under the sound-sync and original-sound players
 * (SelectedMediaAdapter, SyncSoundAdapter): a tap asks for the trimmer, a remove, the add-more
 * cell, and a change of the highlighted clip on the tab named by {@code selectedForTab}.
 */
public interface SelectedItemListener {
    void onTrimRequested(int position, Object clip);

    void onClipRemoved(int clipIndex, VideoProject clip, boolean isSyncOrOriginal);

    void onAddFilesRequested();

    void onTabTapped(int selectedTab, String selectedForTab);
}
