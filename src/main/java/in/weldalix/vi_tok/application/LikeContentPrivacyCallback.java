/*
 * Handles the reply to a content-privacy update for one privacy value. A 200 reply needs no
 * action. A 403 refreshes the auth token, and LikeContentPrivacyRetryListener resends the same
 * value. A transport failure or any other reply sets the data-saver preference from privacy: false
 * for 0, true for 1, and unchanged for any other value.
 */
package in.weldalix.vi_tok.application;

import app.util.AppUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.response.LikeContentPrivacyResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class LikeContentPrivacyCallback implements Callback {

    final ApiCallManager apiCallManager;
    /**
     * Only 0 and 1 change the preference on failure; any other value is still passed unchanged to
     * the retry.
     */
    final int            privacy;

    LikeContentPrivacyCallback(ApiCallManager apiCallManager, int privacy) {
        this.apiCallManager = apiCallManager;
        this.privacy        = privacy;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        if (privacy == 0) {
            ApiCallManager.getPrefs().setDataSaverEnabled(false);
        } else if (privacy == 1) {
            ApiCallManager.getPrefs().setDataSaverEnabled(true);
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            LikeContentPrivacyResponse res = (LikeContentPrivacyResponse) response.body();
            // A null body also takes this branch and is handled like any non-403 error.
            if (res == null || res.getCode() != 200) {
                if (res != null && res.getCode() == 403) {
                    apiCallManager.refreshAuthToken(ApiCallManager.getContext(),
                            "com.jet.wakau",
                            AppUtils.getAndroidId(ApiCallManager.getContext()),
                            ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()),
                            new LikeContentPrivacyRetryListener(this));
                } else {
                    if (privacy == 0) {
                        ApiCallManager.getPrefs().setDataSaverEnabled(false);
                    } else if (privacy == 1) {
                        ApiCallManager.getPrefs().setDataSaverEnabled(true);
                    }
                }
            }
        } catch (Exception e) {
            Logger.logException("ApiCallManager", e);
        }
    }
}
