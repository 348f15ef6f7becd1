/*
 * Handles the reply to a content view status request. A plain ContentViewResponse with code 200
 * calls onFirstAction. Network failure, a null body, any code other than 200 and 403, or an
 * exception call onSecondAction.
 */
package in.weldalix.vi_tok.application;

import app.util.AppUtils;

import in.weldalix.vi_tok.model.apimodel.response.ContentViewResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.callback.PairActionCallback;

class ContentViewStatusCallback2 implements Callback {
    final ApiCallManager apiCallManager;
    final PairActionCallback callback;
    /**
     * A boxed Integer, so it can hold null; this class only stores it.
     */
    final Integer position;
    final String contentId;

    /**
     * The constructor takes contentId before position, the reverse of the field order.
     */
    ContentViewStatusCallback2(ApiCallManager apiCallManager, PairActionCallback callback, String contentId, Integer position) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.contentId = contentId;
        this.position = position;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        callback.onSecondAction();
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            ContentViewResponse responseModel = (ContentViewResponse) response.body();
            // Only code 200 counts as success, and the code is read from the body, not the HTTP
            // status.
            if (responseModel != null && responseModel.getCode() == 200) {
                callback.onFirstAction();
            } else if (responseModel != null && responseModel.getCode() == 403) {
                // A 403 refreshes the auth token and hands this callback to ListRetry. Neither
                // action fires on this path.
                apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()), ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new ListRetry(this));
            } else {
                callback.onSecondAction();
            }
        } catch (Exception e) {
            callback.onSecondAction();
        }
    }
}
