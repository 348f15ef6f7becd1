/*
 * Two callbacks: one receives a SearchCollectionResponse, the other an error message string.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.SearchCollectionResponse;

public interface SearchCollectionCallback {
    void onSearchCollectionLoaded(SearchCollectionResponse response);
    void onSearchCollectionError(String msg);
}
