/*
 * Handles the Retrofit reply to the trending request, whose body arrives parsed as a
 * WhatsTrendingResponse with no decryption. Code 200 is delivered without any check for data, and
 * 403 starts an auth-token refresh that hands this callback to a retry listener. Otherwise, a
 * non-empty server message or the generic string goes to onTrendingError.
 */
package in.weldalix.vi_tok.application;

import android.text.TextUtils;

import com.jet.wakau.R;

import app.util.AppUtils;

import in.weldalix.vi_tok.model.apimodel.response.WhatsTrendingResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class WhatsTrendingCallback2 implements Callback {

    final ApiCallManager apiCallManager;
    final app.callback.WhatsTrendingCallback callback;

    WhatsTrendingCallback2(ApiCallManager apiCallManager, app.callback.WhatsTrendingCallback callback) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        if (ApiCallManager.getContext() != null) {
            callback.onTrendingError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            WhatsTrendingResponse trendingResponse = (WhatsTrendingResponse) response.body();
            // Unlike the other callbacks, success here needs only code 200, so a reply with null
            // data is still delivered.
            if (trendingResponse != null && trendingResponse.getCode() == 200) {
                callback.onTrendingLoaded(trendingResponse);
            } else if (trendingResponse != null && trendingResponse.getCode() == 403) {
                // refresh auth token operation
                apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()),
                        ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new WhatsTrendingRetryCallback(this));

            } else if (trendingResponse != null && !TextUtils.isEmpty(trendingResponse.getMessage())) {
                // TextUtils.isEmpty treats an empty message like a missing one, so both fall
                // through to the generic string.
                callback.onTrendingError(trendingResponse.getMessage());
            } else {
                if (ApiCallManager.getContext() != null) {
                    callback.onTrendingError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
                }
            }

        } catch (Exception e) {
            if (ApiCallManager.getContext() != null) {
                // Generic errors, here and in the branches above, are dropped when ApiCallManager
                // has no context.
                callback.onTrendingError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
            }
        }

    }

}
