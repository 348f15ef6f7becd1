/*
 * Reports one page of discovered sound categories to the app's SoundCategoryCallback. A 200 with a
 * non-empty category list loads it, while a 200 with a missing or empty list is an error only on
 * page 1 and ends silently on later pages. A 403 refreshes the auth token with a
 * SoundCategoryRetry built on this instance. Other codes, a null body, exceptions and network
 * failures all report onSoundCategoriesError.
 */
package in.weldalix.vi_tok.application;

import app.util.AppUtils;

import in.weldalix.vi_tok.model.apimodel.response.DiscoverSoundCategoryResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SoundCategoryCallback2 implements Callback {
    final ApiCallManager apiCallManager;
    final app.callback.SoundCategoryCallback callback;
    final int page;

    SoundCategoryCallback2(ApiCallManager apiCallManager, app.callback.SoundCategoryCallback callback, int page) {
        this.apiCallManager = apiCallManager;
        this.callback = callback;
        this.page = page;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        callback.onSoundCategoriesError();
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            DiscoverSoundCategoryResponse discoverSoundCategoryResponse = (DiscoverSoundCategoryResponse) response.body();
            if (discoverSoundCategoryResponse != null && discoverSoundCategoryResponse.getCode() == 200) {
                if (discoverSoundCategoryResponse.getData() != null && discoverSoundCategoryResponse.getData().getCategoryList() != null
                        && discoverSoundCategoryResponse.getData().getCategoryList().size() > 0) {
                    callback.onSoundCategoriesLoaded(discoverSoundCategoryResponse);
                    return;
                }
                // An empty list is only an error on the first page
                if (page != 1) return;
            }else if (discoverSoundCategoryResponse != null && discoverSoundCategoryResponse.getCode() == 403) {
                // Session expired: refresh the auth token, then retry the request
                apiCallManager.refreshAuthToken(ApiCallManager.getContext(), "com.jet.wakau", AppUtils.getAndroidId(ApiCallManager.getContext()), ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()), new SoundCategoryRetry(this));
                return;
            }
            // Reached for a null body, a code other than 200 or 403, or an empty first page. For
            // example, page 3 with no categories has already returned above, but page 1 with no
            // categories ends here.
            callback.onSoundCategoriesError();
        } catch (Exception e) {
            callback.onSoundCategoriesError();
        }
    }
}
