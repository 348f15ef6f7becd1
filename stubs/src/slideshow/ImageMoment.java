// Stand-in for the image-to-video renderer's picture entry (not served): one picture and how many units it lasts.
package slideshow;

import android.content.Context;

public class ImageMoment {
    private final String path;
    private final int weight;

    public ImageMoment(Context context, String path, int weight) {
        this.path = path;
        this.weight = weight;
    }

    public String getPath() {
        return path;
    }

    public int getWeight() {
        return weight;
    }
}
