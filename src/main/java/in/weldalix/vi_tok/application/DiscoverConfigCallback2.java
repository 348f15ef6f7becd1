/*
 * Loads the discover screen configuration. The status code, message and sections sit one level
 * down, under getData(). Code 200 passes the section list to onListLoaded, code 403 starts a token
 * refresh, and other codes pass the server message to onListError. Failures and exceptions also
 * report through onListError, with either the throwable text or the localized generic error
 * string.
 */
package in.weldalix.vi_tok.application;

import app.util.AppUtils;
import app.util.Logger;

import com.jet.wakau.R;

import in.weldalix.vi_tok.model.apimodel.response.DiscoverConfigResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.callback.ListCallback;

class DiscoverConfigCallback2 implements Callback {
    final ApiCallManager apiCallManager;
    final ListCallback callback;

    DiscoverConfigCallback2(ApiCallManager apiCallManager, ListCallback callback) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        Logger.info("ApiCallManager", t.toString());
        callback.onListError(t.toString());
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            DiscoverConfigResponse model = (DiscoverConfigResponse) response.body();
            // The sections come from getData().getData().getSection(), two wrapper levels below
            // the body.
            if (model != null && model.getData().getCode() == 200) {
                callback.onListLoaded(model.getData().getData().getSection());
            } else if (model != null && model.getData().getCode() == 404 && model.getData().getMessage().equalsIgnoreCase("You already following to this user")) {
                callback.onListError(model.getData().getMessage());
            } else if (model != null && model.getData().getCode() == 403) {
                // On 403 the token is refreshed, and DiscoverConfigRetry repeats this fetch
                // from onHide.
                apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()), ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new DiscoverConfigRetry(this));
            } else {
                // A null body also reaches this branch. Its getData() call throws, so the catch
                // reports the generic string.
                callback.onListError(model.getData().getMessage());
            }
            // Runs after every branch that did not throw, including the 403 path.
            Logger.info("ApiCallManager", "changeChannelPermissionStatus onResponse: " + ((DiscoverConfigResponse) response.body()).toString());
        } catch (Exception e) {
            callback.onListError(AppUtils.getStringSafe(ApiCallManager.getContext(), R.string.some_thing_went_wrong));
            Logger.error("ApiCallManager", e);
        }
    }
}
