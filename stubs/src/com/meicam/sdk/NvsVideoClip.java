// Stand-in for the Meishe NvsStreamingSdk (not served): keeps the state the app sets and reads back; renders nothing.
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a clip's effect list, property effect and speed values for the app to read back.
 */
public class NvsVideoClip extends NvsClip {
    public static final int VIDEO_CLIP_TYPE_AV = 0;
    public static final int VIDEO_CLIP_TYPE_IMAGE = 1;

    private final int videoType;
    private final List<NvsVideoFx> fxList = new ArrayList<>();
    private NvsVideoFx propertyVideoFx;
    private double variableSpeedStart = 1;
    private double variableSpeedEnd = 1;

    NvsVideoClip(String filePath, long inPoint, long trimIn, long trimOut, int videoType) {
        super(filePath, inPoint, trimIn, trimOut);
        this.videoType = videoType;
    }

    public int getVideoType() {
        return videoType;
    }

    public NvsVideoFx appendBuiltinFx(String fxName) {
        NvsVideoFx fx = new NvsVideoFx(fxName, null, fxList.size());
        fxList.add(fx);
        return fx;
    }

    public NvsVideoFx appendPackagedFx(String packageId) {
        NvsVideoFx fx = new NvsVideoFx(null, packageId, fxList.size());
        fxList.add(fx);
        return fx;
    }

    public int getFxCount() {
        return fxList.size();
    }

    public NvsVideoFx getFxByIndex(int fxIndex) {
        return fxIndex >= 0 && fxIndex < fxList.size() ? fxList.get(fxIndex) : null;
    }

    public boolean removeFx(int fxIndex) {
        if (fxIndex < 0 || fxIndex >= fxList.size()) {
            return false;
        }
        fxList.remove(fxIndex);
        for (int i = 0; i < fxList.size(); i++) {
            fxList.get(i).index = i;
        }
        return true;
    }

    public boolean enablePropertyVideoFx(boolean enable) {
        propertyVideoFx = enable ? new NvsVideoFx("Property", null, -1) : null;
        return true;
    }

    public NvsVideoFx getPropertyVideoFx() {
        return propertyVideoFx;
    }

    /** The speed runs from {@code speed0} at the clip's start to {@code speed1} at its end. */
    public boolean changeVariableSpeed(double speed0, double speed1, boolean keepAudioPitch) {
        // The stub only stores these speeds and leaves the clip's length unchanged, whereas the
        // SDK plays the clip at the new speed.
        variableSpeedStart = speed0;
        variableSpeedEnd = speed1;
        return true;
    }
}
