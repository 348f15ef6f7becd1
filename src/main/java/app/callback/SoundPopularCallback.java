package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.UseSoundLatestPopularVideoResponse;

/**
 * Two callbacks: one receives a UseSoundLatestPopularVideoResponse, the other a message string
 * named snackMsg.
 */
public interface SoundPopularCallback {


    void onPopularVideosLoaded(UseSoundLatestPopularVideoResponse response);

    void onPopularVideosError(String snackMsg);

}
