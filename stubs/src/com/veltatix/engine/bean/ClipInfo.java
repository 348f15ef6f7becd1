// Stand-in for the Veltatix engine's clip bean (not served): one clip of the edit timeline.
package com.veltatix.engine.bean;

public class ClipInfo {
    private String filePath;
    private String id;
    private long startTime;
    private long endTime;
    private long timelinePosition;
    public boolean canReplace;
    public int trackIndex;
    public int clipIndex;
    public long inpoint;
    public long outpoint;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getId() {
        return id;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getTimelinePosition() {
        return timelinePosition;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setTimelinePosition(long timelinePosition) {
        this.timelinePosition = timelinePosition;
    }
}
