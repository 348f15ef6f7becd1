/*
 * On hide, fetches sound detail again for the sound id held by its UseSoundDetailCallback2 and
 * reports to that object's callback; onShow does nothing.
 */
package in.weldalix.vi_tok.application;

import app.callback.ShowHideCallback;

class ChannelRetryListener implements ShowHideCallback {
    final UseSoundDetailCallback2 useSoundDetailCallback;

    ChannelRetryListener(UseSoundDetailCallback2 useSoundDetailCallback) {
        this.useSoundDetailCallback = useSoundDetailCallback;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        // The API manager, callback and sound id are all read from the wrapped callback object at
        // the moment of hiding.
        useSoundDetailCallback.apiCallManager.fetchSoundDetail(useSoundDetailCallback.callback, useSoundDetailCallback.soundId);
    }
}
