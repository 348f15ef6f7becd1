// Stand-in for the Meishe NvsStreamingSdk (not served): keeps the state the app sets and reads back; renders nothing.
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.List;

public class NvsTrack extends NvsObject {
    final List<NvsClip> clips = new ArrayList<>();
    float leftVolume = 1f;
    float rightVolume = 1f;
    int index;

    public int getClipCount() {
        return clips.size();
    }

    public NvsClip getClipByIndex(int clipIndex) {
        return clipIndex >= 0 && clipIndex < clips.size() ? clips.get(clipIndex) : null;
    }

    public long getDuration() {
        return clips.isEmpty() ? 0 : clips.get(clips.size() - 1).getOutPoint();
    }

    public int getIndex() {
        return index;
    }

    public void setVolumeGain(float left, float right) {
        leftVolume = left;
        rightVolume = right;
    }

    public boolean removeClip(int clipIndex, boolean keepSpace) {
        if (clipIndex < 0 || clipIndex >= clips.size()) {
            return false;
        }
        clips.remove(clipIndex);
        layout();
        return true;
    }

    /** Clips follow each other: each starts where the one before ends. */
    void layout() {
        long position = 0;
        for (int i = 0; i < clips.size(); i++) {
            NvsClip clip = clips.get(i);
            clip.index = i;
            clip.inPoint = position;
            position = clip.getOutPoint();
        }
    }

    /** The length of a media file in microseconds; images get four seconds. */
    static long mediaDuration(String filePath) {
        NvsAVFileInfo info = filePath == null ? null : NvsAVFileInfo.read(filePath);
        if (info == null || info.getAVFileType() == NvsAVFileInfo.AV_FILE_TYPE_IMAGE || info.getDuration() <= 0) {
            return 4_000_000L;
        }
        return info.getDuration();
    }
}
