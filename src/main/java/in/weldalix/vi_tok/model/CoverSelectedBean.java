package in.weldalix.vi_tok.model;

import android.graphics.Bitmap;

/**
 * One candidate cover in the cover picker: its bitmap and whether it is the chosen one.
 */
public class CoverSelectedBean {
    private Bitmap bitmap;
    private boolean selected;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
