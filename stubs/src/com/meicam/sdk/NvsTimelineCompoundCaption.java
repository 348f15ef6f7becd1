// Stand-in for the Meishe NvsStreamingSdk (not served): keeps the state the app sets and reads back; renders nothing.
package com.meicam.sdk;

public class NvsTimelineCompoundCaption extends NvsFx {
    private final String packageId;
    private final long inPoint;
    private final long outPoint;

    NvsTimelineCompoundCaption(String packageId, long inPoint, long outPoint) {
        this.packageId = packageId;
        this.inPoint = inPoint;
        this.outPoint = outPoint;
    }

    public String getCaptionStylePackageId() {
        return packageId;
    }

    public long getInPoint() {
        return inPoint;
    }

    public long getOutPoint() {
        return outPoint;
    }
}
