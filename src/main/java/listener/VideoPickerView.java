package listener;

import app.media.VideoItem;

/** The video grid's host: opens the preview of a tapped video. */
public interface VideoPickerView {
    void onVideoPicked(VideoItem item);
}
