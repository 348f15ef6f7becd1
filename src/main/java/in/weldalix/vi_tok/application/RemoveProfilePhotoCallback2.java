/*
 * Maps the reply to a profile-photo removal onto the app's RemoveProfilePhotoCallback. Code 200
 * reports success with the response, and code 403 starts an auth-token refresh whose
 * RemoveProfilePhotoRetry wraps this instance. Every other outcome, including a transport failure,
 * a null body or an exception, reports onRemovePhotoError with no detail.
 */
package in.weldalix.vi_tok.application;

import app.util.AppUtils;

import in.weldalix.vi_tok.model.apimodel.response.RemoveProfilePhotoResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class RemoveProfilePhotoCallback2 implements Callback {

    final ApiCallManager manager;
    final app.callback.RemoveProfilePhotoCallback callback;

    RemoveProfilePhotoCallback2(ApiCallManager manager, app.callback.RemoveProfilePhotoCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        callback.onRemovePhotoError();
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            RemoveProfilePhotoResponse removeProfilePhotoResponse = (RemoveProfilePhotoResponse) response.body();
            if (removeProfilePhotoResponse != null && removeProfilePhotoResponse.getCode() == 200) {
                callback.onProfilePhotoRemoved(removeProfilePhotoResponse);
                return;
            }

            // On 403 nothing is reported here; the method returns and leaves the outcome to the
            // retry path.
            if (removeProfilePhotoResponse != null && removeProfilePhotoResponse.getCode() == 403) {
                // refresh the token, then repeat the request
                manager.refreshAuthToken(ApiCallManager.getContext(),
                        "com.jet.wakau",
                        AppUtils.getAndroidId(ApiCallManager.getContext()),
                        ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()),
                        new RemoveProfilePhotoRetry(this));
                return;
            }

            callback.onRemovePhotoError();
        } catch (Exception e) {
            // A failed cast of the body, or an exception raised inside onProfilePhotoRemoved, also
            // ends in onRemovePhotoError.
            callback.onRemovePhotoError();
        }
    }
}
