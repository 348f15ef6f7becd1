package music.callback;

import java.util.List;

/** Receives the media folders found on the device, each a TagCollection of its items. */
public interface FolderLoadCallback {
    void onFoldersLoaded(List folders);
}
