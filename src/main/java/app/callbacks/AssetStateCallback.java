/*
 * Listener with paired start and end calls, each receiving the affected asset.
 */
package app.callbacks;

import in.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Asset;

public interface AssetStateCallback {
    void onAssetStart(Asset asset);
    void onAssetEnd(Asset asset);
}
