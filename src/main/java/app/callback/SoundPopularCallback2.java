/*
 * Reports sound-related video loading as an error string or a UseSoundLatestPopularVideoResponse.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.UseSoundLatestPopularVideoResponse;

public interface SoundPopularCallback2 {
    void onSoundError(String requestName);

    void onSoundLoaded(UseSoundLatestPopularVideoResponse response);
}
