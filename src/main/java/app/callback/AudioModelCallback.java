/*
 * Four callbacks: two take an AudioVideoModel and one takes a MeriDhunAudioModel. onAudioError
 * takes nothing, so an error carries no detail.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.MeriDhunAudioModel;
import in.weldalix.vi_tok.model.appmodel.AudioVideoModel;

public interface AudioModelCallback {
    void onAudioSelected(AudioVideoModel audio);
    void onAudioLoaded(AudioVideoModel audio);
    void onAudioError();
    void onMeriDhunLoaded(MeriDhunAudioModel response);
}
