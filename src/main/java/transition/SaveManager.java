/*
 * Two paths share one view. startAnimation builds a MovieRenderer for the view's GLTextureView and
 * starts a 50 ms main-looper ticker that reports the preview position; play, pause and
 * togglePlayback start and stop it and flip the placeholder. save stops the preview, renders a
 * 3-second clip through VideoEncoder with its own renderer, and posts progress and the result to
 * the main thread. attachView has to come before startAnimation, which reads the attached view.
 */
package transition;

import android.os.Handler;
import android.os.Looper;

import com.jet.wakau.R;
import com.wakau.imagetovideo.render.MovieRenderer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.camera.CardPathHelper;
import app.media.VideoProject;
import app.util.AppUtils;
import app.util.Logger;
import encoder.VideoEncoder;
import movie.MovieConfig;
import slideshow.ImageMoment;
import slideshow.MomentList;

/**
 * Plays the picture with the picked transition on its view's texture view, and writes the video
 * of the picture with that transition when the change is saved.
 */
public class SaveManager {
    private static final String TAG = "SaveManager";
    private static final int TICK_MS = 50;
    private static final int SAVE_DURATION_MS = 3000;

    private final MovieRenderer renderer = new MovieRenderer();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ImageTransitionView view;
    private int duration;
    private int position;
    private boolean playing;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // Each run reschedules itself, so the loop ends only through pause clearing playing
            // and removing the callback; with duration 1000 and position 950, 950 + 50 reaches
            // 1000 and wraps to 0.
            if (!playing) return;
            // The preview loops: past the end it starts again from 0.
            position = position + TICK_MS >= duration ? 0 : position + TICK_MS;
            view.onPositionChanged(position);
            handler.postDelayed(this, TICK_MS);
        }
    };

    public void attachView(ImageTransitionView view) {
        this.view = view;
    }

    /** Shows the pictures of {@code paths} for {@code durationMs} with the {@code type} transition and plays them. */
    public void startAnimation(List<String> paths, int durationMs, MovieConfig.AnimationType type) {
        List<ImageMoment> moments = new ArrayList<>();
        for (String path : paths) {
            moments.add(new ImageMoment(view.getActivity(), path, 1));
        }
        // Stops the previous movie's ticker and clears playing, so play below starts a single new
        // loop from position 0 instead of returning early.
        handler.removeCallbacks(ticker);
        playing = false;
        renderer.setMovie(MovieConfig.create(new MomentList(moments), type, durationMs));
        view.getGlTextureView().setMovieRenderer(renderer);
        duration = durationMs;
        position = 0;
        play();
    }

    public void togglePlayback() {
        if (playing) {
            pause();
        } else {
            play();
        }
    }

    public void resume() {
        play();
    }

    public void pause() {
        if (!playing) return;
        playing = false;
        handler.removeCallbacks(ticker);
        view.setPlaceholderVisible(true);
    }

    /**
     * Writes the project's picture as a video with the {@code transitionName} transition; the
     * project, holding the video and the transition, then goes to onFinalFileReady.
     */
    public void save(ImageTransitionView view, VideoProject project, String transitionName) {
        // Stops the preview ticker first; the clip is rendered by a second renderer, so the
        // preview's renderer is left as it is.
        pause();
        List<ImageMoment> moments = new ArrayList<>();
        moments.add(new ImageMoment(view.getActivity(), project.getImagePath(), 1));
        MovieRenderer videoRender = new MovieRenderer();
        videoRender.setMovie(MovieConfig.create(new MomentList(moments),
                AppUtils.getPhotoMovieType(transitionName), SAVE_DURATION_MS));
        File videoPath = CardPathHelper.getImageVideoFile(view.getActivity());
        VideoEncoder encoder = new VideoEncoder(view.getActivity());
        encoder.configure(720, 1280, 4000000, 30, 1, videoPath.getAbsolutePath());
        encoder.setRenderer(videoRender);
        encoder.start(new VideoEncoder.Callback() {
            @Override
            public void onProgress(int current, int total) {
                // Progress and the result go through the main-looper handler, so the view is only
                // touched there whatever thread the encoder calls back from.
                handler.post(() -> view.onProgressChanged(current, total));
            }

            @Override
            public void onComplete(boolean success) {
                // The save renderer is released on success and failure alike, before the result is
                // posted.
                videoRender.release();
                handler.post(() -> {
                    if (success) {
                        project.setTransitionName(transitionName);
                        project.setVideoPath(videoPath.getAbsolutePath());
                        view.onFinalFileReady(project);
                    } else {
                        // On failure the project keeps its old transition and video path; the
                        // loading state is hidden and an error toast is shown.
                        Logger.debug(TAG, "save failed for " + transitionName);
                        view.hideLoading();
                        AppUtils.showToast(view.getActivity(), view.getActivity().getString(R.string.image_to_video_error));
                    }
                });
            }
        });
    }

    private void play() {
        // Guards against posting a second ticker while one is running, and against playing before
        // a movie with a positive length is set.
        if (playing || duration <= 0) return;
        playing = true;
        view.setPlaceholderVisible(false);
        handler.postDelayed(ticker, TICK_MS);
    }
}
