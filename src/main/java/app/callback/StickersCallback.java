/*
 * Stickers callback that receives an empty signal, or a position together with a StickersResponse.
 */
package app.callback;

import in.weldalix.vi_tok.model.apimodel.response.StickersResponse;

public interface StickersCallback {
    void onStickersEmpty();

    void onStickersLoaded(int pos, StickersResponse response);
}
