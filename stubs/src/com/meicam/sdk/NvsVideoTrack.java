// Stand-in for the Meishe NvsStreamingSdk (not served): keeps the state the app sets and reads back; renders nothing.
package com.meicam.sdk;

import java.util.HashMap;
import java.util.Map;

public class NvsVideoTrack extends NvsTrack {
    private final Map<Integer, NvsVideoTransition> transitions = new HashMap<>();

    public NvsVideoClip appendClip(String filePath) {
        long duration = NvsTrack.mediaDuration(filePath);
        return appendClip(filePath, 0, duration);
    }

    public NvsVideoClip appendClip(String filePath, long trimIn, long trimOut) {
        NvsAVFileInfo info = filePath == null ? null : NvsAVFileInfo.read(filePath);
        int type = info != null && info.getAVFileType() == NvsAVFileInfo.AV_FILE_TYPE_IMAGE
                ? NvsVideoClip.VIDEO_CLIP_TYPE_IMAGE : NvsVideoClip.VIDEO_CLIP_TYPE_AV;
        NvsVideoClip clip = new NvsVideoClip(filePath, getDuration(), trimIn, trimOut, type);
        clip.track = this;
        clips.add(clip);
        layout();
        return clip;
    }

    @Override
    public NvsVideoClip getClipByIndex(int clipIndex) {
        return (NvsVideoClip) super.getClipByIndex(clipIndex);
    }

    public NvsVideoTransition setBuiltinTransition(int srcClipIndex, String transitionName) {
        if (transitionName == null || transitionName.isEmpty()) {
            transitions.remove(srcClipIndex);
            return null;
        }
        NvsVideoTransition transition = new NvsVideoTransition(transitionName);
        transitions.put(srcClipIndex, transition);
        return transition;
    }

    /**
     * Unlike the Meishe SDK, which keeps a packaged transition's package id apart from any builtin
     * name, this stub stores the package id as the name, so getBuiltinVideoTransitionName returns
     * it.
     */
    public NvsVideoTransition setPackagedTransition(int srcClipIndex, String packageId) {
        return setBuiltinTransition(srcClipIndex, packageId);
    }

    public NvsVideoTransition getTransitionBySourceClipIndex(int srcClipIndex) {
        return transitions.get(srcClipIndex);
    }
}
