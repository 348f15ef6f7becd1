/*
 * Single-method listener that receives an asset, its position, a prop position and the chosen
 * SubProp.
 */
package app.callbacks;

import in.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Asset;
import in.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.SubProp;

public interface AssetPropCallback {
    void onPropApplied(Asset asset, int position, int propPosition, SubProp subProp);
}
