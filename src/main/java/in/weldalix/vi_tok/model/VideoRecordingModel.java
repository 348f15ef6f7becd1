/*
 * Plain mutable holder for one recorded clip: its file path, a time value, a speed, a filter item
 * and a brightness item, and a second path for the clip with its speed applied. It is not
 * Parcelable, and no field is checked or derived; every field starts at null or 0 until its setter
 * is called.
 */
package in.weldalix.vi_tok.model;

import filter.FilterItem;

public class VideoRecordingModel {

    private String videoPath;
    private long videoTime;
    /**
     * A float that defaults to 0 until setSpeed is called.
     */
    private float speed;

    private FilterItem filter;
    /**
     * Uses the same FilterItem type as filter, held in a separate field.
     */
    private FilterItem brightness;

    /**
     * Kept apart from videoPath, so the clip's original path and the path for the clip with its
     * speed applied can be stored at the same time.
     */
    private String videoPathWithSpeed;

    public FilterItem getBrightness() {
        return brightness;
    }

    public FilterItem getFilter() {
        return filter;
    }

    public float getSpeed() {
        return speed;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getVideoPathWithSpeed() {
        return videoPathWithSpeed;
    }

    public long getVideoTime() {
        return videoTime;
    }

    public void setBrightness(FilterItem brightness) {
        this.brightness = brightness;
    }

    public void setFilter(FilterItem filter) {
        this.filter = filter;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setVideoPathWithSpeed(String videoPathWithSpeed) {
        this.videoPathWithSpeed = videoPathWithSpeed;
    }

    public void setVideoTime(long videoTime) {
        this.videoTime = videoTime;
    }
}
