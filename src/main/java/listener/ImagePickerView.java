package listener;

import app.media.LocalMediaInfo;

/** The image grid's host: opens the preview of a tapped image. */
public interface ImagePickerView {
    void onImagePicked(LocalMediaInfo item);
}
