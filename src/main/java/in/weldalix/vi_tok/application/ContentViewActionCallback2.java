/*
 * Handles the reply to a content view report. A plain ContentViewResponse with code 200 calls
 * onOpen. Code 403 starts a token refresh that hands this instance to ContentViewRetry. Network
 * failure, any other code, a null body or an exception call onClose.
 */
package in.weldalix.vi_tok.application;

import app.util.AppUtils;

import in.weldalix.vi_tok.model.apimodel.response.ContentViewResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.callback.VoidCallback;

class ContentViewActionCallback2 implements Callback {
    final ApiCallManager apiCallManager;
    final VoidCallback callback;
    /**
     * contentId, collectionId, userId and viewSource stay on the instance passed to
     * ContentViewRetry on a 403.
     */
    final String contentId;
    final String collectionId;
    final String userId;
    final String viewSource;

    ContentViewActionCallback2(ApiCallManager apiCallManager, VoidCallback callback, String contentId, String collectionId, String userId, String viewSource) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.contentId = contentId;
        this.collectionId = collectionId;
        this.userId = userId;
        this.viewSource = viewSource;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        callback.onClose();
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            ContentViewResponse responseModel = (ContentViewResponse) response.body();
            if (responseModel != null && responseModel.getCode() == 200) {
                // onOpen is the only success signal; onClose also serves as the failure signal.
                callback.onOpen();
            } else if (responseModel != null && responseModel.getCode() == 403) {
                apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()), ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new ContentViewRetry(this));
            } else {
                callback.onClose();
            }
        } catch (Exception e) {
            callback.onClose();
        }
    }
}
