// Stand-in for the image-to-video renderer's movie (not served): its pictures, its transition and its length.
package movie;

import java.util.List;

import slideshow.ImageMoment;

public class Movie {
    private final List<ImageMoment> moments;
    private final MovieConfig.AnimationType animationType;
    private final int durationMs;

    Movie(List<ImageMoment> moments, MovieConfig.AnimationType animationType, int durationMs) {
        this.moments = moments;
        this.animationType = animationType;
        this.durationMs = durationMs;
    }

    public List<ImageMoment> getMoments() {
        return moments;
    }

    public MovieConfig.AnimationType getAnimationType() {
        return animationType;
    }

    /** The length in milliseconds. */
    public int getDuration() {
        return durationMs;
    }
}
