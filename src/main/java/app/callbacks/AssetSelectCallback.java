/*
 * Single-method listener receiving overlay id, asset id, position, type and the asset itself.
 */
package app.callbacks;

import in.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Asset;

public interface AssetSelectCallback {
    void onAssetChosen(String overlayId, String assetId, int position, String type, Asset asset);
}
