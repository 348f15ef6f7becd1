// Stand-in for the image-to-video renderer's picture list (not served).
package slideshow;

import java.util.ArrayList;
import java.util.List;

public class MomentList {
    private final List<ImageMoment> moments;

    public MomentList(List<ImageMoment> moments) {
        this.moments = new ArrayList<>(moments);
    }

    public List<ImageMoment> getMoments() {
        return moments;
    }
}
