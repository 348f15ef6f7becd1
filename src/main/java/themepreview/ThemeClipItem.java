package themepreview;

import android.graphics.Bitmap;

import com.meicam.sdk.NvsTimelineCompoundCaption;
import com.meicam.sdk.NvsTimelineVideoFx;

/**
 * One part of a theme-shooting timeline (title, shot or ending) as the theme preview lists it: where it starts
 * and how long it runs on the timeline, its cover or thumbnail, and the caption and filter put on its span
 * (with the filter's package and the filter page it was picked from).
 */
public class ThemeClipItem {

    private long startTime;
    private long duration;
    private int type;
    private String coverPath;
    private Bitmap thumbnail;
    private NvsTimelineCompoundCaption captionFx;
    private NvsTimelineVideoFx filterFx;
    private String packageId;
    private int pageIndex;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getDuration() {
        return duration;
    }

    /** Lengthens the clip by {@code duration}. */
    public void extendDuration(long duration) {
        this.duration += duration;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setCaptionFx(NvsTimelineCompoundCaption captionFx) {
        this.captionFx = captionFx;
    }

    public NvsTimelineVideoFx getFilterFx() {
        return filterFx;
    }

    public void setFilterFx(NvsTimelineVideoFx filterFx) {
        this.filterFx = filterFx;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
