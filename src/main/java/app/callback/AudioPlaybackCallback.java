/*
 * Two callbacks: onAudioReady hands over an AudioVideoModel, and onProgress passes a double value
 * named ms.
 */
package app.callback;

import in.weldalix.vi_tok.model.appmodel.AudioVideoModel;

public interface AudioPlaybackCallback {

    void onAudioReady(AudioVideoModel audio);

    void onProgress(double ms);
}
