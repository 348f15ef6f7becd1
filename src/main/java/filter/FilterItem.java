package filter;

/**
 * One row of the filter and setting lists: its code ("F0", "S1" ...), label, thumbnail and the
 * filter it applies, plus the seek-bar progress and range last used for it.
 */
public class FilterItem {
    private String code;
    private String name;
    private int imageResId;
    private GlFilter filter;
    private float progress;
    private float minValue;
    private float maxValue;
    private boolean selected;
    private boolean checked;

    public FilterItem() {
    }

    public FilterItem(String code, String name, int imageResId, GlFilter filter) {
        this.code = code;
        this.name = name;
        this.imageResId = imageResId;
        this.filter = filter;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getImageResId() {
        return imageResId;
    }

    public GlFilter getFilter() {
        return filter;
    }

    public void setFilter(GlFilter filter) {
        this.filter = filter;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setMin(float minValue) {
        this.minValue = minValue;
    }

    public void setMax(float maxValue) {
        this.maxValue = maxValue;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isChecked() {
        return checked;
    }
}
