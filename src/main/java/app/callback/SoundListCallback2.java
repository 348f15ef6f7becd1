/*
 * Category sound list callback for a clicked sound, the loaded CategorySoundListResponse,
 * completion and empty signals that carry no data, and played or action events that pair a sound
 * with its position.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.CategorySoundListResponse;

public interface SoundListCallback2 {
    void onSoundClicked(CategorySoundListResponse.DataBean.SoundListBean sound);

    void onCategorySoundsLoaded(CategorySoundListResponse response);

    void onCompleted();

    void onSoundPlayed(CategorySoundListResponse.DataBean.SoundListBean sound, int pos);

    void onEmpty();

    void onSoundAction(CategorySoundListResponse.DataBean.SoundListBean sound, int pos);
}
