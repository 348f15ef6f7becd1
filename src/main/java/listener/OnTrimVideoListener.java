package listener;

import android.net.Uri;

/**
 * Receives the video trimmer's progress and result (JetVideoTrimmer). Positions are in
 * milliseconds; progress is the transcoder's fraction, 0 to 1.
 */
public interface OnTrimVideoListener {
    void onTrimStarted();

    void onTrimProgress(double progress);

    void onFinishTrim(Uri uri, long startMs, long endMs);

    void onCancel();

    void onError(String message);
}
