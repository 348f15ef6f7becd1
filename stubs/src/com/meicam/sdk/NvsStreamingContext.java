// Stand-in for the Meishe NvsStreamingSdk (not served): keeps the state the app sets and reads back; renders nothing.
package com.meicam.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The engine: keeps timelines, capture fx and engine state; playback advances with the clock and
 * reports its end; compile and recording write the file they are asked for. No frame is rendered.
 */
public class NvsStreamingContext {
    public static final int STREAMING_ENGINE_STATE_STOPPED = 0;
    public static final int STREAMING_ENGINE_STATE_CAPTUREPREVIEW = 1;
    public static final int STREAMING_ENGINE_STATE_CAPTURERECORDING = 2;
    public static final int STREAMING_ENGINE_STATE_PLAYBACK = 3;
    public static final int STREAMING_ENGINE_STATE_SEEKING = 4;
    public static final int STREAMING_ENGINE_STATE_COMPILE = 5;

    private static NvsStreamingContext instance;
    private static Context appContext;
    private static boolean licensed;
    private static boolean humanDetectionReady;

    private final NvsAssetPackageManager assetPackageManager = new NvsAssetPackageManager();
    private final List<NvsCaptureVideoFx> captureFxs = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int state = STREAMING_ENGINE_STATE_STOPPED;
    private NvsTimeline playingTimeline;
    private long playStart;
    private long playEnd;
    private long playStartedAt;
    private boolean paused;
    private final java.util.Map<NvsTimeline, Long> positions = new java.util.HashMap<>();
    private PlaybackCallback playbackCallback;
    private PlaybackCallback2 playbackCallback2;
    private CompileCallback compileCallback;
    private Runnable pendingEof;
    private boolean flashOn;
    private String recordingPath;
    private long recordingStartedAt;
    private NvsCaptureSceneInfo captureScene;
    private String captureSceneId;
    private Object captureWindow;
    private int captureDeviceIndex;
    private CaptureDeviceCallback captureDeviceCallback;
    private CaptureRecordingDurationCallback captureRecordingDurationCallback;
    private CaptureRecordingStartedCallback captureRecordingStartedCallback;
    private CapturedPictureCallback capturedPictureCallback;

    public interface PlaybackCallback {
        void onPlaybackPreloadingCompletion(NvsTimeline timeline);

        void onPlaybackStopped(NvsTimeline timeline);

        void onPlaybackEOF(NvsTimeline timeline);
    }

    public interface PlaybackCallback2 {
        void onPlaybackTimelinePosition(NvsTimeline timeline, long position);
    }

    public interface CompileCallback {
        void onCompileProgress(NvsTimeline timeline, int progress);

        void onCompileFinished(NvsTimeline timeline);

        void onCompileFailed(NvsTimeline timeline);
    }

    public interface CaptureDeviceCallback {
        void onCaptureDeviceCapsReady(int captureDeviceIndex);

        void onCaptureDevicePreviewResolutionReady(int captureDeviceIndex);

        void onCaptureDevicePreviewStarted(int captureDeviceIndex);

        void onCaptureDeviceError(int captureDeviceIndex, int errorCode);

        void onCaptureDeviceStopped(int captureDeviceIndex);

        void onCaptureDeviceAutoFocusComplete(int captureDeviceIndex, boolean succeeded);

        void onCaptureRecordingFinished(int captureDeviceIndex);

        void onCaptureRecordingError(int captureDeviceIndex);
    }

    public interface CaptureRecordingStartedCallback {
        void onCaptureRecordingStarted(int captureDeviceIndex);
    }

    public interface CaptureRecordingDurationCallback {
        void onCaptureRecordingDuration(int captureDeviceIndex, long duration);
    }

    public interface CapturedPictureCallback {
        void onCapturedPictureArrived(java.nio.ByteBuffer buffer, NvsVideoFrameInfo frameInfo);
    }

    private NvsStreamingContext() {
    }

    /**
     * Creates the engine. The licence file is only looked for: features that need a licence stay
     * unauthorised unless the named file is there.
     */
    public static synchronized NvsStreamingContext init(Context context, String licenseFilePath, int flags) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        licensed = fileExists(licenseFilePath);
        if (instance == null) {
            instance = new NvsStreamingContext();
        }
        return instance;
    }

    public static synchronized NvsStreamingContext getInstance() {
        return instance;
    }

    /**
     * The name is ignored: every functionality is authorised exactly when the licence file existed
     * at init, while the SDK checks each one against the licence's contents.
     */
    public static boolean functionalityAuthorised(String functionality) {
        return licensed;
    }

    /** The AR module is there: its built-in "AR Scene" capture fx keeps the scene it is given (nothing is rendered). */
    public static int hasARModule() {
        return 1;
    }

    public static boolean initHumanDetection(Context context, String modelFilePath, String licenseFilePath, int features) {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext();
        }
        // Only the model file's existence counts; the licence and features are ignored and no
        // model is loaded, unlike the SDK.
        humanDetectionReady = fileExists(modelFilePath);
        return humanDetectionReady;
    }

    public static boolean initHumanDetectionExt(Context context, String modelFilePath, String licenseFilePath, int features) {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext();
        }
        return fileExists(modelFilePath);
    }

    public static boolean setupHumanDetectionData(int dataType, String dataFilePath) {
        return humanDetectionReady && fileExists(dataFilePath);
    }

    public static void closeHumanDetection() {
        humanDetectionReady = false;
    }

    /** A path is "assets:/x" for an app asset, or a file path. */
    static boolean fileExists(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        if (path.startsWith("assets:/")) {
            if (appContext == null) {
                return false;
            }
            try (InputStream in = appContext.getAssets().open(path.substring("assets:/".length()))) {
                return true;
            } catch (IOException e) {
                return false;
            }
        }
        return new File(path).isFile();
    }

    public NvsAssetPackageManager getAssetPackageManager() {
        return assetPackageManager;
    }

    public NvsAVFileInfo getAVFileInfo(String filePath) {
        return NvsAVFileInfo.read(filePath);
    }

    public NvsTimeline createTimeline(NvsVideoResolution videoRes, NvsRational videoFps, NvsAudioResolution audioRes) {
        if (videoRes == null || videoFps == null || audioRes == null || videoRes.imageWidth <= 0 || videoRes.imageHeight <= 0) {
            return null;
        }
        return new NvsTimeline(videoRes, videoFps, audioRes);
    }

    public boolean removeTimeline(NvsTimeline timeline) {
        if (timeline == playingTimeline) {
            stop();
        }
        return positions.remove(timeline) != null;
    }

    public boolean connectTimelineWithLiveWindow(NvsTimeline timeline, NvsLiveWindow liveWindow) {
        return timeline != null && liveWindow != null;
    }

    public boolean connectCapturePreviewWithLiveWindow(NvsLiveWindow liveWindow) {
        captureWindow = liveWindow;
        return liveWindow != null;
    }

    public boolean connectCapturePreviewWithLiveWindowExt(NvsLiveWindowExt liveWindow) {
        captureWindow = liveWindow;
        return liveWindow != null;
    }

    public void setPlaybackCallback(PlaybackCallback callback) {
        playbackCallback = callback;
    }

    public void setPlaybackCallback2(PlaybackCallback2 callback) {
        playbackCallback2 = callback;
    }

    public void setCompileCallback(CompileCallback callback) {
        compileCallback = callback;
    }

    public void setCaptureDeviceCallback(CaptureDeviceCallback callback) {
        captureDeviceCallback = callback;
    }

    public void setCaptureRecordingDurationCallback(CaptureRecordingDurationCallback callback) {
        captureRecordingDurationCallback = callback;
    }

    public void setCaptureRecordingStartedCallback(CaptureRecordingStartedCallback callback) {
        captureRecordingStartedCallback = callback;
    }

    public void setCapturedPictureCallback(CapturedPictureCallback callback) {
        capturedPictureCallback = callback;
    }

    public int getStreamingEngineState() {
        return state;
    }

    public long getTimelineCurrentPosition(NvsTimeline timeline) {
        if (timeline != null && timeline == playingTimeline && state == STREAMING_ENGINE_STATE_PLAYBACK && !paused) {
            // The position runs on the uptime clock, not on rendered frames: if playback started
            // at 2,000,000 microseconds, it reads 3,500,000 1.5 s later, capped at playEnd.
            long now = playStart + (SystemClock.uptimeMillis() - playStartedAt) * 1000;
            return Math.min(now, playEnd);
        }
        Long position = positions.get(timeline);
        return position == null ? 0 : position;
    }

    public boolean seekTimeline(NvsTimeline timeline, long timestamp, int videoSizeMode, int flags) {
        return seekTimeline(timeline, timestamp, (NvsRational) null, flags);
    }

    public boolean seekTimeline(NvsTimeline timeline, long timestamp, NvsRational proxyScale, int flags) {
        if (timeline == null || timestamp < 0) {
            return false;
        }
        if (state == STREAMING_ENGINE_STATE_PLAYBACK && timeline == playingTimeline) {
            stopPlayback(false);
        }
        positions.put(timeline, Math.min(timestamp, timeline.getDuration()));
        return true;
    }

    public boolean playbackTimeline(NvsTimeline timeline, long startTime, long endTime, NvsRational proxyScale,
                                    boolean preload, int flags) {
        return playbackTimeline(timeline, startTime, endTime, 0, preload, flags);
    }

    public boolean playbackTimeline(NvsTimeline timeline, long startTime, long endTime, int videoSizeMode,
                                    boolean preload, int flags) {
        if (timeline == null) {
            return false;
        }
        stop();
        long end = endTime < 0 ? timeline.getDuration() : Math.min(endTime, timeline.getDuration());
        playingTimeline = timeline;
        playStart = Math.max(0, startTime);
        playEnd = Math.max(playStart, end);
        paused = false;
        state = STREAMING_ENGINE_STATE_PLAYBACK;
        startClock();
        if (preload && playbackCallback != null) {
            final NvsTimeline playing = timeline;
            handler.post(() -> {
                if (playbackCallback != null) {
                    playbackCallback.onPlaybackPreloadingCompletion(playing);
                }
            });
        }
        return true;
    }

    private void startClock() {
        playStartedAt = SystemClock.uptimeMillis();
        final NvsTimeline playing = playingTimeline;
        pendingEof = () -> {
            if (playingTimeline != playing || state != STREAMING_ENGINE_STATE_PLAYBACK) {
                return;
            }
            positions.put(playing, playEnd);
            state = STREAMING_ENGINE_STATE_STOPPED;
            playingTimeline = null;
            if (playbackCallback2 != null) {
                playbackCallback2.onPlaybackTimelinePosition(playing, playEnd);
            }
            if (playbackCallback != null) {
                playbackCallback.onPlaybackEOF(playing);
            }
        };
        // Nothing ticks during playback: playbackCallback2 is called only once, at the end,
        // whereas the SDK reports the position as playback runs.
        handler.postDelayed(pendingEof, (playEnd - playStart) / 1000);
    }

    public void pausePlayback() {
        if (state == STREAMING_ENGINE_STATE_PLAYBACK && !paused) {
            long position = getTimelineCurrentPosition(playingTimeline);
            handler.removeCallbacks(pendingEof);
            paused = true;
            positions.put(playingTimeline, position);
            playStart = position;
        }
    }

    public void resumePlayback() {
        if (state == STREAMING_ENGINE_STATE_PLAYBACK && paused) {
            paused = false;
            startClock();
        }
    }

    public boolean isPlaybackPaused() {
        return state == STREAMING_ENGINE_STATE_PLAYBACK && paused;
    }

    private void stopPlayback(boolean notify) {
        NvsTimeline playing = playingTimeline;
        if (playing == null) {
            return;
        }
        positions.put(playing, getTimelineCurrentPosition(playing));
        handler.removeCallbacks(pendingEof);
        playingTimeline = null;
        paused = false;
        state = STREAMING_ENGINE_STATE_STOPPED;
        if (notify && playbackCallback != null) {
            playbackCallback.onPlaybackStopped(playing);
        }
    }

    public void stop() {
        if (state == STREAMING_ENGINE_STATE_PLAYBACK) {
            stopPlayback(true);
        } else if (state == STREAMING_ENGINE_STATE_CAPTURERECORDING) {
            stopRecording();
            state = STREAMING_ENGINE_STATE_STOPPED;
        } else {
            state = STREAMING_ENGINE_STATE_STOPPED;
        }
    }

    public void clearCachedResources(boolean asynchronous) {
        // This also forgets every stored position, so any timeline not playing then reads 0; the
        // SDK only frees cached resources.
        positions.clear();
    }

    /**
     * Writes the output file: the first video clip's media as it is (this engine has no encoder),
     * or an empty file when the timeline has no clip file to take.
     */
    public boolean compileTimeline(NvsTimeline timeline, long startTime, long endTime, String outputFilePath,
                                   int videoResolutionGrade, int videoBitrateGrade, int flags) {
        if (timeline == null || outputFilePath == null) {
            return false;
        }
        stop();
        state = STREAMING_ENGINE_STATE_COMPILE;
        // Range, grades and clip trims don't reach the output: each existing clip file of track 0
        // is copied whole, back to back, where the SDK encodes the timeline range.
        boolean written = writeOutput(timeline, outputFilePath);
        handler.post(() -> {
            state = STREAMING_ENGINE_STATE_STOPPED;
            if (compileCallback == null) {
                return;
            }
            if (written) {
                compileCallback.onCompileProgress(timeline, 100);
                compileCallback.onCompileFinished(timeline);
            } else {
                compileCallback.onCompileFailed(timeline);
            }
        });
        return true;
    }

    private static boolean writeOutput(NvsTimeline timeline, String outputFilePath) {
        File out = new File(outputFilePath);
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        NvsVideoTrack track = timeline.getVideoTrackByIndex(0);
        try (OutputStream os = new FileOutputStream(out)) {
            // the track's clips one after another, in track order
            for (int i = 0; track != null && i < track.getClipCount(); i++) {
                NvsVideoClip clip = track.getClipByIndex(i);
                if (clip.getFilePath() != null && new File(clip.getFilePath()).isFile()) {
                    Files.copy(new File(clip.getFilePath()).toPath(), os);
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public Bitmap grabImageFromTimeline(NvsTimeline timeline, long timestamp, NvsRational proxyScale) {
        if (timeline == null) {
            return null;
        }
        NvsVideoTrack track = timeline.getVideoTrackByIndex(0);
        if (track == null) {
            return null;
        }
        for (int i = 0; i < track.getClipCount(); i++) {
            NvsVideoClip clip = track.getClipByIndex(i);
            if (clip.getInPoint() <= timestamp && timestamp < clip.getOutPoint()) {
                // The frame comes straight from the clip's file with no fx and no other tracks,
                // unlike the SDK's rendered image; for example, inPoint 1,000,000, trimIn 500,000,
                // speed 2 and timestamp 2,000,000 give file time 2,500,000.
                long inClip = clip.getTrimIn() + (long) ((timestamp - clip.getInPoint()) * clip.getSpeed());
                return NvsVideoFrameRetriever.frameAt(clip.getFilePath(), inClip);
            }
        }
        return null;
    }

    public NvsVideoFrameRetriever createVideoFrameRetriever(String videoFilePath) {
        return new NvsVideoFrameRetriever(videoFilePath);
    }

    public int getCaptureDeviceCount() {
        return Camera.getNumberOfCameras();
    }

    public boolean startCapturePreview(int captureDeviceIndex, int videoResGrade, int flags, NvsRational aspectRatio) {
        if (captureWindow == null || captureDeviceIndex < 0 || captureDeviceIndex >= getCaptureDeviceCount()) {
            return false;
        }
        // No camera is opened, and the resolution grade, flags and aspect ratio are ignored; the
        // started callback fires before this returns, while the SDK reports it once the camera is
        // running.
        stop();
        state = STREAMING_ENGINE_STATE_CAPTUREPREVIEW;
        this.captureDeviceIndex = captureDeviceIndex;
        if (captureDeviceCallback != null) {
            captureDeviceCallback.onCaptureDevicePreviewStarted(captureDeviceIndex);
        }
        return true;
    }

    /** Records into the given file; stopRecording writes it. */
    public boolean startRecording(String outputFilePath) {
        if (state != STREAMING_ENGINE_STATE_CAPTUREPREVIEW || outputFilePath == null) {
            return false;
        }
        recordingPath = outputFilePath;
        recordingStartedAt = SystemClock.uptimeMillis();
        state = STREAMING_ENGINE_STATE_CAPTURERECORDING;
        if (captureRecordingStartedCallback != null) {
            captureRecordingStartedCallback.onCaptureRecordingStarted(captureDeviceIndex);
        }
        return true;
    }

    public void stopRecording() {
        if (state != STREAMING_ENGINE_STATE_CAPTURERECORDING) {
            return;
        }
        if (captureRecordingDurationCallback != null) {
            // The duration is reported once, at stop, where the SDK reports it repeatedly while
            // recording; the file then written is empty, not a recording.
            captureRecordingDurationCallback.onCaptureRecordingDuration(captureDeviceIndex, getRecordingDuration());
        }
        File out = new File(recordingPath);
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        try {
            new FileOutputStream(out).close();
        } catch (IOException ignored) {
        }
        recordingPath = null;
        state = STREAMING_ENGINE_STATE_CAPTUREPREVIEW;
        if (captureDeviceCallback != null) {
            captureDeviceCallback.onCaptureRecordingFinished(captureDeviceIndex);
        }
    }

    /** The stand-in keeps no captions or stickers on the capture preview: nothing to remove. */
    public void removeAllCaptureCompoundCaption() {
    }

    public void removeAllCaptureAnimatedSticker() {
    }

    public long getRecordingDuration() {
        return state == STREAMING_ENGINE_STATE_CAPTURERECORDING ? (SystemClock.uptimeMillis() - recordingStartedAt) * 1000 : 0;
    }

    public boolean isFlashOn() {
        return flashOn;
    }

    public void toggleFlash(boolean on) {
        // Only the flag is kept; no camera torch is switched, as it would be in the SDK.
        flashOn = on;
    }

    public NvsCaptureVideoFx appendBuiltinCaptureVideoFx(String fxName) {
        NvsCaptureVideoFx fx = new NvsCaptureVideoFx(fxName, null, captureFxs.size());
        captureFxs.add(fx);
        return fx;
    }

    public NvsCaptureVideoFx appendPackagedCaptureVideoFx(String packageId) {
        if (packageId == null || packageId.isEmpty()) {
            return null;
        }
        NvsCaptureVideoFx fx = new NvsCaptureVideoFx(null, packageId, captureFxs.size());
        captureFxs.add(fx);
        return fx;
    }

    public boolean removeCaptureVideoFx(int index) {
        if (index < 0 || index >= captureFxs.size()) {
            return false;
        }
        captureFxs.remove(index);
        for (int i = 0; i < captureFxs.size(); i++) {
            captureFxs.get(i).index = i;
        }
        return true;
    }

    public void removeAllCaptureVideoFx() {
        captureFxs.clear();
    }

    public int getCaptureVideoFxCount() {
        return captureFxs.size();
    }

    public NvsCaptureVideoFx getCaptureVideoFxByIndex(int index) {
        return index >= 0 && index < captureFxs.size() ? captureFxs.get(index) : null;
    }

    public boolean applyCaptureScene(String captureSceneId, NvsCaptureSceneInfo info) {
        this.captureSceneId = captureSceneId;
        this.captureScene = info;
        return true;
    }

    public void removeCurrentCaptureScene() {
        captureSceneId = null;
        captureScene = null;
    }

    public String getCurrentCaptureSceneId() {
        return captureSceneId;
    }

    /** Frames rendered per second by the engine: none, as this engine renders nothing. */
    public float detectEngineRenderFramePerSecond() {
        return 0f;
    }
}
