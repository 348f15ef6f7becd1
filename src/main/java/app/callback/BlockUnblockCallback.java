/*
 * Two callbacks: onBlockToggled receives a UserBlockUnBlockResponse and onBlockError an error
 * message string.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.UserBlockUnBlockResponse;

public interface BlockUnblockCallback {
    void onBlockToggled(UserBlockUnBlockResponse response);
    void onBlockError(String msg);
}
