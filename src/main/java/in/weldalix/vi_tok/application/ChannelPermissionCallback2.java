/*
 * Handles the reply to a channel permission change and mirrors the result into the paywall-shown
 * preference. The action picks the direction. On success, action 0 stores false and action 1
 * stores true. On failure the flag is set the other way, and any other action value leaves it
 * alone. A 403 refreshes the auth token with a retry object holding this callback. The body is
 * typed and read directly, with no decryption.
 */
package in.weldalix.vi_tok.application;

import app.util.AppUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.response.ChannelPermissionResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ChannelPermissionCallback2 implements Callback<ChannelPermissionResponse> {
        final ApiCallManager apiCallManager;
        /**
         * Only the values 0 and 1 change the paywall flag in the branches below.
         */
        final int action;
        final app.callback.ChannelPermissionCallback listener;

        ChannelPermissionCallback2(ApiCallManager apiCallManager, app.callback.ChannelPermissionCallback listener,
                final int action) {
            this.apiCallManager = apiCallManager;
            this.listener = listener;
            this.action = action;
        }

        @Override
        public void onFailure(Call<ChannelPermissionResponse> call,
                              Throwable t) {
            Logger.log("ApiCallManager", t.toString());
            listener.onPermissionError(t.toString());
            // The listener is told first, and then the preference is set to the failure-side value
            // for the action.
            if (action == 0) {
                ApiCallManager.getPrefs().setPaywallShown(true);
            } else if (action == 1) {
                ApiCallManager.getPrefs().setPaywallShown(false);
            }
        }

        @Override
        public void onResponse(Call<ChannelPermissionResponse> call,
                               Response<ChannelPermissionResponse> response) {
            try {
                Logger.log("ApiCallManager", "changeChannelPermissionStatus onResponse: " + String.valueOf(response.body()));
                ChannelPermissionResponse permissionResponse = response.body();
                if (permissionResponse != null && permissionResponse.getCode() == 200) {
                    listener.onPermissionLoaded(permissionResponse);
                    if (action == 0) {
                        ApiCallManager.getPrefs().setPaywallShown(false);
                    } else if (action == 1) {
                        ApiCallManager.getPrefs().setPaywallShown(true);
                    }
                } else if (permissionResponse != null && permissionResponse.getCode() == 404 && permissionResponse.getMessage().equalsIgnoreCase("You already following to this user")) {
                    listener.onPermissionError(permissionResponse.getMessage());
                } else if (permissionResponse != null && permissionResponse.getCode() == 403) {
                    // Session expired: refresh it, then retry the request
                    apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau",
                            AppUtils.getAndroidId(ApiCallManager.getContext()),
                            ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new ChannelPermissionRetry(this));
                } else {
                    // A null body (non-2xx status) uses Retrofit's HTTP status message as the
                    // error text.
                    listener.onPermissionError(permissionResponse != null ? permissionResponse.getMessage() : response.message());
                    if (action == 0) {
                        ApiCallManager.getPrefs().setPaywallShown(true);
                    } else if (action == 1) {
                        ApiCallManager.getPrefs().setPaywallShown(false);
                    }
                }
            } catch (Exception e) {
                // Exceptions are only logged, and the listener receives no callback on this path.
                Logger.logError("ApiCallManager", "onResponse: ", e);
            }
        }
    }
