/*
 * One callback passing a list of ChannelCollectionListResponse.Collection, one Collection from it
 * and an int position together.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.ChannelCollectionListResponse;

import java.util.List;

public interface ChannelCollectionCallback {
    void onChannelCollectionClicked(List<ChannelCollectionListResponse.Collection> list, ChannelCollectionListResponse.Collection item, int position);
}
