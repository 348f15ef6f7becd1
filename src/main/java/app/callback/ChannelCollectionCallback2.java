/*
 * Two-outcome callback for a channel collection list, receiving either an error message or the
 * ChannelCollectionListResponse.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.ChannelCollectionListResponse;

public interface ChannelCollectionCallback2 {
    void onCollectionError(String message);

    void onCollectionLoaded(ChannelCollectionListResponse response);
}
