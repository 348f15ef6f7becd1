package editor;

import com.meicam.sdk.NvsAssetPackageManager;
import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;
import com.veltatix.engine.bean.ClipInfo;

import java.util.List;

import app.model2.FeedItem;
import callback.EditorCallback;
import model.CaptionInfo;

/** The app's one entry to the editing engine: installs template packages and reads what they hold. */
public class EditorManager {
    private static EditorManager instance;
    private String templateId;
    private int templateRatio;
    private NvsTimeline timeline;
    private List<CaptionInfo> captionInfos;

    private EditorManager() {
    }

    public static synchronized EditorManager getInstance() {
        if (instance == null) {
            instance = new EditorManager();
        }
        return instance;
    }

    private NvsAssetPackageManager packageManager() {
        return NvsStreamingContext.getInstance().getAssetPackageManager();
    }

    /** Drops an installed copy of the package, so the install that follows reads the current file. */
    public void prepareAssetPackage(String packageId, int type) {
        NvsAssetPackageManager manager = packageManager();
        if (manager.getAssetPackageStatus(packageId, type) != 0) {
            manager.uninstallAssetPackage(packageId, type);
        }
    }

    /** Installs the package at path; the callback hears the result, packageId receives the package's id. */
    public void installPackage(String path, String licensePath, int type, StringBuilder packageId,
                               NvsAssetPackageManager.AssetPackageManagerCallback callback) {
        NvsAssetPackageManager manager = packageManager();
        manager.setCallbackInterface(callback);
        manager.installAssetPackage(path, licensePath, type, false, packageId);
    }

    /** The footages of an installed template, or null when it is not installed. */
    public List<NvsAssetPackageManager.NvsTemplateFootageDesc> getAssetItems(String templateId) {
        return packageManager().getTemplateFootages(templateId);
    }

    /** Records the template the editor opens next and the aspect ratio it is shown in. */
    public void prepareTemplate(String templateId, int ratio) {
        this.templateId = templateId;
        this.templateRatio = ratio;
    }

    private NvsStreamingContext context() {
        return NvsStreamingContext.getInstance();
    }

    /**
     * Builds the timeline of the prepared template: one video track holding each clip's media in
     * order, cut to its slot's length (ratio 9 is 9:16, anything else 16:9).
     */
    public NvsTimeline createTimeline(List<FeedItem> clips) {
        NvsVideoResolution videoRes = new NvsVideoResolution();
        videoRes.imageWidth = templateRatio == 9 ? 720 : 1280;
        videoRes.imageHeight = templateRatio == 9 ? 1280 : 720;
        videoRes.imagePAR = new NvsRational(1, 1);
        NvsAudioResolution audioRes = new NvsAudioResolution();
        audioRes.sampleRate = 44100;
        audioRes.channelCount = 2;
        if (timeline != null) {
            context().removeTimeline(timeline);
        }
        timeline = context().createTimeline(videoRes, new NvsRational(30, 1), audioRes);
        NvsVideoTrack track = timeline.appendVideoTrack();
        for (FeedItem clip : clips) {
            long length = clip.getEndTime() - clip.getStartTime();
            if (length > 0) {
                track.appendClip(clip.getMediaPath(), 0, length);
            } else {
                track.appendClip(clip.getMediaPath());
            }
        }
        return timeline;
    }

    /** The timeline being edited, or null before createTimeline. */
    public NvsTimeline getEditor() {
        return timeline;
    }

    public boolean isPlaying() {
        return context().getStreamingEngineState() == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK;
    }

    /** Plays from the current position to the end, or from the start once the end was reached. */
    public void play() {
        long position = context().getTimelineCurrentPosition(timeline);
        if (position >= timeline.getDuration()) {
            position = 0;
        }
        context().playbackTimeline(timeline, position, -1, 0, true, 0);
    }

    public void pause() {
        context().stop();
    }

    /** Shows the timeline in the live window; the editor screen behind callback hosts it. */
    public void attachLiveWindow(NvsLiveWindow liveWindow, EditorCallback callback) {
        context().connectTimelineWithLiveWindow(timeline, liveWindow);
    }

    /** Shows the frame at the current position again, after the timeline changed. */
    public void refresh() {
        seekTo(context().getTimelineCurrentPosition(timeline));
    }

    public void seekTo(long timestamp) {
        context().seekTimeline(timeline, timestamp, 0, 0);
    }

    /** Moves to a clip's start on the timeline. */
    public void seekToClip(long timelinePosition) {
        seekTo(timelinePosition);
    }

    /** The timeline clip a clip of the strip stands for, or null. */
    public NvsVideoClip getVideoClip(ClipInfo clip) {
        if (timeline == null || clip == null) {
            return null;
        }
        NvsVideoTrack track = timeline.getVideoTrackByIndex(clip.trackIndex);
        return track == null ? null : track.getClipByIndex(clip.clipIndex);
    }

    /** The captions of the template as last edited. */
    public void setCaptionInfos(List<CaptionInfo> captionInfos) {
        this.captionInfos = captionInfos;
    }
}
