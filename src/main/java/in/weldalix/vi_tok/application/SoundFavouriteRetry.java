/*
 * Repeats a favourite-sound update from onHide by passing the sound id, action and listener held
 * on the FavouriteSoundCallback3 back to updateSoundFavourite; onShow does nothing.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class SoundFavouriteRetry implements ShowHideCallback {
        final FavouriteSoundCallback3 callback;

        SoundFavouriteRetry(FavouriteSoundCallback3 callback) {
            this.callback = callback;
        }

        @Override
        public void onShow() {
        }

        @Override
        public void onHide() {
            callback.apiCallManager.updateSoundFavourite(callback.soundId,
                    callback.action, callback.listener);
        }
    }
