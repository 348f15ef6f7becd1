/*
 * SaveManager posts progress, results and preview positions to the main thread through its
 * Handler, and asks for the activity and texture view when it builds moments and renderers.
 */
package transition;

import android.app.Activity;

import app.media.VideoProject;

import com.wakau.imagetovideo.render.GLTextureView;

/** The image-transition screen as its SaveManager drives it. */
public interface ImageTransitionView {
    void setPlaceholderVisible(boolean visible);

    void clearLegacyStorageFlag();

    void onFinalFileReady(VideoProject finalFileMetaData);

    Activity getActivity();

    GLTextureView getGlTextureView();

    void showLoading();

    void hideLoading();

    void onPositionChanged(int position);

    void onProgressChanged(int progress, int max);
}
