package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.CategorySoundListResponse;
import in.weldalix.vi_tok.model.apimodel.response.FavouriteSoundListResponse;

/**
 * Six callbacks: no-argument error and empty signals, three handlers for a
 * CategorySoundListResponse SoundListBean, and one for a FavouriteSoundListResponse.
 */
public interface SoundListCallback {
    void onSoundsError();
    void onSoundsEmpty();

    /**
     * Selection and long-click pass the sound with its position, while onSoundClicked further down
     * passes the sound alone, so no position reaches it.
     */
    void onSoundSelected(
            CategorySoundListResponse.DataBean.SoundListBean selectedSound,
            int selectedPosition
    );

    void onSoundLongClicked(
            CategorySoundListResponse.DataBean.SoundListBean sound,
            int position
    );

    void onSoundClicked(CategorySoundListResponse.DataBean.SoundListBean sound);
    void onFavouriteSoundsLoaded(FavouriteSoundListResponse response);
}
