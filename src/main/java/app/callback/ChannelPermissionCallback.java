/*
 * Reports a channel permission lookup as an error message or a ChannelPermissionResponse.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.ChannelPermissionResponse;

public interface ChannelPermissionCallback {
    void onPermissionError(String msg);

    void onPermissionLoaded(ChannelPermissionResponse response);
}
