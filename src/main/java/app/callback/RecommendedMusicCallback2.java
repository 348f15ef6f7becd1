/*
 * Recommended music callback covering the selection of a sound, a loaded RecommendedMusicResponse,
 * an action on a sound at a position, an error message and an empty result.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.RecommendedMusicResponse;

public interface RecommendedMusicCallback2 {
    void onMusicSelected(RecommendedMusicResponse.DataBean.SoundListBean soundList);

    void onMusicLoaded(RecommendedMusicResponse response);

    void onMusicAction(RecommendedMusicResponse.DataBean.SoundListBean musicData, int pos);

    void onMusicError(String message);

    void onMusicEmpty();
}
