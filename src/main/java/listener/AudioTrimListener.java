package listener;

import in.weldalix.vi_tok.model.appmodel.AudioVideoModel;

/**
 * Receives the progress and result of trimming a sound chosen for the video (AdjustAudioTrimmer).
 * The result is the sound's model pointing at the trimmed file; positions are in milliseconds.
 */
public interface AudioTrimListener {
    void onStartTrim();

    void onProgress(double progress);

    void onFinishTrim(AudioVideoModel audioVideoModel, long startMs, long endMs, String title, long duration);

    void onCancel();

    void onError(String message);
}
