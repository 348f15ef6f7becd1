// Stand-in for the image-to-video renderer's movie builder (not served).
package movie;

import slideshow.MomentList;

public final class MovieConfig {

    /** The transition between pictures. */
    public enum AnimationType {
        GRADIENT,
        SCALE
    }

    private MovieConfig() {
    }

    /** A movie of the pictures in {@code moments} lasting {@code durationMs} milliseconds. */
    public static Movie create(MomentList moments, AnimationType animationType, int durationMs) {
        return new Movie(moments.getMoments(), animationType, durationMs);
    }
}
