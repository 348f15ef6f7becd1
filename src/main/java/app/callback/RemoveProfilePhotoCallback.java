/*
 * Two callbacks: one receives a RemoveProfilePhotoResponse, while onRemovePhotoError takes no
 * arguments.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.RemoveProfilePhotoResponse;

public interface RemoveProfilePhotoCallback {
    void onProfilePhotoRemoved(RemoveProfilePhotoResponse response);
    void onRemovePhotoError();
}
