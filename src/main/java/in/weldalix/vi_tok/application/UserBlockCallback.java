/*
 * Handles the reply to a block or unblock request for one user, reading the body directly rather
 * than decrypting it. Code 200 notifies the listener and reloads the first page of the common user
 * list. Code 403 triggers a token refresh carrying a BlockUserRetry, which repeats the call with
 * the same user id and action.
 */
package in.weldalix.vi_tok.application;

import app.util.AppUtils;

import com.jet.wakau.R;

import in.weldalix.vi_tok.model.apimodel.response.UserBlockUnBlockResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.callback.BlockUnblockCallback;

class UserBlockCallback implements Callback {
    final ApiCallManager apiCallManager;
    final BlockUnblockCallback callback;
    final String userId;
    final int action;

    UserBlockCallback(ApiCallManager apiCallManager, BlockUnblockCallback callback, String userId, int action) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.userId = userId;
        this.action = action;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        callback.onBlockError(t.toString());
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            UserBlockUnBlockResponse responseModel = (UserBlockUnBlockResponse) response.body();
            if (responseModel != null && responseModel.getCode() == 200) {
                callback.onBlockToggled(responseModel);
                // Page 1 of the common user list is reloaded after the listener has been told of
                // the change.
                apiCallManager.fetchCommonUserList(1);
            } else if (responseModel != null && responseModel.getCode() == 403) {
                apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()), ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new BlockUserRetry(this));
            } else if (responseModel != null && responseModel.getMessage() != null) {
                callback.onBlockError(responseModel.getMessage());
            } else if (ApiCallManager.getContext() != null) {
                callback.onBlockError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
            }
        } catch (Exception e) {
            // Any exception here, including one thrown by the listener itself, is reported as its
            // text.
            callback.onBlockError(e.toString());
        }
    }
}
