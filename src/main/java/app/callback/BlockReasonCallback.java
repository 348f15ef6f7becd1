/*
 * Two callbacks: one receives a BlockReasonResponse, the other an error message string.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.BlockReasonResponse;

public interface BlockReasonCallback {
    void onBlockReasonsLoaded(BlockReasonResponse response);
    void onBlockReasonsError(String errorMsg);
}
