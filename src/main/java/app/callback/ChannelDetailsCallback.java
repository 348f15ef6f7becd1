/*
 * Reports a channel details load as either an error message or a ChannelDetailsResponse.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.ChannelDetailsResponse;

public interface ChannelDetailsCallback {
    void onDetailsError(String msg);

    void onDetailsLoaded(ChannelDetailsResponse response);
}
