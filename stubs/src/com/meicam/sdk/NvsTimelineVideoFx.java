// Stand-in for the Meishe NvsStreamingSdk (not served): keeps the state the app sets and reads back; renders nothing.
package com.meicam.sdk;

/**
 * Holds a timeline effect's name or package id and its span, with the out point set to the in
 * point plus the duration.
 */
public class NvsTimelineVideoFx extends NvsFx {
    private final String name;
    private final String packageId;
    private long inPoint;
    private long outPoint;

    NvsTimelineVideoFx(String name, String packageId, long inPoint, long duration) {
        this.name = name;
        this.packageId = packageId;
        this.inPoint = inPoint;
        this.outPoint = inPoint + duration;
    }

    public String getBuiltinTimelineVideoFxName() {
        return name;
    }

    public String getTimelineVideoFxPackageId() {
        return packageId;
    }

    public long getInPoint() {
        return inPoint;
    }

    public long getOutPoint() {
        return outPoint;
    }

    public long changeInPoint(long newInPoint) {
        inPoint = newInPoint;
        return inPoint;
    }

    public long changeOutPoint(long newOutPoint) {
        outPoint = newOutPoint;
        return outPoint;
    }
}
