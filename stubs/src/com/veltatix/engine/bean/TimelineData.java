// Stand-in for the Veltatix engine's timeline data (not served): the one edit session's clips and resolution.
package com.veltatix.engine.bean;

import com.meicam.sdk.NvsVideoResolution;

import java.util.ArrayList;

public final class TimelineData {
    private static final TimelineData INSTANCE = new TimelineData();

    private final ArrayList<ClipInfo> clipInfoData = new ArrayList<>();
    private int videoRatio;
    private final NvsVideoResolution videoResolution = new NvsVideoResolution();

    private TimelineData() {
    }

    public static TimelineData getInstance() {
        return INSTANCE;
    }

    public ArrayList<ClipInfo> getClipInfoData() {
        return clipInfoData;
    }

    public int getVideoRatio() {
        return videoRatio;
    }

    public NvsVideoResolution getVideoResolution() {
        return videoResolution;
    }
}
