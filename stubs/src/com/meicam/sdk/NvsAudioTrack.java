// Stand-in for the Meishe NvsStreamingSdk (not served): keeps the state the app sets and reads back; renders nothing.
package com.meicam.sdk;

public class NvsAudioTrack extends NvsTrack {
    public NvsAudioClip appendClip(String filePath) {
        return appendClip(filePath, 0, NvsTrack.mediaDuration(filePath));
    }

    public NvsAudioClip appendClip(String filePath, long trimIn, long trimOut) {
        NvsAudioClip clip = new NvsAudioClip(filePath, getDuration(), trimIn, trimOut);
        clip.track = this;
        clips.add(clip);
        layout();
        return clip;
    }

    @Override
    public NvsAudioClip getClipByIndex(int clipIndex) {
        return (NvsAudioClip) super.getClipByIndex(clipIndex);
    }
}
