/*
 * Declares callbacks for a loaded recommended-music response, a chosen sound, an action on a sound
 * at a list position, changed query text and retry requests.
 */
package music.util;

import in.weldalix.vi_tok.model.apimodel.response.RecommendedMusicResponse;

public interface RecommendedMusicListener {

    void onMusicLoaded(RecommendedMusicResponse response);

    void onSoundSelected(RecommendedMusicResponse.DataBean.SoundListBean sound);

    void onQueryChanged(String query);

    void onRetry();

    void onSoundAction(RecommendedMusicResponse.DataBean.SoundListBean sound, int pos);
}
