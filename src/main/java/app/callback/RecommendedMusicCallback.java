/*
 * Three callbacks: a RecommendedMusicResponse, an error string, and a single SoundListBean passed
 * without any position.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.RecommendedMusicResponse;

public interface RecommendedMusicCallback {
    void onRecommendedMusicLoaded(RecommendedMusicResponse response);
    void onRecommendedMusicError(String msg);
    void onRecommendedSoundClicked(RecommendedMusicResponse.DataBean.SoundListBean item);
}
