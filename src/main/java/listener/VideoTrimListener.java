package listener;

import android.net.Uri;

/**
 * Receives the audio trimmer's progress and result (JetAudioTrimmer). Positions and durations are
 * in milliseconds; the handles are the seek bar's left and right values.
 */
public interface VideoTrimListener {
    void onStartTrim();

    void onProgress(double progress);

    void onFinishTrim(Uri uri, long startMs, long endMs, String title, long duration);

    void onFinishTrimWithHandles(Uri uri, long startMs, long endMs, String title, long duration, long leftHandle, long rightHandle);

    void onCancel();

    void onError(String message);
}
