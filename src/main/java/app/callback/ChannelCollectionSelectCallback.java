/*
 * One callback giving an int position, then a Collection; unlike ChannelCollectionCallback,
 * position comes first and no list is passed.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.ChannelCollectionListResponse;

public interface ChannelCollectionSelectCallback {
    void onChannelCollectionSelected(int position, ChannelCollectionListResponse.Collection selectedItem);
}
