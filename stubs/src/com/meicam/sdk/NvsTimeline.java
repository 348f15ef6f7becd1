// Stand-in for the Meishe NvsStreamingSdk (not served): keeps the state the app sets and reads back; renders nothing.
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a timeline's tracks, timeline effects, stickers, captions and watermark path in lists for
 * the app to read back, rendering nothing; the duration is the latest end among all tracks.
 */
public class NvsTimeline extends NvsObject {
    private final NvsVideoResolution videoRes;
    private final NvsRational videoFps;
    private final NvsAudioResolution audioRes;
    private final List<NvsVideoTrack> videoTracks = new ArrayList<>();
    private final List<NvsAudioTrack> audioTracks = new ArrayList<>();
    private final List<NvsTimelineVideoFx> videoFxs = new ArrayList<>();
    private final List<NvsTimelineAnimatedSticker> stickers = new ArrayList<>();
    private final List<NvsTimelineCompoundCaption> captions = new ArrayList<>();
    private String watermarkFilePath;

    NvsTimeline(NvsVideoResolution videoRes, NvsRational videoFps, NvsAudioResolution audioRes) {
        this.videoRes = videoRes;
        this.videoFps = videoFps;
        this.audioRes = audioRes;
    }

    public NvsVideoResolution getVideoRes() {
        return videoRes;
    }

    public NvsRational getVideoFps() {
        return videoFps;
    }

    public NvsAudioResolution getAudioRes() {
        return audioRes;
    }

    public long getDuration() {
        long duration = 0;
        for (NvsTrack track : videoTracks) {
            duration = Math.max(duration, track.getDuration());
        }
        for (NvsTrack track : audioTracks) {
            duration = Math.max(duration, track.getDuration());
        }
        return duration;
    }

    public NvsVideoTrack appendVideoTrack() {
        NvsVideoTrack track = new NvsVideoTrack();
        track.index = videoTracks.size();
        videoTracks.add(track);
        return track;
    }

    public NvsAudioTrack appendAudioTrack() {
        NvsAudioTrack track = new NvsAudioTrack();
        track.index = audioTracks.size();
        audioTracks.add(track);
        return track;
    }

    public int videoTrackCount() {
        return videoTracks.size();
    }

    public int audioTrackCount() {
        return audioTracks.size();
    }

    public NvsVideoTrack getVideoTrackByIndex(int trackIndex) {
        return trackIndex >= 0 && trackIndex < videoTracks.size() ? videoTracks.get(trackIndex) : null;
    }

    public NvsAudioTrack getAudioTrackByIndex(int trackIndex) {
        return trackIndex >= 0 && trackIndex < audioTracks.size() ? audioTracks.get(trackIndex) : null;
    }

    public boolean removeAudioTrack(int trackIndex) {
        if (trackIndex < 0 || trackIndex >= audioTracks.size()) {
            return false;
        }
        audioTracks.remove(trackIndex);
        for (int i = 0; i < audioTracks.size(); i++) {
            audioTracks.get(i).index = i;
        }
        return true;
    }

    public NvsTimelineVideoFx addBuiltinTimelineVideoFx(long inPoint, long duration, String fxName) {
        NvsTimelineVideoFx fx = new NvsTimelineVideoFx(fxName, null, inPoint, duration);
        videoFxs.add(fx);
        return fx;
    }

    public NvsTimelineVideoFx addPackagedTimelineVideoFx(long inPoint, long duration, String packageId) {
        NvsTimelineVideoFx fx = new NvsTimelineVideoFx(null, packageId, inPoint, duration);
        videoFxs.add(fx);
        return fx;
    }

    /** Returns the next timeline video fx after the removed one, or null. */
    public NvsTimelineVideoFx removeTimelineVideoFx(NvsTimelineVideoFx fx) {
        int index = videoFxs.indexOf(fx);
        if (index < 0) {
            return null;
        }
        videoFxs.remove(index);
        return index < videoFxs.size() ? videoFxs.get(index) : null;
    }

    public NvsTimelineCompoundCaption addCompoundCaption(long inPoint, long duration, String captionPackageId) {
        NvsTimelineCompoundCaption caption = new NvsTimelineCompoundCaption(captionPackageId, inPoint, inPoint + duration);
        captions.add(caption);
        return caption;
    }

    public NvsTimelineAnimatedSticker addAnimatedSticker(long inPoint, long duration, String packageId) {
        NvsTimelineAnimatedSticker sticker = new NvsTimelineAnimatedSticker(packageId, inPoint, inPoint + duration);
        stickers.add(sticker);
        return sticker;
    }

    public NvsTimelineAnimatedSticker getFirstAnimatedSticker() {
        return stickers.isEmpty() ? null : stickers.get(0);
    }

    /** Returns the sticker that followed the removed one, or null. */
    public NvsTimelineAnimatedSticker removeAnimatedSticker(NvsTimelineAnimatedSticker sticker) {
        int index = stickers.indexOf(sticker);
        if (index < 0) {
            return null;
        }
        stickers.remove(index);
        return index < stickers.size() ? stickers.get(index) : null;
    }

    public List<NvsTimelineAnimatedSticker> getAnimatedStickersByTimelinePosition(long position) {
        List<NvsTimelineAnimatedSticker> result = new ArrayList<>();
        for (NvsTimelineAnimatedSticker sticker : stickers) {
            if (sticker.getInPoint() <= position && position < sticker.getOutPoint()) {
                result.add(sticker);
            }
        }
        return result;
    }

    /**
     * This stub only records the path and reports success for any non-null path, ignoring the
     * size, opacity, position and margin arguments that the SDK uses to place the watermark.
     */
    public boolean addWatermark(String watermarkFilePath, int displayWidth, int displayHeight, float opacity,
                                int position, int marginX, int marginY) {
        this.watermarkFilePath = watermarkFilePath;
        return watermarkFilePath != null;
    }

    public void deleteWatermark() {
        watermarkFilePath = null;
    }

    String getWatermarkFilePath() {
        return watermarkFilePath;
    }
}
