/*
 * Loads the shared user list page by page into the ContentCache singleton. A 200 reply with a
 * non-empty list replaces the cached list on page 1 and appends to it on later pages. While the
 * current page is below the last page, it then asks ApiCallManager for the next page, so one call
 * for page 1 walks the whole list. A 403 refreshes the auth token, and CommonUserListRetryListener
 * requests the same page again. Other replies are ignored and failures are only logged; no caller
 * is notified.
 */
package in.weldalix.vi_tok.application;

import app.util.AppUtils;
import app.util.Logger;

import in.weldalix.vi_tok.model.apimodel.response.CommonUserListResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class CommonUserListCallback implements Callback {

    final ApiCallManager apiCallManager;
    /**
     * This is the page the request asked for; it decides between replacing and appending, and the
     * retry fetches it again.
     */
    final int            page;

    CommonUserListCallback(ApiCallManager apiCallManager, int page) {
        this.apiCallManager = apiCallManager;
        this.page           = page;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // A failure is only logged, and the cache keeps whatever earlier pages stored.
        Logger.debug("ApiCallManager", "callCommonUserList onFailure: " + t.toString());
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            CommonUserListResponse listResponse = (CommonUserListResponse) response.body();

            if (listResponse != null && listResponse.getCode() == 200) {
                // An empty or null list ends the chain: nothing is cached and no further page is
                // requested.
                if (listResponse.getData().getUserList() != null
                        && listResponse.getData().getUserList().size() > 0) {
                    if (page == 1) {
                        if (ContentCache.getInstance().getTrackList() != null) {
                            // The old list is cleared in place before the new one is set, so
                            // anyone still holding the old reference sees it empty.
                            ContentCache.getInstance().getTrackList().clear();
                        }
                        ContentCache.getInstance().setTrackList(listResponse.getData().getUserList());
                    } else {
                        if (ContentCache.getInstance().getTrackList() != null) {
                            // Later pages are appended in place; if the cache holds no list yet,
                            // this page becomes the list.
                            ContentCache.getInstance().getTrackList()
                                    .addAll(listResponse.getData().getUserList());
                        } else {
                            ContentCache.getInstance().setTrackList(listResponse.getData().getUserList());
                        }
                    }

                    // Keep loading until the last page is reached
                    if (listResponse.getData().getCurrentPage() < listResponse.getData().getLastPage()) {
                        // The next page comes from the server's currentPage, not from the page
                        // field. Example: currentPage 2 of lastPage 4 requests page 3, and once
                        // page 4 arrives the chain stops.
                        apiCallManager.fetchCommonUserList(listResponse.getData().getCurrentPage() + 1);
                    }
                }

            } else if (listResponse != null && listResponse.getCode() == 403) {
                apiCallManager.refreshAuthToken(ApiCallManager.getContext(),
                        "com.jet.wakau",
                        AppUtils.getAndroidId(ApiCallManager.getContext()),
                        ApiCallManager.getPrefs().getRegion(ApiCallManager.getContext()),
                        new CommonUserListRetryListener(this));
            }

        } catch (Exception e) {
            Logger.logException("ApiCallManager", e);
        }
    }
}
