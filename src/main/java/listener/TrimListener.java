package listener;

import app.media.VideoProject;

/**
 * Receives the result of trimming one clip of a project (SingleVideoTrimmer): the clip's
 * project entry, whether its file was removed and whether the trim changed it.
 */
public interface TrimListener {
    void onTrimFinished(VideoProject project, boolean isRemovedFile, boolean isChangedFile);

    void onTrimCancelled();

    void onError(String message);
}
