package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.UseSoundDetailResponse;

/**
 * Two callbacks: one receives a UseSoundDetailResponse, the other an error message string.
 */
public interface SoundDetailCallback {
    void onSoundDetailLoaded(UseSoundDetailResponse response);
    void onSoundDetailError(String msg);
}
